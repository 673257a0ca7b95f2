/*
 * Binds the fragment_premiumize layout, rooted in a ScrollView, to twelve typed child views: two
 * LinearLayout sections, four Buttons, a Material TextInputEditText and five TextViews. inflate
 * creates the tree and passes it to bind, which resolves every id in a fixed order. If all twelve
 * are found, bind calls the private constructor; otherwise it throws a NullPointerException naming
 * the first missing id. The public final fields then give callers direct access to the views,
 * without casts, for as long as the binding exists.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Both the login section and the account section are held together, so one binding can reach the
 * views of both at once.
 */
public final class FragmentPremiumizeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout accountInfoSection;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnRefreshAccount;

  @NonNull
  public final TextInputEditText etApiKey;

  @NonNull
  public final LinearLayout loginSection;

  @NonNull
  public final TextView tvAccountStatus;

  @NonNull
  public final TextView tvCustomerId;

  @NonNull
  public final TextView tvPremiumUntil;

  @NonNull
  public final TextView tvSpaceUsed;

  @NonNull
  public final TextView tvTrafficUsed;

  /**
   * Only bind calls this constructor, with every argument already checked to be non-null.
   */
  private FragmentPremiumizeBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout accountInfoSection, @NonNull Button btnCreateAccount,
      @NonNull Button btnLogin, @NonNull Button btnLogout, @NonNull Button btnRefreshAccount,
      @NonNull TextInputEditText etApiKey, @NonNull LinearLayout loginSection,
      @NonNull TextView tvAccountStatus, @NonNull TextView tvCustomerId,
      @NonNull TextView tvPremiumUntil, @NonNull TextView tvSpaceUsed,
      @NonNull TextView tvTrafficUsed) {
    this.rootView = rootView;
    this.accountInfoSection = accountInfoSection;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnRefreshAccount = btnRefreshAccount;
    this.etApiKey = etApiKey;
    this.loginSection = loginSection;
    this.tvAccountStatus = tvAccountStatus;
    this.tvCustomerId = tvCustomerId;
    this.tvPremiumUntil = tvPremiumUntil;
    this.tvSpaceUsed = tvSpaceUsed;
    this.tvTrafficUsed = tvTrafficUsed;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned root is unattached and the caller must add it; with
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_premiumize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // All twelve ids must be present. The search ends at the first null from top to bottom, so
    // supplying one missing view may expose the next missing one on the following run.
    missingId: {
      id = R.id.account_info_section;
      LinearLayout accountInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoSection == null) {
        break missingId;
      }

      id = R.id.btn_create_account;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_refresh_account;
      Button btnRefreshAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshAccount == null) {
        break missingId;
      }

      id = R.id.et_api_key;
      // If the view with id et_api_key is a plain EditText rather than a TextInputEditText, this
      // assignment throws ClassCastException instead of the missing-view error.
      TextInputEditText etApiKey = ViewBindings.findChildViewById(rootView, id);
      if (etApiKey == null) {
        break missingId;
      }

      id = R.id.login_section;
      LinearLayout loginSection = ViewBindings.findChildViewById(rootView, id);
      if (loginSection == null) {
        break missingId;
      }

      id = R.id.tv_account_status;
      TextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = R.id.tv_customer_id;
      TextView tvCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerId == null) {
        break missingId;
      }

      id = R.id.tv_premium_until;
      TextView tvPremiumUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumUntil == null) {
        break missingId;
      }

      id = R.id.tv_space_used;
      TextView tvSpaceUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceUsed == null) {
        break missingId;
      }

      id = R.id.tv_traffic_used;
      TextView tvTrafficUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTrafficUsed == null) {
        break missingId;
      }

      // The ScrollView cast matches the return type of getRoot; a layout with a different root
      // fails here with ClassCastException.
      return new FragmentPremiumizeBinding((ScrollView) rootView, accountInfoSection,
          btnCreateAccount, btnLogin, btnLogout, btnRefreshAccount, etApiKey, loginSection,
          tvAccountStatus, tvCustomerId, tvPremiumUntil, tvSpaceUsed, tvTrafficUsed);
    }
    // Reached only through a break, so id always belongs to a failed lookup. For example, if
    // tv_traffic_used, which is checked last, is the view missing, all eleven earlier lookups ran
    // before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the views of the fragment_real_debrid layout to typed fields, so callers can reach them
 * without repeated lookups. Callers either use an inflate overload, which builds the tree from the
 * layout and hands it to bind, or call bind directly on a tree they already inflated. bind looks
 * up each required child by resource ID in a fixed order. It reaches the private constructor only
 * when every lookup succeeds, so each public field of a returned object refers to a real view. The
 * object keeps no other state; the views stay owned by their tree.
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

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * binding always points at the one tree it was built from.
 */
public final class FragmentRealDebridBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout accountInfoSection;

  @NonNull
  public final LinearLayout authPendingSection;

  @NonNull
  public final Button btnCancelAuth;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnOpenBrowser;

  @NonNull
  public final Button btnRefreshAccount;

  @NonNull
  public final LinearLayout loginSection;

  @NonNull
  public final TextView tvAccountType;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvExpiration;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvUserCode;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only stores views that bind has already checked; it does no lookups or null checks of its own.
   */
  private FragmentRealDebridBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout accountInfoSection, @NonNull LinearLayout authPendingSection,
      @NonNull Button btnCancelAuth, @NonNull Button btnCreateAccount, @NonNull Button btnLogin,
      @NonNull Button btnLogout, @NonNull Button btnOpenBrowser, @NonNull Button btnRefreshAccount,
      @NonNull LinearLayout loginSection, @NonNull TextView tvAccountType,
      @NonNull TextView tvEmail, @NonNull TextView tvExpiration, @NonNull TextView tvPoints,
      @NonNull TextView tvUserCode, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.accountInfoSection = accountInfoSection;
    this.authPendingSection = authPendingSection;
    this.btnCancelAuth = btnCancelAuth;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnOpenBrowser = btnOpenBrowser;
    this.btnRefreshAccount = btnRefreshAccount;
    this.loginSection = loginSection;
    this.tvAccountType = tvAccountType;
    this.tvEmail = tvEmail;
    this.tvExpiration = tvExpiration;
    this.tvPoints = tvPoints;
    this.tvUserCode = tvUserCode;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The return type is narrowed from View to ScrollView, so callers of this class need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentRealDebridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until
    // something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealDebridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, while
    // attaching stays false here and is done below, so the tree is added to the parent at most
    // once.
    View root = inflater.inflate(R.layout.fragment_real_debrid, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealDebridBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource ID.
    int id;
    // Views are checked in this order, so when several are missing the error names the earliest
    // one here; with both login_section and tv_email absent, the message names login_section.
    missingId: {
      id = R.id.account_info_section;
      LinearLayout accountInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoSection == null) {
        break missingId;
      }

      id = R.id.auth_pending_section;
      LinearLayout authPendingSection = ViewBindings.findChildViewById(rootView, id);
      if (authPendingSection == null) {
        break missingId;
      }

      id = R.id.btn_cancel_auth;
      Button btnCancelAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAuth == null) {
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

      id = R.id.btn_open_browser;
      Button btnOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBrowser == null) {
        break missingId;
      }

      id = R.id.btn_refresh_account;
      Button btnRefreshAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshAccount == null) {
        break missingId;
      }

      id = R.id.login_section;
      LinearLayout loginSection = ViewBindings.findChildViewById(rootView, id);
      if (loginSection == null) {
        break missingId;
      }

      id = R.id.tv_account_type;
      TextView tvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_expiration;
      TextView tvExpiration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiration == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_user_code;
      TextView tvUserCode = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCode == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ScrollView; any other root type throws
      // ClassCastException here even when all fifteen children were found.
      return new FragmentRealDebridBinding((ScrollView) rootView, accountInfoSection,
          authPendingSection, btnCancelAuth, btnCreateAccount, btnLogin, btnLogout,
          btnOpenBrowser, btnRefreshAccount, loginSection, tvAccountType, tvEmail, tvExpiration,
          tvPoints, tvUserCode, tvUsername);
    }
    // Turns the numeric ID into its full package:type/entry name, so a missing btn_login gives a
    // message ending in id/btn_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_season_selector layout and exposes its card and text children, plus
 * the root itself under a second name. The inflate overloads hand off to bind, which resolves the
 * two children by id and throws with the resource name of the first missing one. The root view
 * must be a LinearLayout for the casts in bind to succeed.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

public final class ItemSeasonSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView; bind fills both fields from the one root.
   */
  @NonNull
  public final LinearLayout movieItem;

  @NonNull
  public final CardView seasonCard;

  @NonNull
  public final TextView seasonText;

  private ItemSeasonSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout movieItem, @NonNull CardView seasonCard,
      @NonNull TextView seasonText) {
    this.rootView = rootView;
    this.movieItem = movieItem;
    this.seasonCard = seasonCard;
    this.seasonText = seasonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the actual attach, when requested, happens in
    // the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_season_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonSelectorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // No lookup is needed for this field because it is the root. A root of another type fails
      // this cast with a ClassCastException before any child is searched.
      LinearLayout movieItem = (LinearLayout) rootView;

      id = R.id.season_card;
      CardView seasonCard = ViewBindings.findChildViewById(rootView, id);
      if (seasonCard == null) {
        break missingId;
      }

      id = R.id.season_text;
      TextView seasonText = ViewBindings.findChildViewById(rootView, id);
      if (seasonText == null) {
        break missingId;
      }

      return new ItemSeasonSelectorBinding((LinearLayout) rootView, movieItem, seasonCard,
          seasonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_similar_content layout and keeps typed handles to its poster image
 * and its title and subtitle text views. Both inflate overloads end in bind, which finds each
 * child by id under the root and builds the holder only when all three are present. Otherwise it
 * throws with the resource name of the missing id. The root must be a LinearLayout.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

public final class ItemSimilarContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView similarPoster;

  @NonNull
  public final TextView similarSubtitle;

  @NonNull
  public final TextView similarTitle;

  private ItemSimilarContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView similarPoster, @NonNull TextView similarSubtitle,
      @NonNull TextView similarTitle) {
    this.rootView = rootView;
    this.similarPoster = similarPoster;
    this.similarSubtitle = similarSubtitle;
    this.similarTitle = similarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimilarContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller decides where
    // the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimilarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps the value passed to bind equal to
    // the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.item_similar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimilarContentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checks run in the order poster, subtitle, title. If both poster and title are absent, the
      // error names the poster id, because the block exits at the first failure.
      id = R.id.similar_poster;
      ImageView similarPoster = ViewBindings.findChildViewById(rootView, id);
      if (similarPoster == null) {
        break missingId;
      }

      id = R.id.similar_subtitle;
      TextView similarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (similarSubtitle == null) {
        break missingId;
      }

      id = R.id.similar_title;
      TextView similarTitle = ViewBindings.findChildViewById(rootView, id);
      if (similarTitle == null) {
        break missingId;
      }

      return new ItemSimilarContentBinding((LinearLayout) rootView, similarPoster, similarSubtitle,
          similarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

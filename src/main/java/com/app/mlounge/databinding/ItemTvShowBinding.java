/*
 * Inflates or wraps the item_tv_show layout and holds typed handles to its poster image and its
 * rating, title and year text views. The two inflate overloads delegate to bind, which looks up
 * the four children under the root in a fixed order. It either builds the holder or throws with
 * the resource name of the first missing id. The root must be a LinearLayout for the cast at
 * construction time.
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

public final class ItemTvShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tvShowPoster;

  @NonNull
  public final TextView tvShowRating;

  @NonNull
  public final TextView tvShowTitle;

  @NonNull
  public final TextView tvShowYear;

  private ItemTvShowBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvShowPoster,
      @NonNull TextView tvShowRating, @NonNull TextView tvShowTitle, @NonNull TextView tvShowYear) {
    this.rootView = rootView;
    this.tvShowPoster = tvShowPoster;
    this.tvShowRating = tvShowRating;
    this.tvShowTitle = tvShowTitle;
    this.tvShowYear = tvShowYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes layout params only; the optional addView that follows needs
    // it to be non-null.
    View root = inflater.inflate(R.layout.item_tv_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvShowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checked in the order poster, rating, title, year. The id is reassigned before each lookup,
      // so the error below reports the one that failed.
      id = R.id.tv_show_poster;
      ImageView tvShowPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPoster == null) {
        break missingId;
      }

      id = R.id.tv_show_rating;
      TextView tvShowRating = ViewBindings.findChildViewById(rootView, id);
      if (tvShowRating == null) {
        break missingId;
      }

      id = R.id.tv_show_title;
      TextView tvShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTitle == null) {
        break missingId;
      }

      id = R.id.tv_show_year;
      TextView tvShowYear = ViewBindings.findChildViewById(rootView, id);
      if (tvShowYear == null) {
        break missingId;
      }

      return new ItemTvShowBinding((LinearLayout) rootView, tvShowPoster, tvShowRating, tvShowTitle,
          tvShowYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_track_selector layout and keeps typed handles to its selection
 * indicator image and its label text. Both inflate overloads lead to bind, which looks up the two
 * children by id and throws if either is absent, naming the first one missing. The root must be a
 * LinearLayout, since the result is built from a cast of it.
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

public final class ItemTrackSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectedIndicator;

  @NonNull
  public final TextView trackLabel;

  private ItemTrackSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectedIndicator, @NonNull TextView trackLabel) {
    this.rootView = rootView;
    this.selectedIndicator = selectedIndicator;
    this.trackLabel = trackLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached row whose root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, and only when requested, so the parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.item_track_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackSelectorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The indicator is checked before the label, so if both are missing the message names
      // selected_indicator.
      id = R.id.selected_indicator;
      ImageView selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.track_label;
      TextView trackLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackLabel == null) {
        break missingId;
      }

      return new ItemTrackSelectorBinding((LinearLayout) rootView, selectedIndicator, trackLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

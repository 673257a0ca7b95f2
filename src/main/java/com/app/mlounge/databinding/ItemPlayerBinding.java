/*
 * Inflates or wraps the item_player layout and holds typed references to its icon, name and status
 * views, so callers avoid repeated findViewById lookups. Both inflate overloads funnel into bind,
 * which looks up each required child by id and either builds the holder or throws, naming the
 * first missing id. The root must be a LinearLayout, since bind casts it to that class.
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

public final class ItemPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final TextView playerStatus;

  private ItemPlayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView playerIcon,
      @NonNull TextView playerName, @NonNull TextView playerStatus) {
    this.rootView = rootView;
    this.playerIcon = playerIcon;
    this.playerName = playerName;
    this.playerStatus = playerStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it while leaving
    // the attach to the next step; the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Lookups run in the order icon, name, status, so id holds the id of the first one that came
    // back null.
    missingId: {
      id = R.id.player_icon;
      ImageView playerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.player_name;
      TextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.player_status;
      TextView playerStatus = ViewBindings.findChildViewById(rootView, id);
      if (playerStatus == null) {
        break missingId;
      }

      return new ItemPlayerBinding((LinearLayout) rootView, playerIcon, playerName, playerStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

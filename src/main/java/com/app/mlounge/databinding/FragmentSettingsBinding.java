/*
 * Binds the fragment_settings layout, whose views are three buttons, one TextView and ten
 * SwitchCompat toggles, to final public fields. inflate builds the tree from the layout resource
 * and passes its root to bind. bind fetches all fourteen children by ID, stops at the first that
 * is absent and throws with that ID's resource name. Only a fully resolved tree reaches the
 * private constructor, so a binding never holds a null view. The root itself stays private behind
 * getRoot.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * Holds references only; it keeps no listeners or switch states, so reading or changing a toggle
 * goes straight to the view.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnChangePin;

  @NonNull
  public final Button btnRemovePin;

  @NonNull
  public final Button btnSetPin;

  /**
   * Every cb field and switchRenmetra is typed SwitchCompat, so the layout must declare each of
   * these IDs as a SwitchCompat or a subclass of it.
   */
  @NonNull
  public final SwitchCompat cbDisablePinRequirement;

  @NonNull
  public final SwitchCompat cbShowAdultInLists;

  @NonNull
  public final SwitchCompat cbShowAdultXxx;

  @NonNull
  public final SwitchCompat cbShowAnime;

  @NonNull
  public final SwitchCompat cbShowFavorites;

  @NonNull
  public final SwitchCompat cbShowLiveTv;

  @NonNull
  public final SwitchCompat cbShowMovies;

  @NonNull
  public final SwitchCompat cbShowTvShows;

  @NonNull
  public final SwitchCompat cbShowWatched;

  @NonNull
  public final SwitchCompat switchRenmetra;

  @NonNull
  public final TextView tvPinStatus;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnChangePin,
      @NonNull Button btnRemovePin, @NonNull Button btnSetPin,
      @NonNull SwitchCompat cbDisablePinRequirement, @NonNull SwitchCompat cbShowAdultInLists,
      @NonNull SwitchCompat cbShowAdultXxx, @NonNull SwitchCompat cbShowAnime,
      @NonNull SwitchCompat cbShowFavorites, @NonNull SwitchCompat cbShowLiveTv,
      @NonNull SwitchCompat cbShowMovies, @NonNull SwitchCompat cbShowTvShows,
      @NonNull SwitchCompat cbShowWatched, @NonNull SwitchCompat switchRenmetra,
      @NonNull TextView tvPinStatus) {
    this.rootView = rootView;
    this.btnChangePin = btnChangePin;
    this.btnRemovePin = btnRemovePin;
    this.btnSetPin = btnSetPin;
    this.cbDisablePinRequirement = cbDisablePinRequirement;
    this.cbShowAdultInLists = cbShowAdultInLists;
    this.cbShowAdultXxx = cbShowAdultXxx;
    this.cbShowAnime = cbShowAnime;
    this.cbShowFavorites = cbShowFavorites;
    this.cbShowLiveTv = cbShowLiveTv;
    this.cbShowMovies = cbShowMovies;
    this.cbShowTvShows = cbShowTvShows;
    this.cbShowWatched = cbShowWatched;
    this.switchRenmetra = switchRenmetra;
    this.tvPinStatus = tvPinStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching; the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the flag is handled by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A tree built from this layout is still checked view by view, so a layout that lacks an ID
    // fails here rather than later at first use.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource ID.
    int id;
    // Order matters only for the error: with several IDs missing, the first in this sequence is
    // the one reported.
    missingId: {
      id = R.id.btn_change_pin;
      Button btnChangePin = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePin == null) {
        break missingId;
      }

      id = R.id.btn_remove_pin;
      Button btnRemovePin = ViewBindings.findChildViewById(rootView, id);
      if (btnRemovePin == null) {
        break missingId;
      }

      id = R.id.btn_set_pin;
      Button btnSetPin = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPin == null) {
        break missingId;
      }

      id = R.id.cb_disable_pin_requirement;
      // findChildViewById is generic, so the assignment to SwitchCompat adds a cast; a view of
      // another class with this ID throws ClassCastException instead of taking the missing-view
      // path.
      SwitchCompat cbDisablePinRequirement = ViewBindings.findChildViewById(rootView, id);
      if (cbDisablePinRequirement == null) {
        break missingId;
      }

      id = R.id.cb_show_adult_in_lists;
      SwitchCompat cbShowAdultInLists = ViewBindings.findChildViewById(rootView, id);
      if (cbShowAdultInLists == null) {
        break missingId;
      }

      id = R.id.cb_show_adult_xxx;
      SwitchCompat cbShowAdultXxx = ViewBindings.findChildViewById(rootView, id);
      if (cbShowAdultXxx == null) {
        break missingId;
      }

      id = R.id.cb_show_anime;
      SwitchCompat cbShowAnime = ViewBindings.findChildViewById(rootView, id);
      if (cbShowAnime == null) {
        break missingId;
      }

      id = R.id.cb_show_favorites;
      SwitchCompat cbShowFavorites = ViewBindings.findChildViewById(rootView, id);
      if (cbShowFavorites == null) {
        break missingId;
      }

      id = R.id.cb_show_live_tv;
      SwitchCompat cbShowLiveTv = ViewBindings.findChildViewById(rootView, id);
      if (cbShowLiveTv == null) {
        break missingId;
      }

      id = R.id.cb_show_movies;
      SwitchCompat cbShowMovies = ViewBindings.findChildViewById(rootView, id);
      if (cbShowMovies == null) {
        break missingId;
      }

      id = R.id.cb_show_tv_shows;
      SwitchCompat cbShowTvShows = ViewBindings.findChildViewById(rootView, id);
      if (cbShowTvShows == null) {
        break missingId;
      }

      id = R.id.cb_show_watched;
      SwitchCompat cbShowWatched = ViewBindings.findChildViewById(rootView, id);
      if (cbShowWatched == null) {
        break missingId;
      }

      id = R.id.switch_renmetra;
      SwitchCompat switchRenmetra = ViewBindings.findChildViewById(rootView, id);
      if (switchRenmetra == null) {
        break missingId;
      }

      id = R.id.tv_pin_status;
      TextView tvPinStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPinStatus == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed, independent of the child checks
      // above.
      return new FragmentSettingsBinding((ScrollView) rootView, btnChangePin, btnRemovePin,
          btnSetPin, cbDisablePinRequirement, cbShowAdultInLists, cbShowAdultXxx, cbShowAnime,
          cbShowFavorites, cbShowLiveTv, cbShowMovies, cbShowTvShows, cbShowWatched,
          switchRenmetra, tvPinStatus);
    }
    // A missing cb_show_movies, for example, produces a message whose resource name ends in
    // id/cb_show_movies.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

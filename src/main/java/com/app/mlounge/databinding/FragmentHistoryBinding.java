/*
 * Binds the fragment_history layout, whose root is a ScrollView, to fifteen typed views: an
 * empty-text TextView, a RecyclerView and a title TextView for each of five sections (adult,
 * anime, live TV, movies, TV shows). Both inflate methods build the view tree from the layout and
 * pass it to bind. bind looks up every required child by id, stops at the first one that is absent
 * and throws an exception naming it; otherwise it calls the private constructor. Callers then
 * reach the views through the public final fields and reach the root through getRoot.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding keeps one fixed set of views from the tree it was built from.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView adultHistoryEmpty;

  @NonNull
  public final RecyclerView adultHistoryRecycler;

  @NonNull
  public final TextView adultHistoryTitle;

  @NonNull
  public final TextView animeHistoryEmpty;

  @NonNull
  public final RecyclerView animeHistoryRecycler;

  @NonNull
  public final TextView animeHistoryTitle;

  @NonNull
  public final TextView liveTvHistoryEmpty;

  @NonNull
  public final RecyclerView liveTvHistoryRecycler;

  @NonNull
  public final TextView liveTvHistoryTitle;

  @NonNull
  public final TextView moviesHistoryEmpty;

  @NonNull
  public final RecyclerView moviesHistoryRecycler;

  @NonNull
  public final TextView moviesHistoryTitle;

  @NonNull
  public final TextView tvShowsHistoryEmpty;

  @NonNull
  public final RecyclerView tvShowsHistoryRecycler;

  @NonNull
  public final TextView tvShowsHistoryTitle;

  /**
   * Stores the references without any lookup or check, so it is reached only after bind has found
   * all fifteen views.
   */
  private FragmentHistoryBinding(@NonNull ScrollView rootView, @NonNull TextView adultHistoryEmpty,
      @NonNull RecyclerView adultHistoryRecycler, @NonNull TextView adultHistoryTitle,
      @NonNull TextView animeHistoryEmpty, @NonNull RecyclerView animeHistoryRecycler,
      @NonNull TextView animeHistoryTitle, @NonNull TextView liveTvHistoryEmpty,
      @NonNull RecyclerView liveTvHistoryRecycler, @NonNull TextView liveTvHistoryTitle,
      @NonNull TextView moviesHistoryEmpty, @NonNull RecyclerView moviesHistoryRecycler,
      @NonNull TextView moviesHistoryTitle, @NonNull TextView tvShowsHistoryEmpty,
      @NonNull RecyclerView tvShowsHistoryRecycler, @NonNull TextView tvShowsHistoryTitle) {
    this.rootView = rootView;
    this.adultHistoryEmpty = adultHistoryEmpty;
    this.adultHistoryRecycler = adultHistoryRecycler;
    this.adultHistoryTitle = adultHistoryTitle;
    this.animeHistoryEmpty = animeHistoryEmpty;
    this.animeHistoryRecycler = animeHistoryRecycler;
    this.animeHistoryTitle = animeHistoryTitle;
    this.liveTvHistoryEmpty = liveTvHistoryEmpty;
    this.liveTvHistoryRecycler = liveTvHistoryRecycler;
    this.liveTvHistoryTitle = liveTvHistoryTitle;
    this.moviesHistoryEmpty = moviesHistoryEmpty;
    this.moviesHistoryRecycler = moviesHistoryRecycler;
    this.moviesHistoryTitle = moviesHistoryTitle;
    this.tvShowsHistoryEmpty = tvShowsHistoryEmpty;
    this.tvShowsHistoryRecycler = tvShowsHistoryRecycler;
    this.tvShowsHistoryTitle = tvShowsHistoryTitle;
  }

  /**
   * Returns the concrete ScrollView rather than a plain View, so callers can use the root without
   * casting it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a container.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false, so the inflater can build layout params that suit
    // the parent while leaving the attaching to the step below.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through bind on both paths, detached or newly attached, so the same lookup
    // checks apply either way.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout's ids, not only one produced by inflate.
   */
  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it. Because
    // the success case returns inside the block, any code past the block means a view was missing.
    missingId: {
      id = R.id.adult_history_empty;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no view has the id. If the view found is not a TextView, this assignment throws
      // ClassCastException instead.
      TextView adultHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (adultHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.adult_history_recycler;
      RecyclerView adultHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (adultHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.adult_history_title;
      TextView adultHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (adultHistoryTitle == null) {
        break missingId;
      }

      id = R.id.anime_history_empty;
      TextView animeHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (animeHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.anime_history_recycler;
      RecyclerView animeHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (animeHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.anime_history_title;
      TextView animeHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeHistoryTitle == null) {
        break missingId;
      }

      id = R.id.live_tv_history_empty;
      TextView liveTvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (liveTvHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.live_tv_history_recycler;
      RecyclerView liveTvHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (liveTvHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.live_tv_history_title;
      TextView liveTvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.movies_history_empty;
      TextView moviesHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (moviesHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.movies_history_recycler;
      RecyclerView moviesHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (moviesHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.movies_history_title;
      TextView moviesHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (moviesHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_shows_history_empty;
      TextView tvShowsHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tv_shows_history_recycler;
      RecyclerView tvShowsHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.tv_shows_history_title;
      TextView tvShowsHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsHistoryTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; a root of any other class throws
      // ClassCastException here, after all fifteen lookups have succeeded.
      return new FragmentHistoryBinding((ScrollView) rootView, adultHistoryEmpty,
          adultHistoryRecycler, adultHistoryTitle, animeHistoryEmpty, animeHistoryRecycler,
          animeHistoryTitle, liveTvHistoryEmpty, liveTvHistoryRecycler, liveTvHistoryTitle,
          moviesHistoryEmpty, moviesHistoryRecycler, moviesHistoryTitle, tvShowsHistoryEmpty,
          tvShowsHistoryRecycler, tvShowsHistoryTitle);
    }
    // id still holds the id of the lookup that failed. getResourceName turns it into
    // package:type/entry form, so a missing movies recycler gives a name ending in
    // id/movies_history_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view, even if later ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_watchlist layout to typed fields: five categories, each with a title
 * TextView, a RecyclerView and an empty-state TextView, fifteen views in all under one ScrollView
 * root. inflate builds the tree and passes it to bind, which fetches every child by ID in a fixed
 * order. Any absent view stops the process with a NullPointerException naming that ID, so a
 * returned binding is complete. The binding sets no adapters or layout managers on the
 * RecyclerViews; the caller must do that before any items appear.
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
 * Fields come in groups of three per category (empty, recycler, title), and all fifteen are filled
 * by the private constructor from bind.
 */
public final class FragmentWatchlistBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView adultWatchlistEmpty;

  /**
   * Only the RecyclerView reference is stored; which adapter or layout manager it gets is up to
   * the code that uses this binding.
   */
  @NonNull
  public final RecyclerView adultWatchlistRecycler;

  @NonNull
  public final TextView adultWatchlistTitle;

  @NonNull
  public final TextView animeWatchlistEmpty;

  @NonNull
  public final RecyclerView animeWatchlistRecycler;

  @NonNull
  public final TextView animeWatchlistTitle;

  @NonNull
  public final TextView liveTvWatchlistEmpty;

  @NonNull
  public final RecyclerView liveTvWatchlistRecycler;

  @NonNull
  public final TextView liveTvWatchlistTitle;

  @NonNull
  public final TextView moviesWatchlistEmpty;

  @NonNull
  public final RecyclerView moviesWatchlistRecycler;

  @NonNull
  public final TextView moviesWatchlistTitle;

  @NonNull
  public final TextView tvShowsWatchlistEmpty;

  @NonNull
  public final RecyclerView tvShowsWatchlistRecycler;

  @NonNull
  public final TextView tvShowsWatchlistTitle;

  /**
   * Arguments follow the same category and field order as the lookups in bind; swapping two of the
   * same type would compile but bind the wrong views.
   */
  private FragmentWatchlistBinding(@NonNull ScrollView rootView,
      @NonNull TextView adultWatchlistEmpty, @NonNull RecyclerView adultWatchlistRecycler,
      @NonNull TextView adultWatchlistTitle, @NonNull TextView animeWatchlistEmpty,
      @NonNull RecyclerView animeWatchlistRecycler, @NonNull TextView animeWatchlistTitle,
      @NonNull TextView liveTvWatchlistEmpty, @NonNull RecyclerView liveTvWatchlistRecycler,
      @NonNull TextView liveTvWatchlistTitle, @NonNull TextView moviesWatchlistEmpty,
      @NonNull RecyclerView moviesWatchlistRecycler, @NonNull TextView moviesWatchlistTitle,
      @NonNull TextView tvShowsWatchlistEmpty, @NonNull RecyclerView tvShowsWatchlistRecycler,
      @NonNull TextView tvShowsWatchlistTitle) {
    this.rootView = rootView;
    this.adultWatchlistEmpty = adultWatchlistEmpty;
    this.adultWatchlistRecycler = adultWatchlistRecycler;
    this.adultWatchlistTitle = adultWatchlistTitle;
    this.animeWatchlistEmpty = animeWatchlistEmpty;
    this.animeWatchlistRecycler = animeWatchlistRecycler;
    this.animeWatchlistTitle = animeWatchlistTitle;
    this.liveTvWatchlistEmpty = liveTvWatchlistEmpty;
    this.liveTvWatchlistRecycler = liveTvWatchlistRecycler;
    this.liveTvWatchlistTitle = liveTvWatchlistTitle;
    this.moviesWatchlistEmpty = moviesWatchlistEmpty;
    this.moviesWatchlistRecycler = moviesWatchlistRecycler;
    this.moviesWatchlistTitle = moviesWatchlistTitle;
    this.tvShowsWatchlistEmpty = tvShowsWatchlistEmpty;
    this.tvShowsWatchlistRecycler = tvShowsWatchlistRecycler;
    this.tvShowsWatchlistTitle = tvShowsWatchlistTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout parameters; it must be added to a container
    // before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call whatever the caller passed, so the inflater never adds
    // the root itself.
    View root = inflater.inflate(R.layout.fragment_watchlist, parent, false);
    // The caller must pass a non-null parent together with true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchlistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource ID.
    int id;
    // Lookups run category by category (adult, anime, live TV, movies, TV shows), so if both
    // anime_watchlist_title and movies_watchlist_empty are missing, the reported one is
    // anime_watchlist_title.
    missingId: {
      id = R.id.adult_watchlist_empty;
      TextView adultWatchlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (adultWatchlistEmpty == null) {
        break missingId;
      }

      id = R.id.adult_watchlist_recycler;
      // The generic lookup casts to RecyclerView on assignment; a view of another type under this
      // ID throws ClassCastException, not the missing-view error.
      RecyclerView adultWatchlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (adultWatchlistRecycler == null) {
        break missingId;
      }

      id = R.id.adult_watchlist_title;
      TextView adultWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (adultWatchlistTitle == null) {
        break missingId;
      }

      id = R.id.anime_watchlist_empty;
      TextView animeWatchlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (animeWatchlistEmpty == null) {
        break missingId;
      }

      id = R.id.anime_watchlist_recycler;
      RecyclerView animeWatchlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (animeWatchlistRecycler == null) {
        break missingId;
      }

      id = R.id.anime_watchlist_title;
      TextView animeWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeWatchlistTitle == null) {
        break missingId;
      }

      id = R.id.live_tv_watchlist_empty;
      TextView liveTvWatchlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (liveTvWatchlistEmpty == null) {
        break missingId;
      }

      id = R.id.live_tv_watchlist_recycler;
      RecyclerView liveTvWatchlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (liveTvWatchlistRecycler == null) {
        break missingId;
      }

      id = R.id.live_tv_watchlist_title;
      TextView liveTvWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTvWatchlistTitle == null) {
        break missingId;
      }

      id = R.id.movies_watchlist_empty;
      TextView moviesWatchlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (moviesWatchlistEmpty == null) {
        break missingId;
      }

      id = R.id.movies_watchlist_recycler;
      RecyclerView moviesWatchlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (moviesWatchlistRecycler == null) {
        break missingId;
      }

      id = R.id.movies_watchlist_title;
      TextView moviesWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (moviesWatchlistTitle == null) {
        break missingId;
      }

      id = R.id.tv_shows_watchlist_empty;
      TextView tvShowsWatchlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsWatchlistEmpty == null) {
        break missingId;
      }

      id = R.id.tv_shows_watchlist_recycler;
      RecyclerView tvShowsWatchlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsWatchlistRecycler == null) {
        break missingId;
      }

      id = R.id.tv_shows_watchlist_title;
      TextView tvShowsWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowsWatchlistTitle == null) {
        break missingId;
      }

      // Only a tree whose root element is a ScrollView passes this cast; other roots throw
      // ClassCastException after all fifteen lookups have succeeded.
      return new FragmentWatchlistBinding((ScrollView) rootView, adultWatchlistEmpty,
          adultWatchlistRecycler, adultWatchlistTitle, animeWatchlistEmpty,
          animeWatchlistRecycler, animeWatchlistTitle, liveTvWatchlistEmpty,
          liveTvWatchlistRecycler, liveTvWatchlistTitle, moviesWatchlistEmpty,
          moviesWatchlistRecycler, moviesWatchlistTitle, tvShowsWatchlistEmpty,
          tvShowsWatchlistRecycler, tvShowsWatchlistTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing
    // tv_shows_watchlist_recycler yields a message ending in id/tv_shows_watchlist_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

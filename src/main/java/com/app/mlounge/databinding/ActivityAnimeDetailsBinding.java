/*
 * Binds the activity_anime_details layout, collecting typed references to its text, image, button,
 * progress and container views so callers reach them through fields. Inflation goes through the
 * two inflate methods into bind, the single place that resolves ids. bind walks the ids in a fixed
 * order from anime_aired to retry_button, throws on the first one not found, and otherwise builds
 * the binding through the private constructor. A returned binding therefore has every field set to
 * a view inside the ScrollView that getRoot returns.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

public final class ActivityAnimeDetailsBinding implements ViewBinding {
  /**
   * Same object bind received, after its cast to ScrollView; it is never looked up by id, so no
   * missing-view error can name it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView animeAired;

  @NonNull
  public final TextView animeCast;

  @NonNull
  public final TextView animeDescription;

  @NonNull
  public final TextView animeGenres;

  @NonNull
  public final TextView animeJapaneseTitle;

  @NonNull
  public final TextView animeMalScore;

  @NonNull
  public final ImageView animePoster;

  @NonNull
  public final TextView animeProducers;

  @NonNull
  public final TextView animeQuality;

  @NonNull
  public final TextView animeRating;

  @NonNull
  public final TextView animeStatus;

  @NonNull
  public final TextView animeStudios;

  @NonNull
  public final TextView animeSubtitle;

  @NonNull
  public final TextView animeTitle;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final Button btnWatchlist;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout recommendedAnimeContainer;

  @NonNull
  public final Button retryButton;

  /**
   * Only bind calls this, and only with views it has checked for null; argument order must match
   * the order bind passes them, since many parameters share the TextView type and a swap would
   * still compile.
   */
  private ActivityAnimeDetailsBinding(@NonNull ScrollView rootView, @NonNull TextView animeAired,
      @NonNull TextView animeCast, @NonNull TextView animeDescription,
      @NonNull TextView animeGenres, @NonNull TextView animeJapaneseTitle,
      @NonNull TextView animeMalScore, @NonNull ImageView animePoster,
      @NonNull TextView animeProducers, @NonNull TextView animeQuality,
      @NonNull TextView animeRating, @NonNull TextView animeStatus, @NonNull TextView animeStudios,
      @NonNull TextView animeSubtitle, @NonNull TextView animeTitle, @NonNull Button backButton,
      @NonNull ImageView backgroundImage, @NonNull Button btnPlay, @NonNull Button btnWatchlist,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
      @NonNull LinearLayout loadingLayout, @NonNull ProgressBar loadingProgress,
      @NonNull LinearLayout recommendedAnimeContainer, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.animeAired = animeAired;
    this.animeCast = animeCast;
    this.animeDescription = animeDescription;
    this.animeGenres = animeGenres;
    this.animeJapaneseTitle = animeJapaneseTitle;
    this.animeMalScore = animeMalScore;
    this.animePoster = animePoster;
    this.animeProducers = animeProducers;
    this.animeQuality = animeQuality;
    this.animeRating = animeRating;
    this.animeStatus = animeStatus;
    this.animeStudios = animeStudios;
    this.animeSubtitle = animeSubtitle;
    this.animeTitle = animeTitle;
    this.backButton = backButton;
    this.backgroundImage = backgroundImage;
    this.btnPlay = btnPlay;
    this.btnWatchlist = btnWatchlist;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.loadingLayout = loadingLayout;
    this.loadingProgress = loadingProgress;
    this.recommendedAnimeContainer = recommendedAnimeContainer;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnimeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout parameters are not made
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached whatever attachToParent says, so the returned view is the layout root,
    // which bind needs; the optional add below then attaches it.
    View root = inflater.inflate(R.layout.activity_anime_details, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null, since nothing checks parent before
      // the call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order of the fields: the fourteen anime_ ids first, then the shared
   * controls. If anime_poster and btn_play were both absent, the message would name anime_poster,
   * because the search stops at the first null.
   */
  @NonNull
  public static ActivityAnimeDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every break lands just past this block with id set to the failed lookup; a normal pass never
    // gets there because the block's last statement is a return.
    missingId: {
      id = R.id.anime_aired;
      TextView animeAired = ViewBindings.findChildViewById(rootView, id);
      if (animeAired == null) {
        break missingId;
      }

      id = R.id.anime_cast;
      TextView animeCast = ViewBindings.findChildViewById(rootView, id);
      if (animeCast == null) {
        break missingId;
      }

      id = R.id.anime_description;
      TextView animeDescription = ViewBindings.findChildViewById(rootView, id);
      if (animeDescription == null) {
        break missingId;
      }

      id = R.id.anime_genres;
      TextView animeGenres = ViewBindings.findChildViewById(rootView, id);
      if (animeGenres == null) {
        break missingId;
      }

      id = R.id.anime_japanese_title;
      TextView animeJapaneseTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeJapaneseTitle == null) {
        break missingId;
      }

      id = R.id.anime_mal_score;
      TextView animeMalScore = ViewBindings.findChildViewById(rootView, id);
      if (animeMalScore == null) {
        break missingId;
      }

      id = R.id.anime_poster;
      ImageView animePoster = ViewBindings.findChildViewById(rootView, id);
      if (animePoster == null) {
        break missingId;
      }

      id = R.id.anime_producers;
      TextView animeProducers = ViewBindings.findChildViewById(rootView, id);
      if (animeProducers == null) {
        break missingId;
      }

      id = R.id.anime_quality;
      TextView animeQuality = ViewBindings.findChildViewById(rootView, id);
      if (animeQuality == null) {
        break missingId;
      }

      id = R.id.anime_rating;
      TextView animeRating = ViewBindings.findChildViewById(rootView, id);
      if (animeRating == null) {
        break missingId;
      }

      id = R.id.anime_status;
      TextView animeStatus = ViewBindings.findChildViewById(rootView, id);
      if (animeStatus == null) {
        break missingId;
      }

      id = R.id.anime_studios;
      TextView animeStudios = ViewBindings.findChildViewById(rootView, id);
      if (animeStudios == null) {
        break missingId;
      }

      id = R.id.anime_subtitle;
      TextView animeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (animeSubtitle == null) {
        break missingId;
      }

      id = R.id.anime_title;
      TextView animeTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeTitle == null) {
        break missingId;
      }

      // back_button, background_image, error_layout, error_text, loading_layout, loading_progress
      // and retry_button are ids the other bindings here look up too; R.id values are shared
      // across layouts, so an error naming one of them does not by itself say which layout was
      // bound.
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.btn_play;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_watchlist;
      Button btnWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchlist == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // recommended_anime_container is fetched like any other view; only its presence is checked
      // here, not what children it has.
      id = R.id.recommended_anime_container;
      LinearLayout recommendedAnimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAnimeContainer == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Casting to ScrollView comes last, so a wrong root type is only noticed after all
      // twenty-four lookups pass, and then as ClassCastException rather than the missing-view
      // message.
      return new ActivityAnimeDetailsBinding((ScrollView) rootView, animeAired, animeCast,
          animeDescription, animeGenres, animeJapaneseTitle, animeMalScore, animePoster,
          animeProducers, animeQuality, animeRating, animeStatus, animeStudios, animeSubtitle,
          animeTitle, backButton, backgroundImage, btnPlay, btnWatchlist, errorLayout, errorText,
          loadingLayout, loadingProgress, recommendedAnimeContainer, retryButton);
    }
    // getResourceName gives the package:type/entry form of the failed id; the name is resolved
    // only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with a NullPointerException carrying that name; no binding is
    // returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

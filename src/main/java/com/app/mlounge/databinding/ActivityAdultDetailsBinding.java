/*
 * Gives typed, non-null access to the views of the activity_adult_details layout so screen code
 * can reach them without its own lookups. Both inflate methods build the tree from that layout and
 * pass its root to bind. bind finds each required id beneath the root in a fixed order and stops
 * at the first one absent, throwing with that id's resource name; otherwise it hands every view to
 * the private constructor. Only bind calls that constructor, so each field of a returned binding
 * holds a real view from the same tree that getRoot returns.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

public final class ActivityAdultDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final TextView detailDuration;

  @NonNull
  public final TextView detailRating;

  @NonNull
  public final TextView detailViews;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final LinearLayout thumbsContainer;

  @NonNull
  public final TextView videoDate;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final TextView videoKeywords;

  @NonNull
  public final ImageView videoPoster;

  @NonNull
  public final TextView videoRating;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView videoViews;

  @NonNull
  public final Button watchButton;

  @NonNull
  public final Button watchlistButton;

  private ActivityAdultDetailsBinding(@NonNull ScrollView rootView, @NonNull Button backButton,
      @NonNull ImageView backgroundImage, @NonNull TextView detailDate,
      @NonNull TextView detailDuration, @NonNull TextView detailRating,
      @NonNull TextView detailViews, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull LinearLayout loadingLayout,
      @NonNull Button retryButton, @NonNull LinearLayout thumbsContainer,
      @NonNull TextView videoDate, @NonNull TextView videoDuration,
      @NonNull TextView videoKeywords, @NonNull ImageView videoPoster,
      @NonNull TextView videoRating, @NonNull TextView videoTitle, @NonNull TextView videoViews,
      @NonNull Button watchButton, @NonNull Button watchlistButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundImage = backgroundImage;
    this.detailDate = detailDate;
    this.detailDuration = detailDuration;
    this.detailRating = detailRating;
    this.detailViews = detailViews;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.loadingLayout = loadingLayout;
    this.retryButton = retryButton;
    this.thumbsContainer = thumbsContainer;
    this.videoDate = videoDate;
    this.videoDuration = videoDuration;
    this.videoKeywords = videoKeywords;
    this.videoPoster = videoPoster;
    this.videoRating = videoRating;
    this.videoTitle = videoTitle;
    this.videoViews = videoViews;
    this.watchButton = watchButton;
    this.watchlistButton = watchlistButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdultDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent the root's layout attributes are not resolved against
    // a container, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdultDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, so the inflater returns the
    // layout's own root rather than parent; parent is still passed so the root's layout parameters
    // are built for it.
    View root = inflater.inflate(R.layout.activity_adult_details, parent, false);
    // A true attachToParent needs a non-null parent, because the view is added here by
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing view throws only once the root is already a child of
    // parent.
    return bind(root);
  }

  /**
   * Takes any view whose subtree came from activity_adult_details. Lookups run from back_button to
   * watchlist_button in the order below, and the first null ends the search: if error_text and
   * video_title were both absent, the message names only error_text.
   */
  @NonNull
  public static ActivityAdultDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The label and the String local after the block share a name; Java keeps labels and variables
    // apart, so they do not clash. The block ends in a return, so control reaches the code after
    // it only by a break.
    missingId: {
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

      id = R.id.detail_date;
      TextView detailDate = ViewBindings.findChildViewById(rootView, id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.detail_duration;
      TextView detailDuration = ViewBindings.findChildViewById(rootView, id);
      if (detailDuration == null) {
        break missingId;
      }

      id = R.id.detail_rating;
      TextView detailRating = ViewBindings.findChildViewById(rootView, id);
      if (detailRating == null) {
        break missingId;
      }

      id = R.id.detail_views;
      TextView detailViews = ViewBindings.findChildViewById(rootView, id);
      if (detailViews == null) {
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

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.thumbs_container;
      LinearLayout thumbsContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbsContainer == null) {
        break missingId;
      }

      id = R.id.video_date;
      TextView videoDate = ViewBindings.findChildViewById(rootView, id);
      if (videoDate == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_keywords;
      TextView videoKeywords = ViewBindings.findChildViewById(rootView, id);
      if (videoKeywords == null) {
        break missingId;
      }

      id = R.id.video_poster;
      ImageView videoPoster = ViewBindings.findChildViewById(rootView, id);
      if (videoPoster == null) {
        break missingId;
      }

      id = R.id.video_rating;
      TextView videoRating = ViewBindings.findChildViewById(rootView, id);
      if (videoRating == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.video_views;
      TextView videoViews = ViewBindings.findChildViewById(rootView, id);
      if (videoViews == null) {
        break missingId;
      }

      id = R.id.watch_button;
      Button watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      id = R.id.watchlist_button;
      Button watchlistButton = ViewBindings.findChildViewById(rootView, id);
      if (watchlistButton == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ScrollView fails
      // with ClassCastException instead of the missing-view message.
      return new ActivityAdultDetailsBinding((ScrollView) rootView, backButton, backgroundImage,
          detailDate, detailDuration, detailRating, detailViews, errorLayout, errorText,
          loadingLayout, retryButton, thumbsContainer, videoDate, videoDuration, videoKeywords,
          videoPoster, videoRating, videoTitle, videoViews, watchButton, watchlistButton);
    }
    // id still holds the lookup that failed; getResourceName turns it into package:type/entry form
    // so the message names the id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; a caller that wants to carry on without these views has to
    // catch this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_links layout, whose root is a RelativeLayout, exposing its header, loading,
 * error, log and stream-grid views as fields. inflate builds the tree and hands the root to bind.
 * bind searches for each id from back_button to streams_grid and throws with the resource name of
 * the first one missing; on success it gives all views to the private constructor, so every field
 * of a binding is set.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

public final class ActivityLinksBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts its argument to that type; getRoot exposes it with
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView linksSubtitle;

  @NonNull
  public final TextView linksTitle;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingStatus;

  /**
   * A ScrollView found beneath the root and distinct from it; unlike the details bindings, the
   * root here is not the scrolling view.
   */
  @NonNull
  public final ScrollView logScroll;

  @NonNull
  public final TextView logViewer;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final GridView streamsGrid;

  /**
   * Private; bind is its one caller and passes only views it has checked, in this parameter order.
   */
  private ActivityLinksBinding(@NonNull RelativeLayout rootView, @NonNull Button backButton,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
      @NonNull LinearLayout headerLayout, @NonNull TextView linksSubtitle,
      @NonNull TextView linksTitle, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar loadingProgress, @NonNull TextView loadingStatus,
      @NonNull ScrollView logScroll, @NonNull TextView logViewer, @NonNull Button retryButton,
      @NonNull GridView streamsGrid) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.headerLayout = headerLayout;
    this.linksSubtitle = linksSubtitle;
    this.linksTitle = linksTitle;
    this.loadingLayout = loadingLayout;
    this.loadingProgress = loadingProgress;
    this.loadingStatus = loadingStatus;
    this.logScroll = logScroll;
    this.logViewer = logViewer;
    this.retryButton = retryButton;
    this.streamsGrid = streamsGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinksBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the root must be attached by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root for bind; parent, when
    // given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_links, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null among the lookups below ends the search; with log_viewer and streams_grid both
   * absent, for example, the error names log_viewer, the earlier of the two.
   */
  @NonNull
  public static ActivityLinksBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.links_subtitle;
      TextView linksSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (linksSubtitle == null) {
        break missingId;
      }

      id = R.id.links_title;
      TextView linksTitle = ViewBindings.findChildViewById(rootView, id);
      if (linksTitle == null) {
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

      id = R.id.loading_status;
      TextView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      // The lookup is generic, so a view of another type under log_scroll fails with
      // ClassCastException at this assignment, not with the missing-view message.
      id = R.id.log_scroll;
      ScrollView logScroll = ViewBindings.findChildViewById(rootView, id);
      if (logScroll == null) {
        break missingId;
      }

      id = R.id.log_viewer;
      TextView logViewer = ViewBindings.findChildViewById(rootView, id);
      if (logViewer == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.streams_grid;
      GridView streamsGrid = ViewBindings.findChildViewById(rootView, id);
      if (streamsGrid == null) {
        break missingId;
      }

      // The RelativeLayout cast of the root is done last, after every lookup has succeeded.
      return new ActivityLinksBinding((RelativeLayout) rootView, backButton, errorLayout, errorText,
          headerLayout, linksSubtitle, linksTitle, loadingLayout, loadingProgress, loadingStatus,
          logScroll, logViewer, retryButton, streamsGrid);
    }
    // Reached only by a break; id holds the failed lookup and is turned into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the activity_player layout: the media3
 * PlayerView plus the seek bar, text labels, layouts and image buttons around it. An instance
 * comes from inflate, which builds the layout and passes its root to bind, or from bind called on
 * a root that is already inflated. bind checks each required view by ID and leaves its labeled
 * block at the first one that is absent, throwing a NullPointerException that names it. Otherwise
 * it casts the root to FrameLayout and hands the views to the private constructor.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * View binding for activity_player.xml
 * This class holds references to views in the video player layout
 */
public final class ActivityPlayerBinding implements ViewBinding {
    /**
     * Private and typed as FrameLayout because bind casts the root to that type. A layout with any
     * other top element throws ClassCastException once all lookups have passed.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The public fields are final and set once in the constructor, and each is non-null, since
     * bind checks every view before constructing. The PlayerView type means the view found under
     * player_view must be a media3 PlayerView.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView bufferingText;

    @NonNull
    public final RelativeLayout controlsOverlay;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextView playerTitle;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView positionText;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final LinearLayout centerControls;

    @NonNull
    public final ImageButton playPauseButton;

    @NonNull
    public final ImageButton rewindButton;

    @NonNull
    public final ImageButton forwardButton;

    @NonNull
    public final ImageButton audioTrackButton;

    @NonNull
    public final ImageButton subtitlesButton;

    @NonNull
    public final ImageButton aspectRatioButton;

    /**
     * Only bind calls this. Many parameters share a type (ImageButton, TextView and LinearLayout
     * each appear several times), so swapping two arguments still compiles but attaches a field to
     * the wrong view. The call in bind must match this parameter order rather than the
     * alphabetical order of its lookups.
     */
    private ActivityPlayerBinding(@NonNull FrameLayout rootView,
            @NonNull PlayerView playerView, @NonNull ProgressBar loadingProgress, @NonNull TextView bufferingText,
            @NonNull RelativeLayout controlsOverlay, @NonNull LinearLayout topBar, @NonNull ImageButton backButton,
            @NonNull TextView playerTitle, @NonNull LinearLayout bottomBar, @NonNull TextView positionText,
            @NonNull SeekBar seekBar, @NonNull TextView durationText, @NonNull LinearLayout centerControls,
            @NonNull ImageButton playPauseButton, @NonNull ImageButton rewindButton,
            @NonNull ImageButton forwardButton, @NonNull ImageButton audioTrackButton,
            @NonNull ImageButton subtitlesButton, @NonNull ImageButton aspectRatioButton) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.loadingProgress = loadingProgress;
        this.bufferingText = bufferingText;
        this.controlsOverlay = controlsOverlay;
        this.topBar = topBar;
        this.backButton = backButton;
        this.playerTitle = playerTitle;
        this.bottomBar = bottomBar;
        this.positionText = positionText;
        this.seekBar = seekBar;
        this.durationText = durationText;
        this.centerControls = centerControls;
        this.playPauseButton = playPauseButton;
        this.rewindButton = rewindButton;
        this.forwardButton = forwardButton;
        this.audioTrackButton = audioTrackButton;
        this.subtitlesButton = subtitlesButton;
        this.aspectRatioButton = aspectRatioButton;
    }

    /**
     * Returns the root given to bind, typed as FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, leaving the placement of the root to the caller.
     */
    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the inflater derive the root's layout params, while false keeps
        // attachment under the control of the flag below.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in alphabetical order of ID name. If both seek_bar and top_bar are
     * missing, seek_bar is reached first, so the exception names seek_bar and top_bar is never
     * looked up.
     */
    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        // Every required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // id lives outside the labeled block so that, after any break, it still names the failed
        // lookup for the message below. The only way out of the block without reaching the throw
        // is the return.
        missingId:
        {
            // findChildViewById returns null when no view with the ID is found under the root.
            // That is the only case that breaks out of the block.
            id = R.id.aspect_ratio_button;
            ImageButton aspectRatioButton = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatioButton == null) {
                break missingId;
            }

            id = R.id.audio_track_button;
            ImageButton audioTrackButton = ViewBindings.findChildViewById(rootView, id);
            if (audioTrackButton == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.buffering_text;
            TextView bufferingText = ViewBindings.findChildViewById(rootView, id);
            if (bufferingText == null) {
                break missingId;
            }

            id = R.id.center_controls;
            LinearLayout centerControls = ViewBindings.findChildViewById(rootView, id);
            if (centerControls == null) {
                break missingId;
            }

            id = R.id.controls_overlay;
            RelativeLayout controlsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (controlsOverlay == null) {
                break missingId;
            }

            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.forward_button;
            ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
            if (forwardButton == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.play_pause_button;
            ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }

            id = R.id.player_title;
            TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
            if (playerTitle == null) {
                break missingId;
            }

            id = R.id.player_view;
            // The generic lookup result is cast to PlayerView on assignment, so another view type
            // under player_view throws ClassCastException here instead of breaking out.
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.position_text;
            TextView positionText = ViewBindings.findChildViewById(rootView, id);
            if (positionText == null) {
                break missingId;
            }

            id = R.id.rewind_button;
            ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.subtitles_button;
            ImageButton subtitlesButton = ViewBindings.findChildViewById(rootView, id);
            if (subtitlesButton == null) {
                break missingId;
            }

            id = R.id.top_bar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view. The cast requires the layout's
            // root element to be a FrameLayout.
            return new ActivityPlayerBinding((FrameLayout) rootView, playerView, loadingProgress, bufferingText,
                    controlsOverlay, topBar, backButton, playerTitle, bottomBar, positionText, seekBar, durationText,
                    centerControls, playPauseButton, rewindButton, forwardButton, audioTrackButton, subtitlesButton,
                    aspectRatioButton);
        }
        // Converts the failing numeric ID into its package:type/entry resource name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout that lacks a required view fail at bind time with the ID
        // named, rather than later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

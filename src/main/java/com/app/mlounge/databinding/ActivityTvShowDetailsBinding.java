/*
 * Gives typed, non-null references to the views of the activity_tv_show_details layout, so callers
 * need no lookups of their own. An instance comes from inflate, which builds the layout and passes
 * its root to bind, or from bind called on a root that is already inflated. bind checks each
 * required view in turn and throws a NullPointerException at the first ID that yields no view, so
 * the private constructor is reached only with every reference present. getRoot and the public
 * fields then expose exactly what bind found.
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

/**
 * ViewBinding for activity_tv_show_details.xml
 * Provides type-safe access to all views in the TV show details layout
 */
public final class ActivityTvShowDetailsBinding implements ViewBinding {
    /**
     * Private and typed as ScrollView because bind casts the root to it. A different root element
     * throws ClassCastException, but only after all lookups have passed.
     */
    @NonNull
    private final ScrollView rootView;
    
    /**
     * Every public field is final and assigned once in the constructor. Since bind checks each
     * view before constructing, none of them is null.
     */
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
    public final Button retryButton;
    @NonNull
    public final LinearLayout similarTvShowsContainer;
    @NonNull
    public final TextView tvShowCast;
    @NonNull
    public final TextView tvShowCertification;
    @NonNull
    public final TextView tvShowCreator;
    @NonNull
    public final TextView tvShowGenres;
    @NonNull
    public final TextView tvShowOverview;
    @NonNull
    public final ImageView tvShowPoster;
    @NonNull
    public final TextView tvShowRating;
    @NonNull
    public final TextView tvShowSubtitle;
    @NonNull
    public final TextView tvShowTitle;
    @NonNull
    public final TextView tvShowVoteCount;

    /**
     * Parameters follow the same alphabetical order as the lookups in bind, which lets the call
     * there be checked line by line. Most of them share the TextView type, so two swapped
     * arguments would still compile but would attach fields to the wrong views.
     */
    private ActivityTvShowDetailsBinding(
            @NonNull ScrollView rootView,
            @NonNull Button backButton,
            @NonNull ImageView backgroundImage,
            @NonNull Button btnPlay,
            @NonNull Button btnWatchlist,
            @NonNull LinearLayout errorLayout,
            @NonNull TextView errorText,
            @NonNull LinearLayout loadingLayout,
            @NonNull ProgressBar loadingProgress,
            @NonNull Button retryButton,
            @NonNull LinearLayout similarTvShowsContainer,
            @NonNull TextView tvShowCast,
            @NonNull TextView tvShowCertification,
            @NonNull TextView tvShowCreator,
            @NonNull TextView tvShowGenres,
            @NonNull TextView tvShowOverview,
            @NonNull ImageView tvShowPoster,
            @NonNull TextView tvShowRating,
            @NonNull TextView tvShowSubtitle,
            @NonNull TextView tvShowTitle,
            @NonNull TextView tvShowVoteCount) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.backgroundImage = backgroundImage;
        this.btnPlay = btnPlay;
        this.btnWatchlist = btnWatchlist;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.loadingLayout = loadingLayout;
        this.loadingProgress = loadingProgress;
        this.retryButton = retryButton;
        this.similarTvShowsContainer = similarTvShowsContainer;
        this.tvShowCast = tvShowCast;
        this.tvShowCertification = tvShowCertification;
        this.tvShowCreator = tvShowCreator;
        this.tvShowGenres = tvShowGenres;
        this.tvShowOverview = tvShowOverview;
        this.tvShowPoster = tvShowPoster;
        this.tvShowRating = tvShowRating;
        this.tvShowSubtitle = tvShowSubtitle;
        this.tvShowTitle = tvShowTitle;
        this.tvShowVoteCount = tvShowVoteCount;
    }

    /**
     * Returns the root given to bind, typed as ScrollView.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; the caller places the returned root.
     */
    @NonNull
    public static ActivityTvShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTvShowDetailsBinding inflate(@NonNull LayoutInflater inflater, 
                                                      @Nullable ViewGroup parent, 
                                                      boolean attachToParent) {
        // Passing the parent lets the inflater turn the root's layout attributes into layout
        // params. false defers attaching to the check below.
        View root = inflater.inflate(R.layout.activity_tv_show_details, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each check throws on the spot, so the first missing view in alphabetical ID order is the one
     * reported. For example, if both btn_play and tv_show_title are absent, btn_play is checked
     * earlier, so the message names it and nothing after it is looked up.
     */
    @NonNull
    public static ActivityTvShowDetailsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read again only inside that lookup's failure
        // check, so the message always names the ID that was just searched.
        int id;
        id = R.id.back_button;
        // findChildViewById returns null when no view with the ID is found under the root. Its
        // generic result is cast to the local's type, so a view of another type under this ID
        // throws ClassCastException instead.
        Button backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            // The message is built only on failure. getResourceName gives the ID in
            // package:type/entry form rather than as a number.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.background_image;
        ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
        if (backgroundImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The play and watchlist buttons use IDs with a btn_ prefix. Renaming either ID in the
        // layout removes the matching R.id constant, and these lines stop compiling until they are
        // updated.
        id = R.id.btn_play;
        Button btnPlay = ViewBindings.findChildViewById(rootView, id);
        if (btnPlay == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.btn_watchlist;
        Button btnWatchlist = ViewBindings.findChildViewById(rootView, id);
        if (btnWatchlist == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.error_layout;
        LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
        if (errorLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.error_text;
        TextView errorText = ViewBindings.findChildViewById(rootView, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.loading_layout;
        LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
        if (loadingLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.loading_progress;
        ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
        if (loadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.retry_button;
        Button retryButton = ViewBindings.findChildViewById(rootView, id);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The layout type is checked here, so the view found under similar_tv_shows_container must
        // be a LinearLayout or the assignment throws ClassCastException.
        id = R.id.similar_tv_shows_container;
        LinearLayout similarTvShowsContainer = ViewBindings.findChildViewById(rootView, id);
        if (similarTvShowsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_cast;
        TextView tvShowCast = ViewBindings.findChildViewById(rootView, id);
        if (tvShowCast == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_certification;
        TextView tvShowCertification = ViewBindings.findChildViewById(rootView, id);
        if (tvShowCertification == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_creator;
        TextView tvShowCreator = ViewBindings.findChildViewById(rootView, id);
        if (tvShowCreator == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_genres;
        TextView tvShowGenres = ViewBindings.findChildViewById(rootView, id);
        if (tvShowGenres == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_overview;
        TextView tvShowOverview = ViewBindings.findChildViewById(rootView, id);
        if (tvShowOverview == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // tv_show_poster must be an ImageView in the layout, for the same reason of the cast on
        // assignment.
        id = R.id.tv_show_poster;
        ImageView tvShowPoster = ViewBindings.findChildViewById(rootView, id);
        if (tvShowPoster == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_rating;
        TextView tvShowRating = ViewBindings.findChildViewById(rootView, id);
        if (tvShowRating == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_subtitle;
        TextView tvShowSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tvShowSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_title;
        TextView tvShowTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvShowTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_show_vote_count;
        TextView tvShowVoteCount = ViewBindings.findChildViewById(rootView, id);
        if (tvShowVoteCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Reached only when every lookup returned a view. The root cast assumes the layout's top
        // element is a ScrollView, and the arguments follow the constructor's parameter order.
        return new ActivityTvShowDetailsBinding(
            (ScrollView) rootView,
            backButton,
            backgroundImage,
            btnPlay,
            btnWatchlist,
            errorLayout,
            errorText,
            loadingLayout,
            loadingProgress,
            retryButton,
            similarTvShowsContainer,
            tvShowCast,
            tvShowCertification,
            tvShowCreator,
            tvShowGenres,
            tvShowOverview,
            tvShowPoster,
            tvShowRating,
            tvShowSubtitle,
            tvShowTitle,
            tvShowVoteCount);
    }
}

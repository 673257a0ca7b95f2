/*
 * Gives typed, non-null references to the views of the activity_movie_details layout, so callers
 * can reach each view without looking it up themselves. An instance comes either from inflate,
 * which builds the layout and hands its root to bind, or from bind called directly on a root that
 * is already inflated. bind looks up each required view by ID and stops at the first one that is
 * absent, throwing a NullPointerException that names that ID. A binding that is returned therefore
 * has every field set, and the private constructor only stores what bind found.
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
 * View binding for activity_movie_details.xml
 * This class holds references to views in the movie details layout
 */
public final class ActivityMovieDetailsBinding implements ViewBinding {
    /**
     * Kept private and typed as ScrollView because bind casts the root to that type. If the
     * layout's top element is anything else, bind throws ClassCastException, but only after every
     * lookup has succeeded.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is final and is assigned once by the constructor, so it refers to the
     * same view for the life of the binding. Because only bind calls the constructor, none of
     * these fields is ever null.
     */
    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final Button playButton;

    @NonNull
    public final Button watchlistButton;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final TextView movieTitle;

    @NonNull
    public final TextView movieSubtitle;

    @NonNull
    public final TextView movieVoteCount;

    @NonNull
    public final TextView movieRating;

    @NonNull
    public final TextView movieCertification;

    @NonNull
    public final TextView movieGenres;

    @NonNull
    public final TextView movieOverview;

    @NonNull
    public final TextView movieDirector;

    @NonNull
    public final TextView movieCast;

    @NonNull
    public final LinearLayout similarMoviesContainer;

    @NonNull
    public final ImageView moviePoster;

    @NonNull
    public final ProgressBar loadingProgress;

    /**
     * Only bind calls this, and only after every lookup has succeeded. Many parameters share a
     * type (for example, most of them are TextViews), so passing arguments in the wrong position
     * would still compile but would attach a field to the wrong view. The call in bind must follow
     * this parameter order, which differs from the order of its lookups.
     */
    private ActivityMovieDetailsBinding(@NonNull ScrollView rootView,
            @NonNull Button backButton, @NonNull ImageView backgroundImage, @NonNull Button playButton,
            @NonNull Button watchlistButton, @NonNull LinearLayout loadingLayout, @NonNull LinearLayout errorLayout,
            @NonNull TextView errorText, @NonNull Button retryButton, @NonNull TextView movieTitle,
            @NonNull TextView movieSubtitle, @NonNull TextView movieVoteCount, @NonNull TextView movieRating,
            @NonNull TextView movieCertification, @NonNull TextView movieGenres, @NonNull TextView movieOverview,
            @NonNull TextView movieDirector, @NonNull TextView movieCast, @NonNull LinearLayout similarMoviesContainer,
            @NonNull ImageView moviePoster, @NonNull ProgressBar loadingProgress) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.backgroundImage = backgroundImage;
        this.playButton = playButton;
        this.watchlistButton = watchlistButton;
        this.loadingLayout = loadingLayout;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.retryButton = retryButton;
        this.movieTitle = movieTitle;
        this.movieSubtitle = movieSubtitle;
        this.movieVoteCount = movieVoteCount;
        this.movieRating = movieRating;
        this.movieCertification = movieCertification;
        this.movieGenres = movieGenres;
        this.movieOverview = movieOverview;
        this.movieDirector = movieDirector;
        this.movieCast = movieCast;
        this.similarMoviesContainer = similarMoviesContainer;
        this.moviePoster = moviePoster;
        this.loadingProgress = loadingProgress;
    }

    /**
     * Returns the root that was passed to bind, typed as ScrollView rather than plain View.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller decides where the returned root
     * goes.
     */
    @NonNull
    public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so that the inflater can build layout params for the root from its
        // XML attributes. attachToRoot stays false so that attaching is handled by the check
        // below.
        View root = inflater.inflate(R.layout.activity_movie_details, parent, false);
        // If attachToParent is true, parent must be non-null, because the root is added to it
        // directly. If it is false, the root is returned detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in alphabetical order of ID name, and that order decides which ID is reported
     * when several views are absent. For example, if both movie_title and play_button are missing,
     * movie_title is checked first, so the exception names it and play_button is never looked up.
     */
    @NonNull
    public static ActivityMovieDetailsBinding bind(@NonNull View rootView) {
        // Every required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // id is declared outside this labeled block so that, after a break, it still holds the ID
        // whose lookup just failed. Every break falls through to the throw below, and only the
        // return escapes the block normally. The label and the String below share a name without
        // clashing, because labels and variables live in separate namespaces.
        missingId:
        {
            // findChildViewById is generic, so its result is cast to the type of the local it is
            // assigned to. A view of another type under this ID would therefore throw
            // ClassCastException here rather than return null.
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

            id = R.id.movie_cast;
            TextView movieCast = ViewBindings.findChildViewById(rootView, id);
            if (movieCast == null) {
                break missingId;
            }

            id = R.id.movie_certification;
            TextView movieCertification = ViewBindings.findChildViewById(rootView, id);
            if (movieCertification == null) {
                break missingId;
            }

            id = R.id.movie_director;
            TextView movieDirector = ViewBindings.findChildViewById(rootView, id);
            if (movieDirector == null) {
                break missingId;
            }

            id = R.id.movie_genres;
            TextView movieGenres = ViewBindings.findChildViewById(rootView, id);
            if (movieGenres == null) {
                break missingId;
            }

            id = R.id.movie_overview;
            TextView movieOverview = ViewBindings.findChildViewById(rootView, id);
            if (movieOverview == null) {
                break missingId;
            }

            id = R.id.movie_poster;
            ImageView moviePoster = ViewBindings.findChildViewById(rootView, id);
            if (moviePoster == null) {
                break missingId;
            }

            id = R.id.movie_rating;
            TextView movieRating = ViewBindings.findChildViewById(rootView, id);
            if (movieRating == null) {
                break missingId;
            }

            id = R.id.movie_subtitle;
            TextView movieSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (movieSubtitle == null) {
                break missingId;
            }

            id = R.id.movie_title;
            TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
            if (movieTitle == null) {
                break missingId;
            }

            id = R.id.movie_vote_count;
            TextView movieVoteCount = ViewBindings.findChildViewById(rootView, id);
            if (movieVoteCount == null) {
                break missingId;
            }

            id = R.id.play_button;
            Button playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.retry_button;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.similar_movies_container;
            LinearLayout similarMoviesContainer = ViewBindings.findChildViewById(rootView, id);
            if (similarMoviesContainer == null) {
                break missingId;
            }

            id = R.id.watchlist_button;
            Button watchlistButton = ViewBindings.findChildViewById(rootView, id);
            if (watchlistButton == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. The arguments follow the
            // constructor's parameter order, not the lookup order.
            return new ActivityMovieDetailsBinding((ScrollView) rootView, backButton, backgroundImage, playButton,
                    watchlistButton, loadingLayout, errorLayout, errorText, retryButton, movieTitle, movieSubtitle,
                    movieVoteCount, movieRating, movieCertification, movieGenres, movieOverview, movieDirector, movieCast,
                    similarMoviesContainer, moviePoster, loadingProgress);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // identifies the layout ID rather than an opaque integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here puts the error at bind time with the cause named, instead of leaving a null
        // field to fail later when it is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

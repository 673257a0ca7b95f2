/*
 * Opens MovieDetailsActivity by intent with only a movie id and checks what the screen shows once
 * its loads arrive. It also checks the intents that Play and a similar-movie tile start, the
 * watchlist rows the button writes, and the error layout for an id answered with 404. Each wait
 * covers every part the screen loads, since title, cast, certification and similar movies arrive
 * separately.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The movie details screen against the stand-in server: what it shows, the watchlist button,
 * Play, a similar movie, and a movie the server does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {

    /**
     * Only movie_id is passed; all shown data comes from the server answers.
     */
    private static MovieDetailsActivity open(int movieId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                .putExtra("movie_id", movieId);
        return Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
    }

    private static String text(MovieDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMovieAndPlayOrSimilarStartTheirScreens() {
        MovieDetailsActivity activity = open(900101);
        LinearLayout similar = activity.findViewById(R.id.similar_movies_container);
        waitFor(() -> text(activity, R.id.movie_cast).length() > 0 && text(activity, R.id.movie_certification).length() > 0
                && similar.getChildCount() > 0);
        assertEquals("The Glass Harbor", text(activity, R.id.movie_title));
        assertEquals("PG-13", text(activity, R.id.movie_certification));
        assertEquals("Mara Velden", text(activity, R.id.movie_director));
        assertEquals("Jonah Pryce, Sofia Marr, Teo Brandt", text(activity, R.id.movie_cast));

        activity.findViewById(R.id.play_button).performClick();
        // getNextStartedActivity consumes the intent, so the similar-movie click below is read as
        // the next one.
        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinksActivity.class.getName(), links.getComponent().getClassName());
        assertEquals(900101, links.getIntExtra("movie_id", -1));
        assertEquals("The Glass Harbor", links.getStringExtra("movie_title"));
        assertEquals(2019, links.getIntExtra("movie_year", 0));
        // Play hands over a full w500 image URL, while the watchlist row checked in the next test
        // keeps a path starting with "/".
        assertTrue(links.getStringExtra("poster_path").startsWith("https://image.tmdb.org/t/p/w500/"));
        assertEquals("movie", links.getStringExtra("media_type"));
        assertEquals("tt9900101", links.getStringExtra("imdb_id"));

        // Similar movies share a genre: the first is the most popular such, Iron Meadow.
        similar.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900104, next.getIntExtra("movie_id", -1));
        assertEquals("Iron Meadow", next.getStringExtra("movie_title"));
    }

    @Test
    public void watchlistButtonAddsAndRemovesTheMovie() {
        MovieDetailsActivity activity = open(900105);
        LinearLayout similar = activity.findViewById(R.id.similar_movies_container);
        // All that the screen loads has arrived, so no answer reaches a later test.
        waitFor(() -> "The Quiet Orbit".equals(text(activity, R.id.movie_title)) && text(activity, R.id.movie_cast).length() > 0
                && text(activity, R.id.movie_certification).length() > 0 && similar.getChildCount() > 0);
        // A helper on the activity's context reads the same database the button writes to.
        WatchlistDatabaseHelper db = new WatchlistDatabaseHelper(activity);

        // The button toggles: the first click adds a row, the second removes it by movie id.
        activity.findViewById(R.id.watchlist_button).performClick();
        List<Movie> saved = db.getAllWatchlistMovies();
        assertEquals(1, saved.size());
        assertEquals("The Quiet Orbit", saved.get(0).getTitle());
        assertTrue(saved.get(0).getPosterPath().startsWith("/"));

        activity.findViewById(R.id.watchlist_button).performClick();
        assertFalse(db.isInWatchlist(900105));
    }

    @Test
    public void unknownMovieShowsErrorWithRetry() {
        MovieDetailsActivity activity = open(12345);
        // The error layout appears only after the 404 answer has run on the main looper.
        waitFor(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // The message carries the HTTP status code, and the loading layout is hidden in the same
        // pass.
        assertEquals("Failed to load movie details (Code: 404)", text(activity, R.id.error_text));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }
}

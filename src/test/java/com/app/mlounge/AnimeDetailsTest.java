/*
 * Robolectric tests for AnimeDetailsActivity. open builds the activity from an intent and waits
 * until loading is hidden, by which time the details or the error are in place. playEpisode taps
 * Play, picks one episode from the dialog's list and returns the intent that starts LinksActivity.
 * The tests cover a full details screen and its Play extras, a screen destroyed before its answer,
 * an unknown id, and an anime reached from the History screen with its id alone.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.idleRealTime;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The anime details screen against the stand-in's anime API: details, recommendations, Play with
 * the episode list, a screen left before its details arrive, a failed load, and the title an anime
 * opened from History plays under.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimeDetailsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AnimeDetailsActivity open(Intent intent) {
        AnimeDetailsActivity activity = Robolectric.buildActivity(AnimeDetailsActivity.class, intent).setup().get();
        // Loading is hidden after both success and failure, so the same helper serves the error
        // test.
        waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return activity;
    }

    /** Opens the episode list with Play and taps episode {@code number}. */
    private static Intent playEpisode(AnimeDetailsActivity activity, int number) {
        activity.findViewById(R.id.btn_play).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView episodes = dialog.findViewById(R.id.episodes_recycler);
        // The episode list fills asynchronously. A visible list with at least one row means the
        // episodes have arrived.
        waitFor(() -> episodes.getVisibility() == View.VISIBLE && episodes.getChildCount() > 0);
        // Scrolling first binds the row at number - 1, because findViewByPosition returns only
        // attached views. Episode 7 is position 6.
        episodes.scrollToPosition(number - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = episodes.getLayoutManager().findViewByPosition(number - 1);
        // Checks that the position maps to the right episode, e.g. "EP 7" at position 6.
        assertEquals("EP " + number, text(row, R.id.episode_number));
        row.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsDetailsAndPlayListsEpisodes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimeDetailsActivity.class)
                .putExtra("anime_id", "sky-blade-chronicle-101").putExtra("anime_name", "Sky Blade Chronicle");
        AnimeDetailsActivity activity = open(intent);
        View root = activity.getWindow().getDecorView();
        assertEquals("Sky Blade Chronicle", text(root, R.id.anime_title));
        assertEquals("Sora no Ken Kuronikuru", text(root, R.id.anime_japanese_title));
        assertEquals("TV • 12 Episodes • 24m", text(root, R.id.anime_subtitle));
        assertEquals("PG-13", text(root, R.id.anime_rating));
        assertEquals("Hoshi Media, Kaze Records", text(root, R.id.anime_producers));
        assertEquals("Action, Adventure, Fantasy", text(root, R.id.anime_genres));
        assertEquals("Ren Amagi, Yui Sora", text(root, R.id.anime_cast));
        // Recommendations share a genre, most popular first, with their episode totals.
        LinearLayout recommended = activity.findViewById(R.id.recommended_anime_container);
        assertEquals(2, recommended.getChildCount());
        assertEquals("Steel Garden", text(recommended.getChildAt(0), R.id.anime_title));
        assertEquals("3", text(recommended.getChildAt(1), R.id.anime_episodes));

        Intent links = playEpisode(activity, 7);
        assertEquals(LinksActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("anime", links.getStringExtra("media_type"));
        assertEquals("Sky Blade Chronicle", links.getStringExtra("movie_title"));
        // The episode id holds the anime id plus an "?ep=" part. The episode_number extra is the
        // tapped number, 7, which differs from the ep value.
        assertEquals("sky-blade-chronicle-101?ep=5107", links.getStringExtra("episode_id"));
        assertEquals(7, links.getIntExtra("episode_number", -1));
        assertEquals("sky-blade-chronicle-101", links.getStringExtra("anime_id"));

        // A screen left before its details arrive: the answer loads no images into it.
        Robolectric.buildActivity(AnimeDetailsActivity.class, intent).create().destroy();
        // Real time passes so the late answer reaches the destroyed screen. The test passes if
        // that raises nothing.
        idleRealTime(1000);
    }

    @Test
    public void unknownAnimeShowsErrorWithRetry() {
        AnimeDetailsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AnimeDetailsActivity.class)
                .putExtra("anime_id", "no-such-anime"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        // The message carries the HTTP status, here 404 for the unknown id.
        assertEquals("Failed to load anime details (Code: 404)", text(activity.getWindow().getDecorView(), R.id.error_text));
    }

    /** History opens the screen with the anime id alone. */
    @Test
    public void animeOpenedFromHistoryPlaysUnderItsLoadedName() {
        // Seeds a single anime row, so History has exactly one entry to open.
        new WatchlistDatabaseHelper(RuntimeEnvironment.getApplication()).saveWatchProgress(
                "anime_midnight-ramen-club-102?ep=5201_1_1", "anime", "Midnight Ramen Club", null,
                1, 1, 60_000, 1_380_000, "midnight-ramen-club-102", null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watched, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = main.findViewById(R.id.anime_history_recycler);
        // History loads its rows asynchronously. One child means the seeded row is shown.
        waitFor(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();

        AnimeDetailsActivity activity = open(shadowOf(main).getNextStartedActivity());
        // The intent had no name, so the title comes from the details the screen loaded. Episode 2
        // is picked from the list.
        assertEquals("Midnight Ramen Club", playEpisode(activity, 2).getStringExtra("movie_title"));
    }
}

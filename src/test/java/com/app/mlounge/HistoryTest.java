package com.app.mlounge;

import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The history screen from the drawer's Watched item, over rows the player would have saved: one
 * row per section, the screen each opens, and a live TV replay through the stand-in's TVNow API.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** The only row of a section after checking its title and subtitle. */
    private static View row(MainActivity main, int recyclerId, String title, String subtitle) {
        RecyclerView recycler = main.findViewById(recyclerId);
        waitFor(() -> recycler.getChildCount() == 1);
        View row = recycler.getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.history_title)).getText().toString());
        assertEquals(subtitle, ((TextView) row.findViewById(R.id.history_subtitle)).getText().toString());
        return row;
    }

    private static Intent click(MainActivity main, View row) {
        row.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void savedRowsShowPerSectionAndOpenOrReplay() {
        WatchlistDatabaseHelper db = new WatchlistDatabaseHelper(RuntimeEnvironment.getApplication());
        db.saveWatchProgress("movie_900101", "movie", "The Glass Harbor", null, 0, 0, 1_770_000, 7_080_000, null, null, null);
        db.saveWatchProgress("tv_900201_s2_e3", "tv", "Northwind Station", null, 2, 3, 60_000, 2_880_000, null, null, null);
        db.saveWatchProgress("livetv_Kids_Planet", "livetv", "Kids Planet", null, 0, 0, 5_000, 60_000,
                null, 103, "https://tvnow.to/api/links/103");
        db.saveWatchProgress("adult_cD4eF5gHi02", "adult", "Hotel Room Story", null, 0, 0, 90_000, 1_320_000, null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watched, 0);
        shadowOf(Looper.getMainLooper()).idle();

        View movie = row(main, R.id.movies_history_recycler, "The Glass Harbor", "118 min");
        assertEquals(25, ((ProgressBar) movie.findViewById(R.id.history_progress)).getProgress());
        assertEquals(900101, click(main, movie).getIntExtra("movie_id", -1));
        Intent next = click(main, row(main, R.id.tv_shows_history_recycler, "Northwind Station", "S2 E3"));
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900201, next.getIntExtra("tv_show_id", -1));
        next = click(main, row(main, R.id.adult_history_recycler, "Hotel Room Story", "22 min"));
        assertEquals(AdultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cD4eF5gHi02", next.getStringExtra("video_id"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.anime_history_empty).getVisibility());

        assertNull(click(main, row(main, R.id.live_tv_history_recycler, "Kids Planet", "1 min")));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://tvnow.to/live/103/1/index.m3u8", next.getStringExtra("stream_url"));
        assertEquals("livetv_Kids_Planet", next.getStringExtra("content_id"));
        assertEquals(103, next.getIntExtra("live_tv_pk_id", -1));
        assertEquals("https://tvnow.to/api/links/103", next.getStringExtra("live_tv_links_url"));
    }

    @Test
    public void liveTvRowWithoutStreamInfoIsNotReplayed() {
        new WatchlistDatabaseHelper(RuntimeEnvironment.getApplication()).saveWatchProgress(
                "livetv_Kids_Planet", "livetv", "Kids Planet", null, 0, 0, 5_000, 60_000, null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watched, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(click(main, row(main, R.id.live_tv_history_recycler, "Kids Planet", "1 min")));
        assertEquals("Cannot replay Live TV from history. Stream info not available.", ShadowToast.getTextOfLatestToast());
    }
}

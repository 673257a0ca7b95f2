/*
 * Builds watch history by actually playing streams in PlayerActivity, then opens the Watched
 * screen from the drawer. There it checks each section's single row, its progress bar and the
 * intent a click starts. watch plays an intent until the shown position passes five seconds and
 * returns the position shown after pausing; the movie test reuses that value for both the progress
 * percentage and the later resume toast. A live TV row fetches its links before starting the
 * player, so those tests either wait for the started activity or check that none starts. Two tests
 * write rows directly through WatchlistDatabaseHelper, one to recreate the screen during loading
 * and one for a row without stream info.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.idleRealTime;
import static com.app.mlounge.TestUtil.movieLinks;
import static com.app.mlounge.TestUtil.openDrawerItem;
import static com.app.mlounge.TestUtil.openEpisodeLinks;
import static com.app.mlounge.TestUtil.openLinks;
import static com.app.mlounge.TestUtil.playInBuiltInPlayer;
import static com.app.mlounge.TestUtil.tapStream;
import static com.app.mlounge.TestUtil.text;
import static com.app.mlounge.TestUtil.waitAdvancing;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.LiveTvChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The history screen from the drawer's Watched item, over rows that the built-in player saved
 * while the stand-in's 30-second media played: one row per section with the movie's progress, the
 * details screen each opens, resuming a movie, and a live TV replay through the stand-in's TVNow API,
 * also with the screen recreated while it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The application context used for link intents and the database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Plays the player's intent until it shows five seconds or more, leaves the player and
     * returns the position it showed when paused.
     */
    private static String watch(Intent play) {
        // setup runs create, start and resume, so playback begins right away.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        TextView position = player.get().findViewById(R.id.position_text);
        // waitAdvancing moves time forward while polling. The zero-padded "mm:ss" text compares
        // correctly as a string: "00:04" is below "00:05" and "00:05" is not.
        waitAdvancing(() -> text(position).compareTo("00:05") >= 0);
        player.pause();
        // The playback thread reports where it stopped, and the position loop then shows it.
        idleRealTime(200);
        // One more second of main-looper time lets the position loop show the stopped position
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String left = text(position);
        // Tearing the player down ends playback before the caller goes on to other screens.
        player.stop().destroy();
        return left;
    }

    /** The only row of a section after checking its title and subtitle. */
    private static View row(MainActivity main, int recyclerId, String title, String subtitle) {
        RecyclerView recycler = main.findViewById(recyclerId);
        // Waits until exactly one row is laid out; a second saved item in the same section would
        // make the wait time out.
        waitFor(() -> recycler.getChildCount() == 1);
        View row = recycler.getChildAt(0);
        assertEquals(title, text(row.findViewById(R.id.history_title)));
        assertEquals(subtitle, text(row.findViewById(R.id.history_subtitle)));
        return row;
    }

    /**
     * Gives null when the click starts no activity at once, as live TV rows do while their links
     * load.
     */
    private static Intent click(MainActivity main, View row) {
        row.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void watchedMovieShowsWithProgressOpensDetailsAndResumes() {
        LinksActivity links = openLinks(movieLinks(app));
        tapStream(links, 4);
        String left = watch(playInBuiltInPlayer(links));
        // Takes the seconds from "mm:ss", so "00:07" gives 7; the minutes can be dropped because
        // the media is 30 seconds long.
        int seconds = Integer.parseInt(left.substring(3));

        MainActivity main = openDrawerItem(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_watched);
        View movie = row(main, R.id.movies_history_recycler, "The Glass Harbor", "0 min");
        ProgressBar bar = movie.findViewById(R.id.history_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress is a percentage of 30 seconds, allowing for the second in progress. With 7
        // seconds the bar may read 23 to 26, since 700/30 = 23 and 800/30 = 26 in integer
        // division.
        assertTrue(left + " of 00:30 shows " + bar.getProgress() + "%",
                bar.getProgress() >= seconds * 100 / 30 && bar.getProgress() <= (seconds + 1) * 100 / 30);
        // A section with no rows shows its empty view instead.
        assertEquals(View.VISIBLE, main.findViewById(R.id.anime_history_empty).getVisibility());
        Intent next = click(main, movie);
        assertEquals(MovieDetailsActivity.class.getName(), next.getComponent().getClassName());

        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, next).setup().get();
        waitFor(() -> "The Glass Harbor".equals(text(details.findViewById(R.id.movie_title))));
        details.findViewById(R.id.play_button).performClick();
        // The play button on the details screen goes through the links screen again before
        // reaching the player.
        links = openLinks(shadowOf(details).getNextStartedActivity());
        tapStream(links, 4);
        Robolectric.buildActivity(PlayerActivity.class, playInBuiltInPlayer(links)).setup();
        // The resume toast must name exactly the position that watch returned.
        waitAdvancing(() -> ("Resuming from " + left).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void watchedEpisodeAndVideoOpenTheirDetailsScreens() {
        LinksActivity links = openEpisodeLinks(app);
        tapStream(links, 0);
        watch(playInBuiltInPlayer(links));
        AdultDetailsActivity video = Robolectric.buildActivity(AdultDetailsActivity.class,
                new Intent(app, AdultDetailsActivity.class).putExtra("video_id", "cD4eF5gHi02")).setup().get();
        waitFor(() -> "Hotel Room Story".equals(text(video.findViewById(R.id.video_title))));
        video.findViewById(R.id.watch_button).performClick();
        links = openLinks(shadowOf(video).getNextStartedActivity());
        tapStream(links, 0);
        watch(playInBuiltInPlayer(links));

        MainActivity main = openDrawerItem(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_watched);
        // The episode is listed under its show with season and episode, and clicking it opens the
        // show's details by its int id.
        Intent next = click(main, row(main, R.id.tv_shows_history_recycler, "Northwind Station", "S1 E2"));
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900201, next.getIntExtra("tv_show_id", -1));
        next = click(main, row(main, R.id.adult_history_recycler, "Hotel Room Story", "0 min"));
        assertEquals(AdultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cD4eF5gHi02", next.getStringExtra("video_id"));
    }

    @Test
    public void watchedLiveTvChannelReplaysFromHistory() {
        MainActivity main = openDrawerItem(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_live_tv);
        GridView grid = main.findViewById(R.id.live_tv_grid);
        waitFor(() -> grid.getCount() > 5);
        assertEquals("Kids Planet", ((LiveTvChannel) grid.getItemAtPosition(5)).getChannelName());
        grid.getChildAt(5).performClick();
        watch(playInBuiltInPlayer(main));

        // A live TV click starts nothing at once; the player intent appears only after the
        // channel's links have been fetched.
        assertNull(click(openDrawerItem(main, R.id.nav_watched), row(main, R.id.live_tv_history_recycler, "Kids Planet", "0 min")));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player gets the channel's stream URL and the pk id and links URL kept in history.
        // The content id comes from the channel name with spaces turned into underscores, so "Kids
        // Planet" becomes livetv_Kids_Planet.
        assertEquals("https://tvnow.to/live/103/1/index.m3u8", next.getStringExtra("stream_url"));
        assertEquals("livetv_Kids_Planet", next.getStringExtra("content_id"));
        assertEquals(103, next.getIntExtra("live_tv_pk_id", -1));
        assertEquals("https://tvnow.to/api/links/103", next.getStringExtra("live_tv_links_url"));
    }

    /** The screen recreated (say, turned) while a replay's links load: the answer finds it gone. */
    @Test
    public void screenRecreatedWhileALiveTvReplayLoads() {
        // This row carries a pk id and a links URL, so it can be replayed. With 60_000 it reads "1
        // min", where the 30-second plays above read "0 min".
        new WatchlistDatabaseHelper(app).saveWatchProgress("livetv_Kids_Planet", "livetv", "Kids Planet", null,
                0, 0, 5_000, 60_000, null, 103, "https://tvnow.to/api/links/103");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openDrawerItem(controller.get(), R.id.nav_watched);
        assertNull(click(main, row(main, R.id.live_tv_history_recycler, "Kids Planet", "1 min")));
        // The loading dialog shown while links load is captured before the activity is recreated.
        Dialog loading = ShadowDialog.getLatestDialog();
        // recreate replaces the activity; main still refers to the old, destroyed instance.
        controller.recreate();
        // Real time passes so that the links answer arrives after the old activity is gone.
        idleRealTime(1000);
        assertFalse(loading.isShowing());
        // The loading dialog is closed and the destroyed activity starts no player.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A live TV row saved before the stream info was kept (an older database) can't be replayed. */
    @Test
    public void liveTvRowWithoutStreamInfoIsNotReplayed() {
        // The last two arguments, pk id and links URL, are null, which is what makes the row
        // unreplayable.
        new WatchlistDatabaseHelper(app).saveWatchProgress(
                "livetv_Kids_Planet", "livetv", "Kids Planet", null, 0, 0, 5_000, 60_000, null, null, null);
        MainActivity main = openDrawerItem(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_watched);

        assertNull(click(main, row(main, R.id.live_tv_history_recycler, "Kids Planet", "1 min")));
        // Instead of starting anything, the click only shows this toast.
        assertEquals("Cannot replay Live TV from history. Stream info not available.", ShadowToast.getTextOfLatestToast());
    }
}

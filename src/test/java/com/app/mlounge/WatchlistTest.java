/*
 * Each case starts with one live TV channel saved by setUp, opens MainActivity, selects the
 * drawer's watchlist item and finds rows in the per-type recyclers. Clicks are checked through the
 * intents recorded by the Robolectric activity shadow. Movie, show, anime and adult rows start
 * their screens at once, while a live TV row starts PlayerActivity only after its links answer
 * comes, which is why those cases wait or idle real time.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.idleRealTime;
import static com.app.mlounge.TestUtil.openDrawerItem;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.TvShow;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The watchlist screen from the drawer: one row per saved type, each opening its screen, a channel
 * whose screen is left before its links arrive, and a long press that removes a live TV channel.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

    private WatchlistDatabaseHelper db;

    @Before
    public void setUp() {
        db = new WatchlistDatabaseHelper(RuntimeEnvironment.getApplication());
        // Saved before every case, so each opened watchlist shows this channel in the live TV
        // section.
        db.addLiveTvChannelToWatchlist("Metro News 24", "https://tvnow.to/logos/101.png", null, "TVNow", "US", "News",
                101, "https://tvnow.to/api/links/101");
    }

    private MainActivity openWatchlist() {
        // visible() attaches the window so the clicks below reach laid-out views; the menu action
        // runs the drawer's handler, and idling the main looper runs what it posted before the
        // caller looks up views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first row of a section after checking its title and subtitle. */
    private static View row(MainActivity main, int recyclerId, String title, String subtitle) {
        RecyclerView recycler = main.findViewById(recyclerId);
        // Exactly one child, since each section holds one saved item here, so the title check does
        // not read a section before its item is shown.
        waitFor(() -> recycler.getChildCount() == 1);
        View row = recycler.getChildAt(0);
        // Rows of every section use the similar_title and similar_subtitle ids.
        assertEquals(title, ((TextView) row.findViewById(R.id.similar_title)).getText().toString());
        assertEquals(subtitle, ((TextView) row.findViewById(R.id.similar_subtitle)).getText().toString());
        return row;
    }

    private static Intent clickAndGetStarted(MainActivity main, View row) {
        row.performClick();
        // Pops the intent the click started, or null when it started none, so each call sees only
        // its own click.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void savedItemsOfEachTypeShowAndOpenTheirScreens() {
        Movie movie = new Movie();
        movie.setId(900101);
        movie.setTitle("Starfall Protocol");
        movie.setPosterPath("/starfall.jpg");
        // The row's subtitle shows only the year of this date, 2024.
        movie.setReleaseDate("2024-03-15");
        db.addToWatchlist(movie);
        TvShow show = new TvShow();
        show.setId(800201);
        show.setName("Kingdoms of Ash");
        show.setFirstAirDate("2021-09-10");
        db.addTvShowToWatchlist(show);
        // Of these values the row subtitle shows the rating, PG-13.
        db.addAnimeToWatchlist("steel-garden-12", "Steel Garden", "https://anime-api.example/posters/steel.jpg", "PG-13", 12);
        // The subtitle shows the duration text 12:34, not the rating or the number after it.
        db.addAdultVideoToWatchlist("aB3xY9kLm01", "Sunset Beach Walk",
                "https://api.videos.example/thumbs/aB3xY9kLm01/1_640.jpg", "4.52", "12:34", 152340);
        MainActivity main = openWatchlist();

        Intent next = clickAndGetStarted(main, row(main, R.id.movies_watchlist_recycler, "Starfall Protocol", "2024"));
        assertEquals(MovieDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900101, next.getIntExtra("movie_id", -1));

        next = clickAndGetStarted(main, row(main, R.id.tv_shows_watchlist_recycler, "Kingdoms of Ash", "2021"));
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(800201, next.getIntExtra("tv_show_id", -1));

        next = clickAndGetStarted(main, row(main, R.id.anime_watchlist_recycler, "Steel Garden", "PG-13"));
        assertEquals(AnimeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("steel-garden-12", next.getStringExtra("anime_id"));

        next = clickAndGetStarted(main, row(main, R.id.adult_watchlist_recycler, "Sunset Beach Walk", "12:34"));
        assertEquals(AdultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("aB3xY9kLm01", next.getStringExtra("video_id"));

        // A live TV channel plays at once with the stream the stand-in's TVNow API names.
        row(main, R.id.live_tv_watchlist_recycler, "Metro News 24", "TVNow").performClick();
        // peek leaves the intent in place, so the next line can pop and check it once the links
        // answer has started the player.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // The stream URL comes from the links answer, not the saved links URL itself.
        assertEquals("https://tvnow.to/live/101/1/index.m3u8", next.getStringExtra("stream_url"));
    }

    /** A channel tapped and the screen left before its links arrive: nothing plays. */
    @Test
    public void channelTappedThenScreenLeftBeforeItsLinksArrive() {
        MainActivity main = openWatchlist();
        row(main, R.id.live_tv_watchlist_recycler, "Metro News 24", "TVNow").performClick();
        // Leaves for settings before the links answer comes; the real time idled next gives that
        // answer the chance to arrive.
        openDrawerItem(main, R.id.nav_settings);
        idleRealTime(1000);
        // Null: the late answer started no player.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void longPressRemovesLiveTvChannel() {
        MainActivity main = openWatchlist();
        row(main, R.id.live_tv_watchlist_recycler, "Metro News 24", "TVNow").performLongClick();

        // The long press deletes from the database at once, and the section switches to its empty
        // view.
        assertEquals(0, db.getLiveTvWatchlistCount());
        assertEquals("Metro News 24 removed from watchlist", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.live_tv_watchlist_recycler).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.live_tv_watchlist_empty).getVisibility());
    }
}

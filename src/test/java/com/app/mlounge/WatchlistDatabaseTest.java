/*
 * Writes watch progress rows through WatchlistDatabaseHelper, whose saveWatchProgress takes
 * content id, type, title, image, season, episode, position, duration, anime id, pk id and links
 * url, and reads them back by content id or per type through getWatchHistory(type, limit). The
 * second case writes a bare database file at version 4 before the helper first uses it, so the
 * helper's upgrade path runs.
 */
package com.app.mlounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.database.WatchlistDatabaseHelper.WatchProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Watch progress rows written and read back through WatchlistDatabaseHelper: the fields of each
 * section, a later save replacing the row, and an older install's database upgraded.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistDatabaseTest {

    /**
     * JUnit builds a fresh instance for each case, so each case gets its own helper; the upgrade
     * case writes the file after this constructor has run.
     */
    private final WatchlistDatabaseHelper db = new WatchlistDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void watchProgressRowsRoundTripAndASaveReplacesTheRow() {
        db.saveWatchProgress("tv_900201_s1_e2", "tv", "Northwind Station", "https://image.tmdb.org/t/p/w500/n.jpg",
                1, 2, 45_000, 60_000, null, null, null);
        db.saveWatchProgress("anime_sky-blade-chronicle-101?ep=5103_1_3", "anime", "Sky Blade Chronicle", null,
                1, 3, 10_000, 1_440_000, "sky-blade-chronicle-101", null, null);
        db.saveWatchProgress("livetv_Metro_News_24", "livetv", "Metro News 24", null,
                0, 0, 5_000, 3_600_000, null, 101, "https://tvnow.to/api/links/101");

        WatchProgress tv = db.getWatchProgress("tv_900201_s1_e2");
        assertEquals(1, tv.season);
        assertEquals(2, tv.episode);
        // 45,000 of 60,000 gives 75 percent.
        assertEquals(75f, db.getProgressPercentage("tv_900201_s1_e2"), 0.001f);
        assertNull(tv.pkId);
        // Each type has one row here, so the first history entry is the one saved above.
        assertEquals("sky-blade-chronicle-101", db.getWatchHistory("anime", 20).get(0).animeId);
        WatchProgress live = db.getWatchHistory("livetv", 20).get(0);
        assertEquals("Metro News 24", live.title);
        assertEquals(Integer.valueOf(101), live.pkId);
        assertEquals("https://tvnow.to/api/links/101", live.linksUrl);

        // One row per content id: a later save replaces it whole, values it leaves out included.
        db.saveWatchProgress("livetv_Metro_News_24", "livetv", "Metro News 24", null,
                0, 0, 9_000, 3_600_000, null, null, null);
        live = db.getWatchProgress("livetv_Metro_News_24");
        assertEquals(9_000, live.position);
        // Null because the second save passed null, not the earlier 101: the row is replaced, not
        // merged.
        assertNull(live.pkId);
        assertNull(live.linksUrl);
        // Still one row, as both saves used the same content id.
        assertEquals(1, db.getWatchHistory("livetv", 20).size());
        assertTrue(db.deleteWatchProgress("livetv_Metro_News_24"));
        assertNull(db.getWatchProgress("livetv_Metro_News_24"));
    }

    /** An install at version 4 gets the live TV and progress tables with their later columns. */
    @Test
    public void versionFourDatabaseUpgrades() {
        // Only the version is set and the file has no tables, so the case uses only tables the
        // upgrade from 4 creates; closing it lets the helper open the file and find version 4.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("watchlist.db"), null);
        old.setVersion(4);
        old.close();

        assertTrue(db.addLiveTvChannelToWatchlist("Metro News 24", null, null, "TVNow", "US", "News",
                101, "https://tvnow.to/api/links/101"));
        assertEquals(Integer.valueOf(101), db.getAllWatchlistLiveTvChannels().get(0).pkId);
        db.saveWatchProgress("livetv_Metro_News_24", "livetv", "Metro News 24", "https://tvnow.to/logos/101.png",
                0, 0, 5_000, 60_000, null, 101, "https://tvnow.to/api/links/101");
        assertEquals("https://tvnow.to/api/links/101", db.getWatchProgress("livetv_Metro_News_24").linksUrl);
    }
}

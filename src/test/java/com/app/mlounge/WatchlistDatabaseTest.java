package com.app.mlounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.database.WatchlistDatabaseHelper.WatchProgress;
import com.app.mlounge.database.WatchlistDatabaseHelper.WatchlistItem;
import com.app.mlounge.models.Anime;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.TvShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Watchlist entries of every type and watch progress rows written and read back through
 * WatchlistDatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistDatabaseTest {

    private final WatchlistDatabaseHelper db = new WatchlistDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void watchlistEntriesOfEveryTypeRoundTrip() {
        Movie movie = new Movie();
        movie.setId(900101);
        movie.setTitle("The Glass Harbor");
        movie.setPosterPath("/glass.jpg");
        movie.setReleaseDate("2019-05-10");
        movie.setVoteAverage(7.4);
        assertTrue(db.addToWatchlist(movie));
        assertFalse(db.addToWatchlist(movie));
        Movie savedMovie = db.getAllWatchlistMovies().get(0);
        assertEquals("The Glass Harbor", savedMovie.getTitle());
        assertEquals("https://image.tmdb.org/t/p/w500/glass.jpg", savedMovie.getFullPosterPath());
        assertEquals("2019-05-10", savedMovie.getReleaseDate());
        assertEquals(7.4, savedMovie.getVoteAverage(), 0.001);

        TvShow show = new TvShow();
        show.setId(900201);
        show.setName("Northwind Station");
        show.setFirstAirDate("2017-01-15");
        assertTrue(db.addTvShowToWatchlist(show));
        assertEquals("2017", db.getAllWatchlistTvShows().get(0).getDisplayYear());

        assertTrue(db.addAnimeToWatchlist("sky-blade-chronicle-101", "Sky Blade Chronicle",
                "https://anime-api.example/img/sky.jpg", "PG-13", 12));
        Anime anime = db.getAllWatchlistAnime().get(0);
        assertEquals("Sky Blade Chronicle", anime.getName());
        assertEquals("https://anime-api.example/img/sky.jpg", anime.getPosterUrl());
        assertEquals(12, anime.getEpisodes().getTotalEpisodes());

        assertTrue(db.addAdultVideoToWatchlist("aB3xY9kLm01", "Sunset Beach Walk", "https://api.videos.example/t.jpg",
                "4.52", "12:34", 152340));
        WatchlistItem video = db.getAllWatchlistAdultVideos().get(0);
        assertEquals("aB3xY9kLm01", video.id);
        assertEquals("adult", video.contentType);
        assertEquals("12:34", video.subtitle);

        assertEquals(3, db.getTotalWatchlistCount());
        assertTrue(db.removeFromWatchlist(900101));
        assertTrue(db.removeTvShowFromWatchlist(900201));
        assertTrue(db.removeAnimeFromWatchlist("sky-blade-chronicle-101"));
        assertTrue(db.removeAdultVideoFromWatchlist("aB3xY9kLm01"));
        assertEquals(0, db.getTotalWatchlistCount() + db.getAdultWatchlistCount());
    }

    @Test
    public void liveTvEntriesKeepPkIdAndLinksUrlAndNullStaysNull() {
        assertTrue(db.addLiveTvChannelToWatchlist("Metro News 24", "https://tvnow.to/logos/101.png", null, "TVNow",
                "US", "News", 101, "https://tvnow.to/api/links/101"));
        assertTrue(db.addLiveTvChannelToWatchlist("Metro News 24", null, null, "ddl", "US", "News", null, null));
        assertTrue(db.isLiveTvChannelInWatchlist("Metro News 24", "TVNow"));

        List<WatchlistItem> channels = db.getAllWatchlistLiveTvChannels();
        assertEquals(2, channels.size());
        for (WatchlistItem channel : channels) {
            assertEquals("livetv", channel.contentType);
            assertEquals(channel.subtitle, channel.extraData);
            if ("TVNow".equals(channel.subtitle)) {
                assertEquals(Integer.valueOf(101), channel.pkId);
                assertEquals("https://tvnow.to/api/links/101", channel.linksUrl);
            } else {
                assertNull(channel.pkId);
                assertNull(channel.linksUrl);
            }
        }
        assertTrue(db.removeLiveTvChannelFromWatchlist("Metro News 24", "ddl"));
        assertEquals(1, db.getLiveTvWatchlistCount());
    }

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
        assertEquals(75f, db.getProgressPercentage("tv_900201_s1_e2"), 0.001f);
        assertNull(tv.pkId);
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
        assertNull(live.pkId);
        assertNull(live.linksUrl);
        assertEquals(1, db.getWatchHistory("livetv", 20).size());
        assertTrue(db.deleteWatchProgress("livetv_Metro_News_24"));
        assertNull(db.getWatchProgress("livetv_Metro_News_24"));
    }
}

/*
 * Follows sources from the details screens into LinksActivity and on into the built-in player. It
 * checks what the links screen logs and which extras it hands to PlayerActivity. TestUtil helpers
 * open the links screen, tap a stream by grid position and choose the built-in player, returning
 * the player intent. The tests then read its URL, type, headers, subtitles and content id, and two
 * of them start the player and wait for the 30-second duration. The torrent test first writes a
 * Real-Debrid token into shared preferences, and the pixeldrain test rewrites one stream's URL in
 * place before tapping it.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.movieLinks;
import static com.app.mlounge.TestUtil.openEpisodeLinks;
import static com.app.mlounge.TestUtil.openLinks;
import static com.app.mlounge.TestUtil.pickEpisode;
import static com.app.mlounge.TestUtil.playInBuiltInPlayer;
import static com.app.mlounge.TestUtil.tapStream;
import static com.app.mlounge.TestUtil.text;
import static com.app.mlounge.TestUtil.waitAdvancing;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalin.api.models.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The links screen against the stand-in sites: reached from the TV show and anime details
 * screens, it lists the sources with its log, and the built-in player chosen in the player dialog
 * gets the stream's URL, headers and subtitles; a torrent plays through a logged-in Real-Debrid
 * account; a pixeldrain share link reaches the built-in player as its file URL.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * Context for building intents and reaching shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tvEpisodeFromDetailsListsSourcesAndPlaysWithHeaders() {
        LinksActivity links = openEpisodeLinks(app);
        assertEquals("Northwind Station - S1E2", text(links.findViewById(R.id.links_title)));
        String log = text(links.findViewById(R.id.log_viewer));
        // The markers are matched as substrings, so their order and any other log lines do not
        // matter; the log text itself is the failure message.
        assertTrue(log, log.contains("✓ Cinema HQ found 1 stream(s)") && log.contains("○ KMMovies no streams")
                && log.contains("✓ Search complete! Found 7 total streams"));
        GridView grid = links.findViewById(R.id.streams_grid);
        // Read before tapping, so the intent's URL can be compared with this same Stream.
        Stream vixsrc = (Stream) grid.getItemAtPosition(3);
        assertEquals("Vixsrc", vixsrc.getProvider());

        tapStream(links, 3);
        Intent play = playInBuiltInPlayer(links);
        assertEquals(vixsrc.getUrl(), play.getStringExtra("stream_url"));
        assertEquals("hls", play.getStringExtra("stream_type"));
        // Headers travel as a Bundle keyed by header name.
        Bundle headers = play.getBundleExtra("stream_headers");
        assertEquals("https://vixsrc.to/tv/900201/1/2", headers.getString("Referer"));
        assertEquals("https://vixsrc.to", headers.getString("Origin"));
        // The English subtitle that the subtitle search found for the episode.
        String subtitles = play.getStringExtra("stream_subtitles");
        // Subtitles arrive as one "Language:URL" string.
        assertTrue(subtitles, subtitles.startsWith("English:https://sub.wyzie.ru/c/")
                && subtitles.endsWith("/Northwind.Station.S1E2.en.srt"));
        // Built from the show id, season and episode, here 900201, 1 and 2.
        assertEquals("tv_900201_s1_e2", play.getStringExtra("content_id"));

        // The player loads the token-checked playlist and its 30-second segment.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        // Ready means the duration reads 00:30 and the loading spinner is gone; waitAdvancing
        // moves time forward so the playlist load can finish.
        waitAdvancing(() -> "00:30".equals(text(player.findViewById(R.id.duration_text)))
                && player.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        assertEquals("Northwind Station", text(player.findViewById(R.id.player_title)));
    }

    @Test
    public void animeEpisodeFromDetailsPlaysWithSubtitles() {
        AnimeDetailsActivity details = Robolectric.buildActivity(AnimeDetailsActivity.class,
                new Intent(app, AnimeDetailsActivity.class).putExtra("anime_id", "sky-blade-chronicle-101")
                        .putExtra("anime_name", "Sky Blade Chronicle")).setup().get();
        waitFor(() -> "Sky Blade Chronicle".equals(text(details.findViewById(R.id.anime_title))));
        details.findViewById(R.id.btn_play).performClick();
        // pickEpisode(2) picks the third entry, which the links title shows as EP 3.
        pickEpisode(2);

        LinksActivity links = openLinks(shadowOf(details).getNextStartedActivity());
        assertEquals("Sky Blade Chronicle - EP 3", text(links.findViewById(R.id.links_title)));
        tapStream(links, 0);
        Intent play = playInBuiltInPlayer(links);
        String media = "https://anime-api.example/media/sky-blade-chronicle-101/3/sub-hd-1/";
        assertEquals(media + "master.m3u8", play.getStringExtra("stream_url"));
        // The subtitle sits beside the master playlist under the same media path.
        assertEquals("English:" + media + "eng-2.vtt", play.getStringExtra("stream_subtitles"));
        assertEquals("https://megacloud.blog/", play.getBundleExtra("stream_headers").getString("Referer"));
        assertEquals("anime_sky-blade-chronicle-101?ep=5103_1_3", play.getStringExtra("content_id"));

        // The subtitle picker offers the caption track next to "Off".
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        waitAdvancing(() -> "00:30".equals(text(player.findViewById(R.id.duration_text)))
                && player.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        player.findViewById(R.id.subtitles_button).performClick();
        RecyclerView tracks = ShadowDialog.getLatestDialog().findViewById(R.id.tracks_recycler);
        // Waits until every adapter item is laid out, so the labels read below cover the whole
        // list.
        waitFor(() -> tracks.getChildCount() > 1 && tracks.getChildCount() == tracks.getAdapter().getItemCount());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tracks.getChildCount(); i++) {
            labels.add(text(tracks.getChildAt(i).findViewById(R.id.track_label)));
        }
        assertEquals("Off", labels.get(0));
        // The track that the extra named English is listed here as ENGLISH.
        assertTrue(labels.toString(), labels.contains("ENGLISH"));
    }

    @Test
    public void torrentPlaysThroughLoggedInRealDebrid() {
        // Stored as RealDebridManager stores a token after the device login.
        app.getSharedPreferences("real_debrid_prefs", Context.MODE_PRIVATE).edit()
                .putString("access_token", "RDSTANDINAPITOKEN0001")
                .putLong("token_expiry", System.currentTimeMillis() + 3_600_000).commit();

        // With the token stored, the movie lists 11 streams and the torrent sits at position 9.
        LinksActivity links = openLinks(movieLinks(app));
        GridView grid = links.findViewById(R.id.streams_grid);
        assertEquals(11, grid.getCount());
        Stream torrent = (Stream) grid.getItemAtPosition(9);
        assertEquals("Torrentio", torrent.getProvider());
        assertEquals("1080p", torrent.getQuality());

        tapStream(links, 9);
        Intent play = playInBuiltInPlayer(links);
        // The resolved link holds a 13-character word id and the torrent's file name; the regex
        // accepts any such id.
        assertTrue(play.getStringExtra("stream_url"),
                play.getStringExtra("stream_url").matches("https://real-debrid\\.com/dl/\\w{13}/The\\.Glass\\.Harbor\\.2019\\.1080p\\.WEB-DL\\.mp4"));
        // Movie content ids are movie_ followed by the movie id.
        assertEquals("movie_900101", play.getStringExtra("content_id"));
    }

    @Test
    public void pixeldrainShareLinkReachesBuiltInPlayerAsFileUrl() {
        LinksActivity links = openLinks(movieLinks(app));
        // A site that answers with a pixeldrain share page instead of the file.
        ((Stream) ((GridView) links.findViewById(R.id.streams_grid)).getItemAtPosition(4))
                .setUrl("https://pixeldrain.com/u/AbCd1234");

        tapStream(links, 4);
        // The share path /u/<id> becomes the API file path /api/file/<id>, keeping the id
        // AbCd1234.
        assertEquals("https://pixeldrain.com/api/file/AbCd1234", playInBuiltInPlayer(links).getStringExtra("stream_url"));
    }
}

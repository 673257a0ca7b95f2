/*
 * Runs SysalinApi queries: getStreams asks every registered provider for a SearchQuery and returns
 * their streams grouped in registration order, an overload reports each provider's outcome through
 * a ProgressCallback, and getStreamsFromProvider asks only the provider whose name matches,
 * ignoring case. Providers that do not take a query's type contribute nothing, and torrent streams
 * join the TV results once a TorrentChecker reports a debrid login.
 */
package com.sysalin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.providers.TorrentioProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SysalinApi against the stand-in sites: streams across providers for a movie, a TV episode, an
 * anime episode and an adult video, one provider by name, and a provider the site answers with an
 * error.
 */
@RunWith(RobolectricTestRunner.class)
public class SysalinApiTest {

    /**
     * JUnit builds a new instance, and so a new api, per case; tearDown shuts it down after every
     * case.
     */
    private final SysalinApi api = new SysalinApi();

    @After
    public void tearDown() {
        api.shutdown();
    }

    /**
     * Keeps order and duplicates, so the comparisons below check how many streams each provider
     * gave and in what order.
     */
    private static List<String> providers(List<Stream> streams) {
        List<String> names = new ArrayList<>();
        for (Stream stream : streams) {
            names.add(stream.getProvider());
        }
        return names;
    }

    private static SearchQuery movie() {
        SearchQuery query = new SearchQuery("900101", "movie");
        query.setTitle("The Glass Harbor");
        query.setYear(2019);
        query.setImdbId("tt9900101");
        return query;
    }

    @Test
    public void movieStreamsComeFromEverySiteInRegistrationOrder() {
        List<Stream> streams = api.getStreams(movie());

        // One stream per provider for this movie, in registration order.
        assertEquals(List.of("Sysalin", "VidZee", "VidSrc", "Vixsrc", "UHDMovies", "MoviesMod", "4KHDHub", "KMMovies"),
                providers(streams));
        assertEquals("https://sysalin.example/media/movie-900101/master.m3u8", streams.get(0).getUrl());
        assertEquals("hls", streams.get(0).getStreamType());
        assertEquals("https://sysalin.example/embed/movie/900101", streams.get(0).getHeaders().get("Referer"));
        // The fourth stream's URL ends in a query string, so only its start is compared.
        assertTrue(streams.get(3).getUrl().startsWith("https://vixsrc.to/playlist/movie-900101?"));
        assertEquals("https://vixsrc.to", streams.get(3).getHeaders().get("Origin"));
        // The eighth provider names its file from the title with dots for spaces and serves mp4
        // rather than hls.
        assertEquals("https://kmmovies.example/media/movie-900101/The.Glass.Harbor.mp4", streams.get(7).getUrl());
        assertEquals("mp4", streams.get(7).getStreamType());
    }

    @Test
    public void tvEpisodeGoesOnPastAFailingSiteAndAddsTorrentsForDebridUsers() {
        // One debrid service logged in is enough here for the torrent provider to add streams.
        api.setTorrentChecker(new TorrentioProvider.TorrentChecker() {
            @Override
            public boolean isRealDebridLoggedIn() {
                return true;
            }

            @Override
            public boolean isPremiumizeLoggedIn() {
                return false;
            }
        });
        SearchQuery query = new SearchQuery("900201", "tv");
        query.setTitle("Northwind Station");
        query.setImdbId("tt9900201");
        query.setSeason(1);
        query.setEpisode(2);
        // Synchronized so that callbacks, if providers report from several threads, add without
        // corrupting the list.
        List<String> done = Collections.synchronizedList(new ArrayList<>());
        List<Stream> streams = api.getStreams(query, new ProgressCallback() {
            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onProviderStart(String providerName) {
            }

            @Override
            public void onProviderComplete(String providerName, int streamCount) {
                done.add(providerName + "=" + streamCount);
            }

            @Override
            public void onProviderError(String providerName, String error) {
                done.add(providerName + " failed");
            }
        });

        // KMMovies' site answers 404 for TV; the other sites and Torrentio still deliver.
        assertTrue(done.contains("KMMovies=0"));
        assertEquals(List.of("Sysalin", "VidZee", "VidSrc", "Vixsrc", "UHDMovies", "MoviesMod", "4KHDHub",
                "Torrentio", "Torrentio", "Torrentio"), providers(streams));
        // The third stream's path carries id, season and episode as tv-900201-1-2.
        assertEquals("https://vidsrc.example/media/tv-900201-1-2/master.m3u8", streams.get(2).getUrl());
        Stream torrent = streams.get(8);
        assertTrue(torrent.isTorrent());
        // The second torrent stream: a 40-character lowercase hex info hash and file index 1.
        assertTrue(torrent.getInfoHash().matches("[0-9a-f]{40}"));
        assertEquals(Integer.valueOf(1), torrent.getFileIdx());
        assertEquals("1080p", torrent.getQuality());
        assertEquals("Northwind.Station.S01.1080p.WEB-DL", torrent.getTitle());
    }

    @Test
    public void animeAndAdultStreamsCarryTheirHeadersAndSubtitles() {
        // The episode id doubles as the query id; only one provider takes anime.
        SearchQuery anime = new SearchQuery("sky-blade-chronicle-101?ep=5103", "anime");
        anime.setTitle("Sky Blade Chronicle");
        anime.setEpisodeId("sky-blade-chronicle-101?ep=5103");
        List<Stream> animeStreams = api.getStreams(anime);
        assertEquals(List.of("HiAnime"), providers(animeStreams));
        Stream episode = animeStreams.get(0);
        assertEquals("https://anime-api.example/media/sky-blade-chronicle-101/3/sub-hd-1/master.m3u8", episode.getUrl());
        assertEquals("https://megacloud.blog", episode.getHeaders().get("Origin"));
        assertEquals(1, episode.getSubtitles().size());
        assertEquals("English", episode.getSubtitles().get(0).getLanguage());
        assertEquals("https://anime-api.example/media/sky-blade-chronicle-101/3/sub-hd-1/eng-2.vtt",
                episode.getSubtitles().get(0).getUrl());

        // Only an id is set; the adult provider gives three streams, the third being 1080p with
        // the site's referer.
        List<Stream> adult = api.getStreams(new SearchQuery("aB3xY9kLm01", "adult"));
        assertEquals(List.of("Eporner", "Eporner", "Eporner"), providers(adult));
        assertEquals("https://resolver-api.example/media/aB3xY9kLm01/1080p.mp4", adult.get(2).getUrl());
        assertEquals("1080p", adult.get(2).getQuality());
        assertEquals("https://www.eporner.com/", adult.get(2).getHeaders().get("Referer"));
    }

    @Test
    public void oneProviderByNameIgnoringCase() {
        // A lowercase name still selects the provider.
        List<Stream> streams = api.getStreamsFromProvider(movie(), "uhdmovies");
        assertEquals(List.of("UHDMovies"), providers(streams));
        assertEquals("https://uhdmovies.example/media/movie-900101/The.Glass.Harbor.mp4", streams.get(0).getUrl());

        // HiAnime does not take movies, so asking it gives nothing.
        assertTrue(api.getStreamsFromProvider(movie(), "HiAnime").isEmpty());
    }
}

package com.app.mlounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.mlounge.models.AnimeDetailsResponse;
import com.app.mlounge.models.Episode;
import com.app.mlounge.models.LiveTvChannel;
import com.app.mlounge.models.TVNowResponse;
import com.app.mlounge.models.TvShow;
import com.app.mlounge.models.TvShowDetails;
import com.app.mlounge.models.TvShowResponse;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The rules the models add to the JSON they are read from, parsed with a plain Gson as the app's
 * Retrofit converter does: full image URLs, the display year, episode totals and the live TV
 * channel a TVNow entry becomes.
 */
public class ModelMappingTest {

    private final Gson gson = new Gson();

    @Test
    public void tmdbPathsBecomeFullImageUrlsAndNullStaysNull() {
        TvShowDetails details = gson.fromJson(
                "{\"id\":1,\"poster_path\":\"/p.jpg\",\"backdrop_path\":\"/b.jpg\"}", TvShowDetails.class);
        assertEquals("https://image.tmdb.org/t/p/w500/p.jpg", details.getFullPosterPath());
        assertEquals("https://image.tmdb.org/t/p/w780/b.jpg", details.getFullBackdropPath());
        details = gson.fromJson("{\"id\":1,\"poster_path\":null}", TvShowDetails.class);
        assertNull(details.getFullPosterPath());
        assertNull(details.getFullBackdropPath());

        assertEquals("https://image.tmdb.org/t/p/w500/s.jpg",
                gson.fromJson("{\"still_path\":\"/s.jpg\"}", Episode.class).getFullStillPath());
        assertNull(gson.fromJson("{\"episode_number\":1}", Episode.class).getFullStillPath());
        assertEquals("https://image.tmdb.org/t/p/w500/x.jpg",
                gson.fromJson("{\"poster_path\":\"/x.jpg\"}", TvShow.class).getFullPosterPath());
    }

    @Test
    public void displayYearIsFirstFourCharactersOrNa() {
        TvShowResponse page = gson.fromJson("{\"results\":[{\"first_air_date\":\"2011-04-17\"},"
                + "{\"first_air_date\":\"\"},{\"name\":\"No date\"}]}", TvShowResponse.class);
        assertEquals("2011", page.getResults().get(0).getDisplayYear());
        assertEquals("N/A", page.getResults().get(1).getDisplayYear());
        assertEquals("N/A", page.getResults().get(2).getDisplayYear());
    }

    @Test
    public void episodeTotalIsTheLargerCountAndNullReadsAsZero() {
        AnimeDetailsResponse response = gson.fromJson("{\"status\":200,\"data\":{"
                + "\"anime\":{\"info\":{\"name\":\"A\",\"stats\":{\"episodes\":{\"sub\":12,\"dub\":8}}}},"
                + "\"recommendedAnimes\":[{\"id\":\"r1\",\"episodes\":{\"sub\":null,\"dub\":3}},"
                + "{\"id\":\"r2\",\"episodes\":{\"sub\":null,\"dub\":null}}]}}", AnimeDetailsResponse.class);
        assertEquals(12, response.getData().getAnime().getInfo().getStats().getEpisodes().getTotalEpisodes());
        assertEquals(3, response.getData().getRecommendedAnimes().get(0).getEpisodes().getTotalEpisodes());
        assertEquals(0, response.getData().getRecommendedAnimes().get(1).getEpisodes().getTotalEpisodes());
    }

    @Test
    public void tvNowEntryBecomesTvNowChannelWithLinksUrl() {
        TVNowResponse response = gson.fromJson("{\"channels\":[{\"pk_id\":42,\"name\":\"Metro News 24\","
                + "\"logo\":\"https://tvnow.to/logos/42.png\",\"country\":\"US\",\"category\":\"News\"},"
                + "{\"name\":\"No Id\"}]}", TVNowResponse.class);
        LiveTvChannel channel = response.getChannels().get(0).toLiveTvChannel();
        assertEquals("Metro News 24", channel.getChannelName());
        assertEquals("https://tvnow.to/logos/42.png", channel.getLogoUrl());
        assertEquals("TVNow", channel.getProvider());
        assertEquals("US", channel.getCountry());
        assertEquals("News", channel.getCategory());
        assertEquals(Integer.valueOf(42), channel.getPkId());
        assertEquals("https://tvnow.to/api/links/42", channel.getLinksUrl());
        assertNull(channel.getStreamUrl());

        channel = response.getChannels().get(1).toLiveTvChannel();
        assertNull(channel.getPkId());
        assertNull(channel.getLinksUrl());
        assertEquals("TVNow", channel.getProvider());
    }
}

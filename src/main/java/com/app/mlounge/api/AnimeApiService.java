package com.app.mlounge.api;

import com.app.mlounge.models.AnimeDetailsResponse;
import com.app.mlounge.models.AnimeEpisodesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Anime API endpoints, relative to the client's base URL. The anime id is a slug such as
 * "steinsgate-3".
 */
public interface AnimeApiService {

    @GET("anime/{animeId}")
    Call<AnimeDetailsResponse> getAnimeDetails(@Path("animeId") String animeId);

    @GET("anime/{animeId}/episodes")
    Call<AnimeEpisodesResponse> getAnimeEpisodes(@Path("animeId") String animeId);
}

/*
 * Declares the anime API requests as Retrofit Calls that the caller runs with execute or enqueue.
 * Gson parses each response into the matching model.
 */
package com.app.mlounge.api;

import com.app.mlounge.models.AnimeDetailsResponse;
import com.app.mlounge.models.AnimeEpisodesResponse;
import com.app.mlounge.models.AnimeHomeResponse;
import com.app.mlounge.models.AnimeSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Anime API endpoints, relative to the client's base URL. The anime id is a slug such as
 * "steinsgate-3". In searchAnime a null filter leaves that parameter out of the request.
 */
public interface AnimeApiService {

    /**
     * The slug is path-encoded, so a slash inside it is escaped instead of adding a path segment.
     */
    @GET("anime/{animeId}")
    Call<AnimeDetailsResponse> getAnimeDetails(@Path("animeId") String animeId);

    @GET("anime/{animeId}/episodes")
    Call<AnimeEpisodesResponse> getAnimeEpisodes(@Path("animeId") String animeId);

    @GET("home")
    Call<AnimeHomeResponse> getAnimeHome();

    @GET("search")
    Call<AnimeSearchResponse> searchAnime(
            @Query("q") String query,
            @Query("page") int page,
            @Query("genres") String genres,
            @Query("type") String type,
            @Query("status") String status,
            @Query("language") String language,
            @Query("sort") String sort
    );
}

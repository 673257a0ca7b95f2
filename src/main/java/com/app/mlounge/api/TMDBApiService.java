package com.app.mlounge.api;

import com.app.mlounge.models.ExternalIds;
import com.app.mlounge.models.SeasonDetails;
import com.app.mlounge.models.TvContentRatingsResponse;
import com.app.mlounge.models.TvShowCredits;
import com.app.mlounge.models.TvShowDetails;
import com.app.mlounge.models.TvShowResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * TMDB v3 endpoints, relative to "https://api.themoviedb.org/3/". Every call takes the API key as
 * the api_key query parameter. getSeasonDetails takes it last, after the season number.
 */
public interface TMDBApiService {

    @GET("tv/{tv_id}")
    Call<TvShowDetails> getTvShowDetails(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey
    );

    @GET("tv/{tv_id}/credits")
    Call<TvShowCredits> getTvShowCredits(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey
    );

    @GET("tv/{tv_id}/external_ids")
    Call<ExternalIds> getTvShowExternalIds(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey
    );

    @GET("tv/{tv_id}/content_ratings")
    Call<TvContentRatingsResponse> getTvShowContentRatings(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey
    );

    @GET("tv/{tv_id}/similar")
    Call<TvShowResponse> getSimilarTvShows(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey,
            @Query("page") int page
    );

    @GET("tv/{tv_id}/season/{season_number}")
    Call<SeasonDetails> getSeasonDetails(
            @Path("tv_id") int tvId,
            @Path("season_number") int seasonNumber,
            @Query("api_key") String apiKey
    );
}

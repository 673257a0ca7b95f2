/*
 * Declares the TMDB requests for movies and TV shows as Retrofit Calls, which Gson parses into the
 * app's models. Lookups by id put the id in the path. List, search and discover calls take paging
 * and filter values as query parameters. Nothing is sent until the caller executes or enqueues the
 * returned Call.
 */
package com.app.mlounge.api;

import com.app.mlounge.models.ExternalIds;
import com.app.mlounge.models.GenreListResponse;
import com.app.mlounge.models.MovieCredits;
import com.app.mlounge.models.MovieDetails;
import com.app.mlounge.models.MovieResponse;
import com.app.mlounge.models.ReleaseDatesResponse;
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
 * the api_key query parameter. getSeasonDetails takes it last, after the season number. A null
 * genre or year leaves that discover filter out of the request.
 */
public interface TMDBApiService {

    /**
     * Movie ids and TV ids are separate numbering spaces in TMDB, so every tv/ endpoint here must
     * get a TV id.
     */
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

    /**
     * TMDB pages start at 1.
     */
    @GET("tv/{tv_id}/similar")
    Call<TvShowResponse> getSimilarTvShows(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey,
            @Query("page") int page
    );

    /**
     * Both numbers are path segments; for example, tvId 1399 with season 1 gives tv/1399/season/1.
     */
    @GET("tv/{tv_id}/season/{season_number}")
    Call<SeasonDetails> getSeasonDetails(
            @Path("tv_id") int tvId,
            @Path("season_number") int seasonNumber,
            @Query("api_key") String apiKey
    );

    /**
     * year is a boxed Integer so that null can drop it, while include_adult and page are
     * primitives and are always sent. genreId is a String, so a comma-separated list such as 28,12
     * can pass several genres.
     */
    @GET("discover/movie")
    Call<MovieResponse> discoverMovies(
            @Query("api_key") String apiKey,
            @Query("with_genres") String genreId,
            @Query("primary_release_year") Integer year,
            @Query("sort_by") String sortBy,
            @Query("include_adult") boolean includeAdult,
            @Query("page") int page
    );

    /**
     * Retrofit encodes the query, so callers pass the user's text unchanged, spaces and symbols
     * included.
     */
    @GET("search/movie")
    Call<MovieResponse> searchMovies(
            @Query("api_key") String apiKey,
            @Query("query") String query,
            @Query("include_adult") boolean includeAdult,
            @Query("page") int page
    );

    @GET("genre/movie/list")
    Call<GenreListResponse> getMovieGenres(
            @Query("api_key") String apiKey
    );

    /**
     * Same parameters as discoverMovies, except that the year filters on first air date rather
     * than primary release year.
     */
    @GET("discover/tv")
    Call<TvShowResponse> discoverTvShows(
            @Query("api_key") String apiKey,
            @Query("with_genres") String genreId,
            @Query("first_air_date_year") Integer year,
            @Query("sort_by") String sortBy,
            @Query("include_adult") boolean includeAdult,
            @Query("page") int page
    );

    @GET("search/tv")
    Call<TvShowResponse> searchTvShows(
            @Query("api_key") String apiKey,
            @Query("query") String query,
            @Query("include_adult") boolean includeAdult,
            @Query("page") int page
    );

    /**
     * TV genres have their own id list, separate from the movie genres.
     */
    @GET("genre/tv/list")
    Call<GenreListResponse> getTvGenres(
            @Query("api_key") String apiKey
    );

    @GET("movie/{movie_id}")
    Call<MovieDetails> getMovieDetails(
            @Path("movie_id") int movieId,
            @Query("api_key") String apiKey
    );

    @GET("movie/{movie_id}/credits")
    Call<MovieCredits> getMovieCredits(
            @Path("movie_id") int movieId,
            @Query("api_key") String apiKey
    );

    @GET("movie/{movie_id}/release_dates")
    Call<ReleaseDatesResponse> getMovieReleaseDates(
            @Path("movie_id") int movieId,
            @Query("api_key") String apiKey
    );

    @GET("movie/{movie_id}/similar")
    Call<MovieResponse> getSimilarMovies(
            @Path("movie_id") int movieId,
            @Query("api_key") String apiKey,
            @Query("page") int page
    );
}

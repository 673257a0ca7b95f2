/*
 * Loads one TMDB movie by id through a Retrofit service and fills the details screen, then offers
 * the watchlist toggle and Play. The details request runs first. Only its success stores
 * movieDetails and starts three independent follow-up requests for credits, release dates and
 * similar movies. Each follow-up fills its own part of the screen, or only logs on failure.
 * movieDetails is the shared state that Play and the watchlist toggle both require, while the
 * watchlist label depends only on the id and the database.
 */
package com.app.mlounge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mlounge.adapters.MovieAdapter;
import com.app.mlounge.api.TMDBApiService;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.databinding.ActivityMovieDetailsBinding;
import com.app.mlounge.models.Cast;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.MovieCredits;
import com.app.mlounge.models.MovieDetails;
import com.app.mlounge.models.MovieResponse;
import com.app.mlounge.models.ReleaseDatesResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One TMDB movie: details, certification, director and cast, genres and similar movies, with the
 * watchlist button and Play, which hands the loaded movie to LinksActivity. Credits, certification
 * and similar movies are requested once the details have loaded; Retry asks for all of them again.
 */
public class MovieDetailsActivity extends AppCompatActivity {

    private static final String TAG = "MovieDetailsActivity";
    private static final String API_KEY = "YOUR_TMDB_API_KEY";
    public static final String EXTRA_MOVIE_ID = "movie_id";
    /** Optional; shown until the details arrive. */
    public static final String EXTRA_MOVIE_TITLE = "movie_title";

    private ActivityMovieDetailsBinding binding;
    private TMDBApiService apiService;
    private WatchlistDatabaseHelper dbHelper;
    private MovieDetails movieDetails;
    private int movieId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMovieDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        dbHelper = new WatchlistDatabaseHelper(this);
        // -1 is the "not provided" sentinel; no request starts without an id.
        movieId = getIntent().getIntExtra(EXTRA_MOVIE_ID, -1);
        if (movieId == -1) {
            Log.e(TAG, "No movie ID provided");
            finish();
            return;
        }

        String movieTitle = getIntent().getStringExtra(EXTRA_MOVIE_TITLE);
        // An empty title is ignored as well as a missing one, so the layout's own text stays.
        if (movieTitle != null && !movieTitle.isEmpty()) {
            binding.movieTitle.setText(movieTitle);
        }

        // Gson maps TMDB's JSON onto the model classes. The base URL ends in a slash so the
        // service's relative paths resolve under /3/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.themoviedb.org/3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(TMDBApiService.class);

        setupButtons();
        loadMovieDetails();
    }

    private void setupButtons() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.playButton.setOnClickListener(v -> launchLinksActivity());
        // Needs only movieId and the database, so it is set before any network result arrives.
        updateWatchlistButton();
        binding.watchlistButton.setOnClickListener(v -> toggleWatchlist());
        binding.retryButton.setOnClickListener(v -> loadMovieDetails());
    }

    private void loadMovieDetails() {
        // Hides any earlier error, so Retry starts from the loading state.
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.errorLayout.setVisibility(View.GONE);
        apiService.getMovieDetails(movieId, API_KEY).enqueue(new Callback<MovieDetails>() {
            @Override
            public void onResponse(Call<MovieDetails> call, Response<MovieDetails> response) {
                // A screen left before the answer loads no images into it.
                if (isDestroyed()) return;
                binding.loadingLayout.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    movieDetails = response.body();
                    populateMovieDetails();
                    // The three follow-ups run in parallel and may finish in any order; each
                    // writes different views, so their order does not matter.
                    loadCredits();
                    loadCertification();
                    loadSimilarMovies();
                } else {
                    Log.e(TAG, "Failed to load movie details: " + response.code());
                    // The HTTP status is included in the message, e.g. "(Code: 404)".
                    showError("Failed to load movie details (Code: " + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<MovieDetails> call, Throwable t) {
                binding.loadingLayout.setVisibility(View.GONE);
                Log.e(TAG, "Error loading movie details", t);
                showError("Network error: " + t.getMessage());
            }
        });
    }

    private void loadCredits() {
        apiService.getMovieCredits(movieId, API_KEY).enqueue(new Callback<MovieCredits>() {
            @Override
            public void onResponse(Call<MovieCredits> call, Response<MovieCredits> response) {
                if (response.isSuccessful() && response.body() != null) {
                    populateCredits(response.body());
                } else {
                    Log.e(TAG, "Failed to load movie credits: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MovieCredits> call, Throwable t) {
                Log.e(TAG, "Error loading movie credits", t);
            }
        });
    }

    private void loadCertification() {
        apiService.getMovieReleaseDates(movieId, API_KEY).enqueue(new Callback<ReleaseDatesResponse>() {
            @Override
            public void onResponse(Call<ReleaseDatesResponse> call, Response<ReleaseDatesResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String certification = getCertificationByLocale(response.body());
                    binding.movieCertification.setText(certification);
                    // A null certification hides the label rather than showing empty text.
                    binding.movieCertification.setVisibility(certification != null ? View.VISIBLE : View.GONE);
                } else {
                    Log.e(TAG, "Failed to load movie certification: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ReleaseDatesResponse> call, Throwable t) {
                Log.e(TAG, "Error loading movie certification", t);
            }
        });
    }

    private void loadSimilarMovies() {
        // Only the first page of similar movies is requested.
        apiService.getSimilarMovies(movieId, API_KEY, 1).enqueue(new Callback<MovieResponse>() {
            @Override
            public void onResponse(Call<MovieResponse> call, Response<MovieResponse> response) {
                // Checked because building the rows uses this activity as their context and loads
                // images into them.
                if (isDestroyed()) return;
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    populateSimilarMovies(response.body().getResults());
                } else {
                    Log.e(TAG, "Failed to load similar movies: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MovieResponse> call, Throwable t) {
                Log.e(TAG, "Error loading similar movies", t);
            }
        });
    }

    /**
     * The certification of the device country's board (GB for "gb" or "uk", DE for "de"), else
     * the first of US, GB and DE that has one; null when none has.
     */
    private String getCertificationByLocale(ReleaseDatesResponse releaseDates) {
        // Lowercased so the comparisons below match. Any other country, or none, skips straight to
        // the fallback order.
        String countryCode = Locale.getDefault().getCountry().toLowerCase();
        String preferred = null;
        if ("gb".equals(countryCode) || "uk".equals(countryCode)) {
            preferred = releaseDates.getUKCertification();
        } else if ("de".equals(countryCode)) {
            preferred = releaseDates.getDECertification();
        }
        // Example: a German locale whose release data has no DE rating but a US one gets the US
        // value from the loop below.
        if (preferred != null) {
            return preferred;
        }
        for (String certification : new String[]{releaseDates.getUSCertification(),
                releaseDates.getUKCertification(), releaseDates.getDECertification()}) {
            if (certification != null) {
                return certification;
            }
        }
        return null;
    }

    private void populateMovieDetails() {
        binding.movieTitle.setText(movieDetails.getTitle());
        // One decimal, so 7.456 shows as "7.5". The default locale decides the decimal separator.
        binding.movieRating.setText(String.format("%.1f", movieDetails.getVoteAverage()));

        int voteCount = movieDetails.getVoteCount();
        // Examples: 1,234,567 shows "(1.2M votes)", 4,500 shows "(4.5K votes)" and 999 shows "(999
        // votes)".
        if (voteCount >= 1000000) {
            binding.movieVoteCount.setText(String.format("(%.1fM votes)", voteCount / 1000000.0));
        } else if (voteCount >= 1000) {
            binding.movieVoteCount.setText(String.format("(%.1fK votes)", voteCount / 1000.0));
        } else {
            binding.movieVoteCount.setText(String.format("(%d votes)", voteCount));
        }

        // Year and runtime, e.g. "2019 • 1h 58m"
        int year = getReleaseYear();
        String subtitle = year > 0 ? String.valueOf(year) : "N/A";
        int runtime = movieDetails.getRuntime();
        // Runtime 118 gives 118/60 = 1 and 118%60 = 58, so " • 1h 58m"; 65 gives " • 1h 05m"
        // because of %02d. A runtime of zero leaves only the year or "N/A".
        if (runtime > 0) {
            subtitle += String.format(" • %dh %02dm", runtime / 60, runtime % 60);
        }
        binding.movieSubtitle.setText(subtitle);

        binding.movieOverview.setText(movieDetails.getOverview());
        binding.movieGenres.setText(movieDetails.getGenresString());

        if (movieDetails.getFullBackdropPath() != null) {
            Glide.with(this).load(movieDetails.getFullBackdropPath()).into(binding.backgroundImage);
        }
        if (movieDetails.getFullPosterPath() != null) {
            Glide.with(this)
                    .load(movieDetails.getFullPosterPath())
                    .transform(new RoundedCorners(12))
                    .placeholder(R.drawable.ic_menu_movies)
                    .error(R.drawable.ic_menu_movies)
                    .into(binding.moviePoster);
        } else {
            // With no poster path the fallback icon is set directly, since Glide is not called.
            binding.moviePoster.setImageResource(R.drawable.ic_menu_movies);
        }
    }

    private void populateCredits(MovieCredits credits) {
        String director = credits.getDirector();
        binding.movieDirector.setText(director != null ? director : "N/A");

        List<Cast> castList = credits.getCast();
        if (castList != null && !castList.isEmpty()) {
            // Show top 5 cast members
            StringBuilder castBuilder = new StringBuilder();
            // With eight cast entries only the first five names appear, comma-separated in list
            // order; fewer than five shows them all.
            for (int i = 0; i < Math.min(5, castList.size()); i++) {
                if (i > 0) castBuilder.append(", ");
                castBuilder.append(castList.get(i).getName());
            }
            binding.movieCast.setText(castBuilder.toString());
        } else {
            binding.movieCast.setText("Cast information not available");
        }
    }

    /**
     * Rows come from MovieAdapter, so they look like the grid's and open their own details screen
     * with the movie's id and title.
     */
    private void populateSimilarMovies(List<Movie> similarMovies) {
        LinearLayout container = binding.similarMoviesContainer;
        container.removeAllViews();
        MovieAdapter similarAdapter = new MovieAdapter(this, similarMovies);
        // density converts dp to pixels: at 2.0, cards are 260px wide with a 16px gap.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < similarAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time. The adapter serves
            // only as a row factory and is not kept.
            View movieView = similarAdapter.getView(i, null, container);
            // 130dp wide cards with an 8dp gap, for horizontal scrolling
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (130 * density), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) (8 * density), 0);
            movieView.setLayoutParams(params);
            container.addView(movieView);
        }
    }

    /** The year of the release date, 0 when there is none. */
    private int getReleaseYear() {
        String releaseDate = movieDetails.getReleaseDate();
        if (releaseDate != null && releaseDate.length() >= 4) {
            try {
                // Parses only the first four characters, the year in a year-first date string. A
                // non-numeric prefix is logged and the method returns 0.
                return Integer.parseInt(releaseDate.substring(0, 4));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error parsing year", e);
            }
        }
        return 0;
    }

    private void updateWatchlistButton() {
        if (dbHelper.isInWatchlist(movieId)) {
            binding.watchlistButton.setText("\ud83d\udc9c Watchlist");
        } else {
            binding.watchlistButton.setText("\ud83e\ude75 Watchlist");
        }
    }

    private void toggleWatchlist() {
        if (movieDetails == null) {
            Toast.makeText(this, "Movie details not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Membership is read fresh from the database on every press.
        if (dbHelper.isInWatchlist(movieId)) {
            if (dbHelper.removeFromWatchlist(movieId)) {
                Toast.makeText(this, "Removed from watchlist", Toast.LENGTH_SHORT).show();
                updateWatchlistButton();
            } else {
                Toast.makeText(this, "Failed to remove from watchlist", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The details are a Movie with TMDB's relative image paths, as the watchlist stores them.
            if (dbHelper.addToWatchlist(movieDetails)) {
                Toast.makeText(this, "Added to watchlist", Toast.LENGTH_SHORT).show();
                updateWatchlistButton();
            } else {
                Toast.makeText(this, "Failed to add to watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showError(String message) {
        binding.errorText.setText(message);
        // The error layout stays visible until loadMovieDetails hides it on the next attempt.
        binding.errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * LinksActivity needs the title, so Play waits for the details. The poster goes as a full URL
     * because the watch history shows it as it is.
     */
    private void launchLinksActivity() {
        if (movieDetails == null) {
            Toast.makeText(this, "Movie details not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, LinksActivity.class);
        // The keys are literals and must match the extras LinksActivity reads.
        intent.putExtra("movie_id", movieId);
        intent.putExtra("movie_title", movieDetails.getTitle());
        // 0 when the release date is missing or its year cannot be parsed.
        intent.putExtra("movie_year", getReleaseYear());
        intent.putExtra("poster_path", movieDetails.getFullPosterPath());
        intent.putExtra("media_type", "movie");
        // The IMDb id is added only when present and non-empty; otherwise LinksActivity finds no
        // such extra.
        if (movieDetails.getImdbId() != null && !movieDetails.getImdbId().isEmpty()) {
            intent.putExtra("imdb_id", movieDetails.getImdbId());
        }
        startActivity(intent);
    }
}

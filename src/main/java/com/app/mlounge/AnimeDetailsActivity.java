/*
 * Shows one anime's details screen. It reads an id, and optionally a name, from the launching
 * Intent, fetches the details asynchronously through the Retrofit service and fills the views when
 * the response arrives; a loading layout and a retryable error layout cover the time in between.
 * The fetched details stay in a field that later feeds the watchlist toggle and the player launch,
 * so both depend on a successful load. The play button opens a dialog that runs its own episode
 * request and passes the chosen episode to LinksActivity. Recommendation rows reopen this same
 * activity with another id.
 */
package com.app.mlounge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.adapters.AnimeEpisodeAdapter;
import com.app.mlounge.api.AnimeApiClient;
import com.app.mlounge.api.AnimeApiService;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.AnimeDetails;
import com.app.mlounge.models.AnimeDetailsResponse;
import com.app.mlounge.models.AnimeEpisode;
import com.app.mlounge.models.AnimeEpisodesResponse;
import com.app.mlounge.models.AnimeRecommendation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnimeDetailsActivity extends AppCompatActivity {
    private static final String TAG = "AnimeDetailsActivity";

    // UI Components
    private ImageView backdropImage, posterImage;
    private TextView titleText, japaneseTitleText, subtitleText, ratingText, qualityText;
    private TextView descriptionText, statusText, airedText, studiosText, producersText, genresText, malScoreText, castText;
    private Button backButton, playButton, watchlistButton, retryButton;
    private LinearLayout recommendedAnimeContainer, loadingLayout, errorLayout;
    private TextView errorText;

    // Data
    private String animeId, animeName;

    /**
     * Holds the data part of the last successful details response and stays null until then, which
     * is why toggleWatchlist and launchAnimePlayer check it before use.
     */
    private AnimeDetails animeDetails;

    private AnimeApiService apiService;
    /**
     * Opened at the very start of onCreate, even when the activity then finishes for lack of an
     * id, and closed in onDestroy.
     */
    private WatchlistDatabaseHelper dbHelper;

    // Intent extras keys
    public static final String EXTRA_ANIME_ID = "anime_id";
    /**
     * Optional. It is used as the placeholder title before loading and as the title for the
     * episode dialog and the player; without it, the loaded name serves for both.
     */
    public static final String EXTRA_ANIME_NAME = "anime_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime_details);

        // Initialize database helper
        dbHelper = new WatchlistDatabaseHelper(this);

        // Get intent data
        animeId = getIntent().getStringExtra(EXTRA_ANIME_ID);
        animeName = getIntent().getStringExtra(EXTRA_ANIME_NAME);

        // A missing or empty id ends the screen before any view lookup or network call, so the
        // methods called below can rely on animeId being non-empty.
        if (animeId == null || animeId.isEmpty()) {
            Log.e(TAG, "No anime ID provided");
            finish();
            return;
        }

        // Order matters: the views must be found before setupButtons attaches listeners and sets
        // the watchlist label, and the service must exist before loadAnimeDetails enqueues its
        // request.
        initViews();
        setupApiService();
        setupButtons();
        loadAnimeDetails();
    }

    private void initViews() {
        backdropImage = findViewById(R.id.background_image);
        posterImage = findViewById(R.id.anime_poster);

        titleText = findViewById(R.id.anime_title);
        japaneseTitleText = findViewById(R.id.anime_japanese_title);
        subtitleText = findViewById(R.id.anime_subtitle);
        ratingText = findViewById(R.id.anime_rating);
        qualityText = findViewById(R.id.anime_quality);
        descriptionText = findViewById(R.id.anime_description);

        statusText = findViewById(R.id.anime_status);
        airedText = findViewById(R.id.anime_aired);
        studiosText = findViewById(R.id.anime_studios);
        producersText = findViewById(R.id.anime_producers);
        genresText = findViewById(R.id.anime_genres);
        malScoreText = findViewById(R.id.anime_mal_score);
        castText = findViewById(R.id.anime_cast);

        backButton = findViewById(R.id.back_button);
        playButton = findViewById(R.id.btn_play);
        watchlistButton = findViewById(R.id.btn_watchlist);

        recommendedAnimeContainer = findViewById(R.id.recommended_anime_container);

        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        errorText = findViewById(R.id.error_text);
        retryButton = findViewById(R.id.retry_button);

        // Set initial title if available
        if (animeName != null && !animeName.isEmpty()) {
            titleText.setText(animeName);
        }
    }

    private void setupApiService() {
        apiService = AnimeApiClient.getApiService();
    }

    private void setupButtons() {
        backButton.setOnClickListener(v -> finish());

        playButton.setOnClickListener(v -> showEpisodeSelector());

        // The label is set from the database straight away, before the details load, because it
        // depends only on animeId.
        updateWatchlistButton();
        watchlistButton.setOnClickListener(v -> toggleWatchlist());

        // Retry hides the error and repeats the whole details request; showLoading also keeps the
        // error layout hidden while the request runs.
        retryButton.setOnClickListener(v -> {
            hideError();
            loadAnimeDetails();
        });
    }

    /**
     * On Android, Retrofit delivers enqueued callbacks on the main thread, so both callbacks below
     * can touch the views directly.
     */
    private void loadAnimeDetails() {
        showLoading();

        apiService.getAnimeDetails(animeId).enqueue(new Callback<AnimeDetailsResponse>() {
            @Override
            public void onResponse(Call<AnimeDetailsResponse> call, Response<AnimeDetailsResponse> response) {
                // A screen left before the answer loads no images into it.
                if (isDestroyed()) return;
                hideLoading();
                // There are three outcomes. A success with a body goes to populateAnimeDetails,
                // which null-checks the nested data itself. A success without a body and an HTTP
                // error both end in showError, and the error case shows the code: a 404 gives
                // "Failed to load anime details (Code: 404)".
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        animeDetails = response.body().getData();
                        populateAnimeDetails();
                    } else {
                        Log.e(TAG, "Response body is null");
                        showError("No data received from server");
                    }
                } else {
                    Log.e(TAG, "Failed to load anime details: " + response.code());
                    // Reading the error body can throw; the catch keeps a logging failure from
                    // replacing the error screen that follows.
                    try {
                        Log.e(TAG, "Error body: " + (response.errorBody() != null ? response.errorBody().string() : "No error details"));
                    } catch (Exception e) {
                        Log.e(TAG, "Could not read error body", e);
                    }
                    String errorMessage = "Failed to load anime details (Code: " + response.code() + ")";
                    showError(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<AnimeDetailsResponse> call, Throwable t) {
                // Network and conversion failures land here; the message is whatever the throwable
                // carries, so it reads "Network error: null" when the throwable has none.
                hideLoading();
                Log.e(TAG, "Error loading anime details", t);
                showError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Fills the views in independent blocks. Each view is set only when its value is non-null, so
     * a missing field leaves the layout's own text in place rather than clearing it.
     */
    private void populateAnimeDetails() {
        if (animeDetails == null) {
            Log.e(TAG, "animeDetails is null");
            showError("Invalid anime data received - animeDetails is null");
            return;
        }

        // Both the nested anime and its info are required, since info supplies the name, poster,
        // stats, description and cast used below.
        if (animeDetails.getAnime() == null || animeDetails.getAnime().getInfo() == null) {
            Log.e(TAG, "animeDetails.getAnime() is null");
            showError("Invalid anime data received - anime info is null");
            return;
        }

        AnimeDetails.AnimeInfo animeInfo = animeDetails.getAnime();

        // Use AnimeInfoDetails for basic info (name, poster, description)
        AnimeDetails.AnimeInfoDetails info = animeInfo.getInfo();

        // Basic info from AnimeInfoDetails
        if (info.getName() != null) {
            titleText.setText(info.getName());
            // Keeps a name that arrived with the Intent, so the caller's name wins for the dialog
            // title and the player; only a missing one is filled from the response.
            if (animeName == null) animeName = info.getName();
        }

        // Japanese title from MoreInfo
        if (animeInfo.getMoreInfo() != null && animeInfo.getMoreInfo().getJapanese() != null) {
            japaneseTitleText.setText(animeInfo.getMoreInfo().getJapanese());
            japaneseTitleText.setVisibility(View.VISIBLE);
        } else {
            japaneseTitleText.setVisibility(View.GONE);
        }

        // Poster
        if (info.getPoster() != null && !info.getPoster().isEmpty()) {
            Glide.with(this)
                    .load(info.getPoster())
                    .transform(new RoundedCorners(16))
                    .into(posterImage);

            // Use poster as backdrop
            Glide.with(this)
                    .load(info.getPoster())
                    .into(backdropImage);
        }

        // Rating and quality from Stats
        if (info.getStats() != null) {
            AnimeDetails.AnimeStats stats = info.getStats();
            if (stats.getRating() != null) {
                ratingText.setText(stats.getRating());
            }

            if (stats.getQuality() != null) {
                qualityText.setText(stats.getQuality());
                qualityText.setVisibility(View.VISIBLE);
            } else {
                qualityText.setVisibility(View.GONE);
            }

            // Subtitle from stats
            StringBuilder subtitle = new StringBuilder();
            if (stats.getType() != null) subtitle.append(stats.getType());
            if (stats.getEpisodes() != null && stats.getEpisodes().getTotalEpisodes() > 0) {
                if (subtitle.length() > 0) subtitle.append(" • ");
                subtitle.append(stats.getEpisodes().getTotalEpisodes()).append(" Episodes");
            }
            if (stats.getDuration() != null) {
                if (subtitle.length() > 0) subtitle.append(" • ");
                subtitle.append(stats.getDuration());
            }
            // When stats exist but all three parts are missing, this sets an empty subtitle rather
            // than leaving the layout text.
            subtitleText.setText(subtitle.toString());
        }

        // Description from AnimeInfoDetails
        if (info.getDescription() != null) {
            descriptionText.setText(info.getDescription());
        }

        // Additional info from MoreInfo
        if (animeInfo.getMoreInfo() != null) {
            AnimeDetails.AnimeMoreInfo moreInfo = animeInfo.getMoreInfo();
            if (moreInfo.getStatus() != null) statusText.setText(moreInfo.getStatus());
            if (moreInfo.getAired() != null) airedText.setText(moreInfo.getAired());
            if (moreInfo.getStudios() != null) studiosText.setText(moreInfo.getStudios());

            // Handle arrays (producers, genres)
            if (moreInfo.getProducers() != null && !moreInfo.getProducers().isEmpty()) {
                String producers = String.join(", ", moreInfo.getProducers());
                producersText.setText(producers);
            }

            if (moreInfo.getGenres() != null && !moreInfo.getGenres().isEmpty()) {
                String genres = String.join(", ", moreInfo.getGenres());
                genresText.setText(genres);
            }

            if (moreInfo.getMalscore() != null) {
                malScoreText.setText(moreInfo.getMalscore());
            }
        }

        // Cast information from AnimeInfoDetails
        if (info.getCharactersVoiceActors() != null && !info.getCharactersVoiceActors().isEmpty()) {
            // Only character names are collected. Entries with a null character or name are
            // skipped, and if none remain the cast view is left as it was.
            List<String> characters = new ArrayList<>();
            for (AnimeDetails.CharacterVoiceActor cva : info.getCharactersVoiceActors()) {
                if (cva.getCharacter() != null && cva.getCharacter().getName() != null) {
                    characters.add(cva.getCharacter().getName());
                }
            }
            if (!characters.isEmpty()) {
                String cast = String.join(", ", characters);
                castText.setText(cast);
            }
        }

        // Populate recommended anime
        if (animeDetails.getRecommendedAnimes() != null && !animeDetails.getRecommendedAnimes().isEmpty()) {
            populateRecommendedAnime(animeDetails.getRecommendedAnimes());
        }
    }

    /**
     * Clearing first makes a repeated call replace the rows instead of appending to them; rows are
     * added in list order.
     */
    private void populateRecommendedAnime(List<AnimeRecommendation> recommendedAnime) {
        recommendedAnimeContainer.removeAllViews();

        for (AnimeRecommendation anime : recommendedAnime) {
            View animeView = createAnimeRecommendationView(anime);
            recommendedAnimeContainer.addView(animeView);
        }
    }

    private View createAnimeRecommendationView(AnimeRecommendation anime) {
        // Inflating with the container as parent but attachToRoot false applies the container's
        // layout params while leaving the addView call to populateRecommendedAnime.
        View view = LayoutInflater.from(this).inflate(R.layout.item_anime, recommendedAnimeContainer, false);

        ImageView poster = view.findViewById(R.id.anime_poster);
        TextView title = view.findViewById(R.id.anime_title);
        TextView type = view.findViewById(R.id.anime_type);
        TextView rating = view.findViewById(R.id.anime_rating);
        TextView episodes = view.findViewById(R.id.anime_episodes);

        // Load poster
        if (anime.getPoster() != null && !anime.getPoster().isEmpty()) {
            Glide.with(this)
                    .load(anime.getPoster())
                    .transform(new RoundedCorners(8))
                    .into(poster);
        }

        // Set text content
        if (anime.getName() != null) title.setText(anime.getName());
        if (anime.getType() != null) {
            type.setText(anime.getType());
        } else {
            // A null type is labelled "TV".
            type.setText("TV");
        }

        // Star placeholder for rating, episode count or "?" when unknown
        if (anime.getEpisodes() != null) {
            int totalEp = anime.getEpisodes().getTotalEpisodes();
            if (totalEp > 0) {
                rating.setText("★");
                episodes.setText(String.valueOf(totalEp));
            } else {
                rating.setText("★");
                episodes.setText("?");
            }
        } else {
            rating.setText("★");
            episodes.setText("?");
        }

        // Click listener to open anime details
        view.setOnClickListener(v -> {
            Intent intent = new Intent(this, AnimeDetailsActivity.class);
            intent.putExtra(EXTRA_ANIME_ID, anime.getId());
            intent.putExtra(EXTRA_ANIME_NAME, anime.getName());
            startActivity(intent);
        });

        return view;
    }

    /**
     * The label follows the database state for animeId, not the loaded details, so it is correct
     * before loading finishes: one label when the id is stored, the other when it is not.
     */
    private void updateWatchlistButton() {
        if (dbHelper.isAnimeInWatchlist(animeId)) {
            watchlistButton.setText("💜 Watchlist");
        } else {
            watchlistButton.setText("\ud83e\ude75 Watchlist");
        }
    }

    private void toggleWatchlist() {
        // Adding needs the loaded name, poster and stats, so the toggle refuses until the details
        // are present; this check also blocks removal before loading.
        if (animeDetails == null || animeDetails.getAnime() == null || animeDetails.getAnime().getInfo() == null) {
            Toast.makeText(this, "Please wait for anime details to load", Toast.LENGTH_SHORT).show();
            return;
        }
        // The database is asked again rather than trusting the label, and the label is refreshed
        // only after a write reports success.
        if (dbHelper.isAnimeInWatchlist(animeId)) {
            if (dbHelper.removeAnimeFromWatchlist(animeId)) {
                Toast.makeText(this, "Removed from watchlist", Toast.LENGTH_SHORT).show();
                updateWatchlistButton();
            } else {
                Toast.makeText(this, "Failed to remove from watchlist", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Get anime data from AnimeInfoDetails
            AnimeDetails.AnimeInfoDetails info = animeDetails.getAnime().getInfo();

            // Missing stats store rating "N/A" and 0 episodes; when stats exist, their rating is
            // passed as is, even if null.
            boolean success = dbHelper.addAnimeToWatchlist(
                    animeId,
                    info.getName(),
                    info.getPoster(),
                    info.getStats() != null ? info.getStats().getRating() : "N/A",
                    info.getStats() != null && info.getStats().getEpisodes() != null ?
                            info.getStats().getEpisodes().getTotalEpisodes() : 0
            );

            if (success) {
                Toast.makeText(this, "Added to watchlist", Toast.LENGTH_SHORT).show();
                updateWatchlistButton();
            } else {
                Toast.makeText(this, "Failed to add to watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showLoading() {
        // Each show method hides the other layout, so showLoading and showError never leave both
        // the loading and error layouts visible.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the dialog and starts the episode request before showing it; the adapter starts empty
     * and is filled by loadEpisodes through the RecyclerView.
     */
    private void showEpisodeSelector() {
        if (animeId == null || animeId.isEmpty()) {
            Toast.makeText(this, "Anime ID not available", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container once setView is
        // applied.
        View dialogView = inflater.inflate(R.layout.dialog_anime_episode_selector, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own background show
            // through.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        RecyclerView episodesRecycler = dialogView.findViewById(R.id.episodes_recycler);
        ProgressBar loadingProgress = dialogView.findViewById(R.id.episodes_loading);
        TextView emptyText = dialogView.findViewById(R.id.episodes_empty);
        Button closeButton = dialogView.findViewById(R.id.btn_close);

        dialogTitle.setText("Select Episode - " + (animeName != null ? animeName : "Anime"));

        // Setup RecyclerView with horizontal layout
        episodesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Choosing an episode closes the dialog first, then starts the player for it.
        AnimeEpisodeAdapter adapter = new AnimeEpisodeAdapter(this, new ArrayList<>(), episode -> {
            dialog.dismiss();
            launchAnimePlayer(episode);
        });
        episodesRecycler.setAdapter(adapter);

        closeButton.setOnClickListener(v -> dialog.dismiss());

        // Must run after setAdapter, because the callback casts episodesRecycler.getAdapter() to
        // AnimeEpisodeAdapter to fill it.
        loadEpisodes(episodesRecycler, loadingProgress, emptyText);

        dialog.show();
    }

    /**
     * Only the progress bar shows while waiting; afterwards exactly one of the list or the empty
     * text becomes visible.
     */
    private void loadEpisodes(RecyclerView episodesRecycler, ProgressBar loadingProgress, TextView emptyText) {
        loadingProgress.setVisibility(View.VISIBLE);
        episodesRecycler.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        apiService.getAnimeEpisodes(animeId).enqueue(new Callback<AnimeEpisodesResponse>() {
            @Override
            public void onResponse(Call<AnimeEpisodesResponse> call, Response<AnimeEpisodesResponse> response) {
                loadingProgress.setVisibility(View.GONE);

                // All three checks must pass: an HTTP success, a body, and the body's own success
                // flag. If any one fails, the text is replaced with "Failed to load episodes".
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    List<AnimeEpisode> episodes = response.body().getData().getEpisodes();
                    if (episodes != null && !episodes.isEmpty()) {
                        AnimeEpisodeAdapter adapter = (AnimeEpisodeAdapter) episodesRecycler.getAdapter();
                        adapter.updateEpisodes(episodes);
                        episodesRecycler.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list keeps the layout's own empty text, unlike the failure
                        // branches, which overwrite it.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e(TAG, "Failed to load episodes: " + response.code());
                    emptyText.setText("Failed to load episodes");
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AnimeEpisodesResponse> call, Throwable t) {
                loadingProgress.setVisibility(View.GONE);
                Log.e(TAG, "Error loading episodes", t);
                emptyText.setText("Error loading episodes");
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Passes the episode and anime ids along with a display title and poster; the title falls back
     * to "Anime", and the poster extra is null when the details never loaded.
     */
    private void launchAnimePlayer(AnimeEpisode episode) {
        // An episode without an id cannot be played, so the method only shows a toast.
        if (episode == null || episode.getEpisodeId() == null) {
            Toast.makeText(this, "Invalid episode", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, LinksActivity.class);
        intent.putExtra("movie_title", animeName != null ? animeName : "Anime");
        intent.putExtra("poster_path", animeDetails != null && animeDetails.getAnime() != null && animeDetails.getAnime().getInfo() != null ? animeDetails.getAnime().getInfo().getPoster() : null);
        intent.putExtra("media_type", "anime");
        intent.putExtra("episode_id", episode.getEpisodeId());
        intent.putExtra("episode_number", episode.getNumber());
        intent.putExtra("anime_id", animeId);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}

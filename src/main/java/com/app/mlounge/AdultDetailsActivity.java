/*
 * Fetches one adult video's details by id over HTTP, parses the JSON with Gson into an AdultVideo
 * and fills the screen, then lets the user watch it or toggle it in the watchlist. onCreate checks
 * the id, builds the HTTP client, parser and database helper, wires the buttons and starts the
 * first load. loadVideoDetails switches between the loading and error layouts and, on success,
 * sets the shared video field that openLinks and toggleWatchlist both require. The watchlist label
 * is read from the database at start and after each successful toggle, apart from the network
 * load, and the helper is closed in onDestroy.
 */
package com.app.mlounge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.databinding.ActivityAdultDetailsBinding;
import com.app.mlounge.databinding.ItemVideoThumbnailBinding;
import com.app.mlounge.models.AdultVideo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows one adult video fetched by the id in EXTRA_VIDEO_ID from the adult video API: duration,
 * views, rating, date, keywords and thumbnails. Watch opens LinksActivity for the video, and the
 * watchlist button adds or removes it.
 */
public class AdultDetailsActivity extends AppCompatActivity {
    private static final String TAG = "AdultDetailsActivity";
    /**
     * The URL-encoded id is appended after this prefix, followed by the thumbnail size and JSON
     * format parameters.
     */
    private static final String DETAILS_URL = "https://api.videos.example/api/id/?id=";

    public static final String EXTRA_VIDEO_ID = "video_id";
    /**
     * Optional. Shown as the title until the details arrive.
     */
    public static final String EXTRA_VIDEO_TITLE = "video_title";

    private ActivityAdultDetailsBinding binding;
    private String videoId;

    /**
     * Stays null until the first successful details response; Watch and the watchlist button wait
     * for it.
     */
    private AdultVideo video;

    private OkHttpClient httpClient;
    private Gson gson;
    private WatchlistDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdultDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing or empty id ends the screen before the client or helper is created, which is
        // why onDestroy null-checks dbHelper.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        if (videoId == null || videoId.isEmpty()) {
            Log.e(TAG, "No video ID provided");
            finish();
            return;
        }
        String videoTitle = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
        if (videoTitle != null) {
            binding.videoTitle.setText(videoTitle);
        }

        httpClient = new OkHttpClient();
        gson = new Gson();
        dbHelper = new WatchlistDatabaseHelper(this);

        setupButtons();
        // Needs only the id from the intent, so the label is correct even when the details request
        // later fails.
        updateWatchlistButton();
        loadVideoDetails();
    }

    private void setupButtons() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.watchButton.setOnClickListener(v -> openLinks());
        binding.watchlistButton.setOnClickListener(v -> toggleWatchlist());
        binding.retryButton.setOnClickListener(v -> loadVideoDetails());
    }

    /**
     * OkHttp calls back on its own thread, so the result is handed to the UI thread before any
     * view is touched.
     */
    private void loadVideoDetails() {
        showLoading();
        String url;
        // URLEncoder.encode declares UnsupportedEncodingException, a subclass of IOException, so
        // this catch is required even though UTF-8 is always available.
        try {
            url = DETAILS_URL + URLEncoder.encode(videoId, "UTF-8") + "&thumbsize=big&format=json";
        } catch (IOException e) {
            showError("Failed to encode video ID: " + e.getMessage());
            return;
        }
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Details request failed", e);
                runOnUiThread(() -> showError("Failed to load video details: " + e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read here on the OkHttp thread because string() blocks on I/O. An
                // unsuccessful status or missing body becomes null and is reported below as a load
                // failure. Closing the response releases its connection.
                String body = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                response.close();
                runOnUiThread(() -> {
                    // A screen left before the answer loads no images into it.
                    if (isDestroyed()) return;
                    AdultVideo loaded = null;
                    try {
                        // Malformed JSON is caught and logged, leaving loaded null so it takes the
                        // error path.
                        loaded = body != null ? gson.fromJson(body, AdultVideo.class) : null;
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to parse details", e);
                    }
                    // A parsed object without an id also counts as failure, so an error payload
                    // that Gson maps into AdultVideo never replaces the screen.
                    if (loaded == null || loaded.getId() == null) {
                        showError("Failed to load video details");
                        return;
                    }
                    // Assigned only here, and only with a usable video, which unlocks Watch and
                    // the watchlist button.
                    video = loaded;
                    displayVideo();
                });
            }
        });
    }

    private void displayVideo() {
        binding.loadingLayout.setVisibility(View.GONE);
        binding.errorLayout.setVisibility(View.GONE);

        binding.videoTitle.setText(video.getTitle());
        String duration = video.getLengthMin() != null ? video.getLengthMin() : "N/A";
        String views = String.valueOf(video.getViews());
        // As in the list, only null and the exact string "0.00" count as no rating.
        String rating = video.getRate() != null && !video.getRate().equals("0.00") ? video.getRate() : "N/A";
        // "2025-01-12 18:30:00" shows as "2025-01-12".
        String added = video.getAdded();
        String date = added != null && !added.isEmpty() ? added.substring(0, Math.min(10, added.length())) : "N/A";

        binding.videoDuration.setText(duration);
        binding.videoViews.setText(views + " views");
        binding.videoRating.setText(rating);
        binding.videoDate.setText(date);
        binding.videoKeywords.setText(video.getKeywords() != null ? video.getKeywords() : "");
        // Integer division truncates, so 754 seconds shows as "12 min".
        binding.detailDuration.setText((video.getLengthSec() / 60) + " min");
        binding.detailViews.setText(views);
        binding.detailRating.setText(rating);
        binding.detailDate.setText(date);

        String posterUrl = video.getPosterUrl();
        if (posterUrl != null) {
            // The same URL feeds the poster, with a placeholder, and the background, without one.
            Glide.with(this).load(posterUrl).placeholder(R.drawable.ic_menu_adult_xxx).into(binding.videoPoster);
            Glide.with(this).load(posterUrl).into(binding.backgroundImage);
        }

        // Cleared first so that loading again does not stack a second set of thumbnails.
        binding.thumbsContainer.removeAllViews();
        if (video.getThumbs() != null) {
            for (AdultVideo.Thumb thumb : video.getThumbs()) {
                ItemVideoThumbnailBinding item = ItemVideoThumbnailBinding.inflate(getLayoutInflater(),
                        binding.thumbsContainer, true);
                Glide.with(this).load(thumb.getSrc()).placeholder(R.drawable.ic_menu_adult_xxx).into(item.thumbnailImage);
            }
        }
        // Key navigation starts from Watch once content is on screen.
        binding.watchButton.requestFocus();
    }

    /**
     * LinksActivity accepts media_type "adult" when video_id is set; the title is shown there and
     * kept in the history, and the poster is a full URL.
     */
    private void openLinks() {
        if (video == null) {
            Toast.makeText(this, "Please wait for video details to load", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, LinksActivity.class);
        intent.putExtra(LinksActivity.EXTRA_MEDIA_TYPE, "adult");
        // The id from the intent is passed on, not the id parsed from the response.
        intent.putExtra(LinksActivity.EXTRA_VIDEO_ID, videoId);
        intent.putExtra(LinksActivity.EXTRA_MOVIE_TITLE, video.getTitle());
        intent.putExtra(LinksActivity.EXTRA_POSTER_PATH, video.getPosterUrl());
        startActivity(intent);
    }

    /**
     * The two labels differ only in their leading symbol, which shows whether this id is stored.
     */
    private void updateWatchlistButton() {
        if (dbHelper.isAdultVideoInWatchlist(videoId)) {
            binding.watchlistButton.setText("💜 Watchlist");
        } else {
            binding.watchlistButton.setText("\ud83e\ude75 Watchlist");
        }
    }

    private void toggleWatchlist() {
        if (video == null) {
            Toast.makeText(this, "Please wait for video details to load", Toast.LENGTH_SHORT).show();
            return;
        }
        // Membership is re-read from the database on every press rather than cached, so the toggle
        // acts on the stored state.
        boolean inWatchlist = dbHelper.isAdultVideoInWatchlist(videoId);
        boolean success = inWatchlist
                ? dbHelper.removeAdultVideoFromWatchlist(videoId)
                : dbHelper.addAdultVideoToWatchlist(videoId, video.getTitle(), video.getPosterUrl(),
                        video.getRate(), video.getLengthMin(), video.getViews());
        // The label is refreshed only after a successful write, so after a failed write it still
        // matches the database.
        if (success) {
            Toast.makeText(this, inWatchlist ? "Removed from watchlist" : "Added to watchlist", Toast.LENGTH_SHORT).show();
            updateWatchlistButton();
        } else {
            Toast.makeText(this, "Failed to update watchlist", Toast.LENGTH_SHORT).show();
        }
    }

    private void showLoading() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.errorLayout.setVisibility(View.GONE);
    }

    /**
     * Hides loading so the two layouts never show together, and focuses Retry so it can be pressed
     * at once.
     */
    private void showError(String message) {
        binding.errorText.setText(message);
        binding.errorLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.retryButton.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dbHelper is still null when onCreate returned early for a missing id.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}

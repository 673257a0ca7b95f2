/*
 * Shows one TV series on a details screen. onCreate reads the series id from the launching intent
 * and closes at once if there is none. Otherwise it starts five independent Retrofit requests:
 * details, credits, content ratings, external ids and similar series. Their callbacks fill the
 * views as each answer arrives, in any order, sharing state through fields. The loaded details
 * gate the play and watchlist buttons and feed a genre-based rating fallback, while the rating and
 * IMDb id wait in fields until they are shown or passed on. The play button opens a dialog that
 * loads one season's episodes at a time and starts LinksActivity for the picked episode.
 */
package com.app.mlounge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.app.mlounge.adapters.EpisodeRecyclerAdapter;
import com.app.mlounge.adapters.SeasonSelectorAdapter;
import com.app.mlounge.api.TMDBApiService;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.Cast;
import com.app.mlounge.models.Episode;
import com.app.mlounge.models.ExternalIds;
import com.app.mlounge.models.SeasonDetails;
import com.app.mlounge.models.TvContentRatingsResponse;
import com.app.mlounge.models.TvShow;
import com.app.mlounge.models.TvShowCredits;
import com.app.mlounge.models.TvShowDetails;
import com.app.mlounge.models.TvShowResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TvShowDetailsActivity extends AppCompatActivity {
    
    private static final String TAG = "TvShowDetailsActivity";
    /**
     * Intent extra keys a caller must use to open this screen; the id is required, while the name
     * is optional and only shows a title before the details arrive.
     */
    public static final String EXTRA_TV_SHOW_ID = "tv_show_id";
    public static final String EXTRA_TV_SHOW_NAME = "tv_show_name";
    
    // UI Components
    private ImageView backdropImage, posterImage;
    private TextView titleText, subtitleText, certificationText;
    private TextView ratingText, voteCountText, overviewText;
    private TextView creatorText, castText, genresText;
    private Button backButton, playButton, watchlistButton;
    private LinearLayout similarTvShowsContainer;
    
    // Data
    private TMDBApiService apiService;
    private WatchlistDatabaseHelper dbHelper;
    /**
     * Null until the details request succeeds; toggleWatchlist, showEpisodeSelector and
     * launchLinksActivity refuse to act while it is null.
     */
    private TvShowDetails tvShowDetails;
    private List<TvShow> similarTvShows;
    /**
     * Raw rating chosen by getCertificationByLocale, or by the genre fallback when the ratings
     * request fails; it may be set before or after tvShowDetails.
     */
    private String tvShowCertification;
    /**
     * Stays null until the external ids request succeeds, so an episode picked earlier opens
     * LinksActivity without an "imdb_id" extra.
     */
    private String tvShowImdbId; // IMDB ID for links
    
    private int tvShowId;
    private String tvShowName;
    /** The season the episode dialog asked for last; an answer for another season is dropped. */
    private int requestedSeason;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_show_details);
        
        // Initialize data
        similarTvShows = new ArrayList<>();
        
        // Get TV show ID from intent
        dbHelper = new WatchlistDatabaseHelper(this);
        // -1 is the sentinel for a missing extra, so an intent without the id ends the screen
        // before any view or request is set up.
        tvShowId = getIntent().getIntExtra(EXTRA_TV_SHOW_ID, -1);
        tvShowName = getIntent().getStringExtra(EXTRA_TV_SHOW_NAME);
        
        // The watchlist helper is already created by this point, but none of the views, the API
        // service or any listener exists when finish() is called here.
        if (tvShowId == -1) {
            Log.e(TAG, "No TV show ID provided");
            finish();
            return;
        }
        
        // Initialize UI components
        initViews();
        
        // Initialize API service
        setupApiService();
        
        // Load TV show details
        loadTvShowDetails();
        
        // Load TV show credits
        loadTvShowCredits();
        
        // Load TV show certification
        loadTvShowCertification();
        
        // Load TV show external IDs (for IMDB ID)
        loadTvShowExternalIds();
        
        // Load similar TV shows
        loadSimilarTvShows();
        
        // Setup button click listeners
        setupButtons();
    }
    
    /**
     * Binds every view field once; all later callbacks write into these references, so this must
     * run before any request is started.
     */
    private void initViews() {
        // Image views
        backdropImage = findViewById(R.id.background_image);
        posterImage = findViewById(R.id.tv_show_poster);
        
        // Text views
        titleText = findViewById(R.id.tv_show_title);
        subtitleText = findViewById(R.id.tv_show_subtitle);
        certificationText = findViewById(R.id.tv_show_certification);
        ratingText = findViewById(R.id.tv_show_rating);
        voteCountText = findViewById(R.id.tv_show_vote_count);
        overviewText = findViewById(R.id.tv_show_overview);
        creatorText = findViewById(R.id.tv_show_creator);
        castText = findViewById(R.id.tv_show_cast);
        genresText = findViewById(R.id.tv_show_genres);
        
        // Buttons
        backButton = findViewById(R.id.back_button);
        playButton = findViewById(R.id.btn_play);
        watchlistButton = findViewById(R.id.btn_watchlist);
        
        // Containers
        similarTvShowsContainer = findViewById(R.id.similar_tv_shows_container);
        
        // Set initial title if available
        if (tvShowName != null && !tvShowName.isEmpty()) {
            titleText.setText(tvShowName);
        }
    }
    
    private void setupApiService() {
        // Retrofit resolves the relative paths declared in TMDBApiService against this base, which
        // must end in a slash for the "3/" segment to be kept.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.themoviedb.org/3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        
        apiService = retrofit.create(TMDBApiService.class);
    }
    
    /**
     * Runs after the requests are enqueued, but callbacks are delivered on the main thread only
     * after onCreate returns, so the listeners exist before any answer is handled.
     */
    private void setupButtons() {
        backButton.setOnClickListener(v -> finish());
        playButton.setOnClickListener(v -> showEpisodeSelector());
        
        // Setup watchlist button
        updateWatchlistButton();
        watchlistButton.setOnClickListener(v -> toggleWatchlist());
    }
    
    private void loadTvShowDetails() {
        // Retrofit delivers these callbacks on the main thread, so the views can be written
        // directly inside them.
        apiService.getTvShowDetails(tvShowId, "YOUR_TMDB_API_KEY")
                .enqueue(new Callback<TvShowDetails>() {
                    @Override
                    public void onResponse(Call<TvShowDetails> call, Response<TvShowDetails> response) {
                        // A screen left before the answer loads no images into it.
                        if (isDestroyed()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            tvShowDetails = response.body();
                            populateTvShowDetails();
                            
                            // Update certification UI if it was loaded before TV show details
                            updateCertificationUI();
                        } else {
                            Log.e(TAG, "Failed to load TV show details: " + response.code());
                            Toast.makeText(TvShowDetailsActivity.this, 
                                "Failed to load TV show details", 
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<TvShowDetails> call, Throwable t) {
                        Log.e(TAG, "Error loading TV show details", t);
                        Toast.makeText(TvShowDetailsActivity.this, 
                            "Error loading TV show details", 
                            Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    private void loadTvShowCredits() {
        // A failed credits request leaves castText at its layout default; only an empty or missing
        // cast list shows the "not available" text.
        apiService.getTvShowCredits(tvShowId, "YOUR_TMDB_API_KEY")
                .enqueue(new Callback<TvShowCredits>() {
                    @Override
                    public void onResponse(Call<TvShowCredits> call, Response<TvShowCredits> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            TvShowCredits credits = response.body();
                            populateCast(credits);
                        } else {
                            Log.e(TAG, "Failed to load TV show credits: " + response.code());
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<TvShowCredits> call, Throwable t) {
                        Log.e(TAG, "Error loading TV show credits", t);
                    }
                });
    }
    
    private void loadTvShowExternalIds() {
        apiService.getTvShowExternalIds(tvShowId, "YOUR_TMDB_API_KEY")
                .enqueue(new Callback<ExternalIds>() {
                    @Override
                    public void onResponse(Call<ExternalIds> call, Response<ExternalIds> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ExternalIds externalIds = response.body();
                            // Only stored here and read when an episode is launched; no view shows
                            // it.
                            tvShowImdbId = externalIds.getImdbId();
                            Log.d(TAG, "TV Show IMDB ID: " + tvShowImdbId);
                        } else {
                            Log.e(TAG, "Failed to load TV show external IDs: " + response.code());
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<ExternalIds> call, Throwable t) {
                        Log.e(TAG, "Error loading TV show external IDs", t);
                    }
                });
    }
    
    private void loadTvShowCertification() {
        apiService.getTvShowContentRatings(tvShowId, "YOUR_TMDB_API_KEY")
                .enqueue(new Callback<TvContentRatingsResponse>() {
                    @Override
                    public void onResponse(Call<TvContentRatingsResponse> call,
                            Response<TvContentRatingsResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Store the TV show certification based on user's locale
                            TvContentRatingsResponse ratings = response.body();
                            // Shows the rating right away only when the details are already
                            // loaded; otherwise the details callback shows it. This lets the two
                            // requests finish in either order.
                            tvShowCertification = getCertificationByLocale(ratings);
                            
                            // Update UI immediately if TV show details are already loaded
                            if (tvShowDetails != null) {
                                updateCertificationUI();
                            }
                        } else {
                            Log.e(TAG, "Failed to load TV show certification: " + response.code());
                            // Fallback to existing TV show certification method
                            if (tvShowDetails != null) {
                                tvShowCertification = getCertificationForTvShow(tvShowDetails);
                                updateCertificationUI();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TvContentRatingsResponse> call, Throwable t) {
                        Log.e(TAG, "Error loading TV show certification", t);
                        // Fallback to existing TV show certification method
                        if (tvShowDetails != null) {
                            tvShowCertification = getCertificationForTvShow(tvShowDetails);
                            updateCertificationUI();
                        }
                    }
                });
    }
    
    private void loadSimilarTvShows() {
        // Asks for page 1 only, so at most one page of similar series is ever shown.
        apiService.getSimilarTvShows(tvShowId, "YOUR_TMDB_API_KEY", 1)
                .enqueue(new Callback<TvShowResponse>() {
                    @Override
                    public void onResponse(Call<TvShowResponse> call, Response<TvShowResponse> response) {
                        if (isDestroyed()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // Clears before adding so a repeated answer does not duplicate entries
                            // in the row.
                            similarTvShows.clear();
                            similarTvShows.addAll(response.body().getResults());
                            populateSimilarTvShows();
                        } else {
                            Log.e(TAG, "Failed to load similar TV shows: " + response.code());
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<TvShowResponse> call, Throwable t) {
                        Log.e(TAG, "Error loading similar TV shows", t);
                    }
                });
    }
    
    /**
     * Picks one country's rating from the response, led by the device's default locale. GB or UK
     * tries UK, then US; DE tries German, then US. Any other country tries US, then UK, then
     * German. Only non-final steps skip null or empty values, so the result may itself be null or
     * empty.
     */
    private String getCertificationByLocale(TvContentRatingsResponse ratings) {
        Locale locale = Locale.getDefault();
        String countryCode = locale.getCountry().toLowerCase();
        
        // Prioritize certifications based on locale
        if ("gb".equals(countryCode) || "uk".equals(countryCode)) {
            String ukCert = ratings.getUKCertification();
            if (ukCert != null && !ukCert.isEmpty()) {
                return ukCert;
            }
            // Fallback to US certification if UK not available
            return ratings.getUSCertification();
        } else if ("de".equals(countryCode)) {
            String deCert = ratings.getDECertification();
            if (deCert != null && !deCert.isEmpty()) {
                return deCert;
            }
            // Fallback to US certification if DE not available
            return ratings.getUSCertification();
        } else {
            // Default to US certification for all other locales (including US)
            String usCert = ratings.getUSCertification();
            if (usCert != null && !usCert.isEmpty()) {
                return usCert;
            }
            // Fallback to UK certification if US not available
            String ukCert = ratings.getUKCertification();
            if (ukCert != null && !ukCert.isEmpty()) {
                return ukCert;
            }
            // Final fallback to DE certification
            return ratings.getDECertification();
        }
    }
    
    /**
     * Maps a rating from one country's scale onto the scale of the device's country. With a UK
     * locale, "TV-14" becomes "12"; with a German locale, "TV-MA" becomes "FSK16"; with any other
     * locale, "15" and "18" both become "TV-MA". Case is ignored for matching only, so a value not
     * in the table is returned exactly as given.
     */
    private String convertCertificationForDisplay(String certification) {
        Locale locale = Locale.getDefault();
        String countryCode = locale.getCountry().toLowerCase();
        
        // Convert US certification to UK format if user is from UK
        if ("gb".equals(countryCode) || "uk".equals(countryCode)) {
            // The argument must be non-null; updateCertificationUI only calls this after checking
            // it is neither null nor empty.
            String cert = certification.toUpperCase();
            switch (cert) {
                case "TV-Y": case "TV-G":
                    return "U";
                case "TV-PG":
                    return "PG";
                case "TV-14":
                    return "12";
                case "TV-MA":
                    return "18";
                // A UK value such as "15" is kept, while anything unknown, such as "TV-Y7", falls
                // out of the switch and is returned unchanged at the end.
                default:
                    // If it's already in UK format, return as is
                    if (cert.equals("U") || cert.equals("PG") || cert.equals("12") || cert.equals("15") || cert.equals("18")) {
                        return cert;
                    }
                    break;
            }
        }
        // Convert US certification to German format if user is from Germany
        else if ("de".equals(countryCode)) {
            String cert = certification.toUpperCase();
            switch (cert) {
                case "TV-Y": case "TV-G":
                    return "FSK0";
                case "TV-PG":
                    return "FSK6";
                case "TV-14":
                    return "FSK12";
                case "TV-MA":
                    return "FSK16";
                default:
                    // If it's already in German format, return as is
                    if (cert.equals("FSK0") || cert.equals("FSK6") || cert.equals("FSK12") ||
                        cert.equals("FSK16") || cert.equals("FSK18")) {
                        return cert;
                    }
                    break;
            }
        } else {
            // Other locales use US format
            String cert = certification.toUpperCase();
            // UK and German ratings are folded into the US TV scale here, so a German rating shown
            // on a US device reads, for example, "FSK12" as "TV-14".
            switch (cert) {
                case "U":
                    return "TV-G";
                case "PG":
                    return "TV-PG";
                case "12":
                    return "TV-14";
                case "15":
                case "18":
                    return "TV-MA";
                case "FSK0":
                    return "TV-G";
                case "FSK6":
                    return "TV-PG";
                case "FSK12":
                    return "TV-14";
                case "FSK16":
                case "FSK18":
                    return "TV-MA";
                // "TV-Y7" has no mapping and no entry in the other two tables, so it stays as it
                // is only on this path.
                default:
                    // If it's already in US format, return as is
                    if (cert.equals("TV-Y") || cert.equals("TV-G") || cert.equals("TV-Y7") || 
                        cert.equals("TV-PG") || cert.equals("TV-14") || cert.equals("TV-MA")) {
                        return cert;
                    }
                    break;
            }
        }
        
        // Return original certification if no conversion needed
        return certification;
    }
    
    /**
     * Called only after tvShowDetails is set, because the fallback branch passes it to
     * getCertificationForTvShow, which reads its genres without a null check.
     */
    private void updateCertificationUI() {
        // Update UI with stored certification based on locale
        if (tvShowCertification != null && !tvShowCertification.isEmpty()) {
            // Convert certification to user's preferred format based on locale
            String displayCertification = convertCertificationForDisplay(tvShowCertification);
            certificationText.setText(displayCertification);
        } else {
            // Fallback to existing TV show certification method
            String fallbackCert = getCertificationForTvShow(tvShowDetails);
            certificationText.setText(fallbackCert);
        }
    }
    
    private void populateTvShowDetails() {
        // Returns early without touching any view, so earlier text such as the intent's title
        // stays.
        if (tvShowDetails == null) return;
        
        // Title
        titleText.setText(tvShowDetails.getName());
        
        // Rating
        ratingText.setText(String.format("%.1f", tvShowDetails.getVoteAverage()));
        
        // Vote count in parentheses
        int voteCount = tvShowDetails.getVoteCount();
        String voteCountLabel;
        // Each tier divides by its threshold: 2,500,000 votes gives "(2.5M votes)", 15,300 gives
        // "(15.3K votes)", and 842 gives "(842 votes)".
        if (voteCount >= 1000000) {
            voteCountLabel = String.format("(%.1fM votes)", voteCount / 1000000.0);
        } else if (voteCount >= 1000) {
            voteCountLabel = String.format("(%.1fK votes)", voteCount / 1000.0);
        } else {
            voteCountLabel = String.format("(%d votes)", voteCount);
        }
        this.voteCountText.setText(voteCountLabel);
        
        // Build subtitle with year range, seasons and episodes
        String firstAirDate = tvShowDetails.getFirstAirDate();
        String lastAirDate = tvShowDetails.getLastAirDate();
        String yearRange = "";
        
        // The first four characters of each date are taken as the year. Dates 2008-01-20 to
        // 2013-09-29 give "2008-2013", two dates in 2010 give "2010", and no last date gives
        // "2008-Present". With no first date the range stays empty and the subtitle begins with
        // its separator.
        if (firstAirDate != null && !firstAirDate.isEmpty()) {
            String startYear = firstAirDate.substring(0, 4);
            
            if (lastAirDate != null && !lastAirDate.isEmpty()) {
                String endYear = lastAirDate.substring(0, 4);
                if (!startYear.equals(endYear)) {
                    yearRange = startYear + "-" + endYear;
                } else {
                    yearRange = startYear;
                }
            } else {
                yearRange = startYear + "-Present";
            }
        }
        
        // Plural labels are fixed, so a one-season show reads "1 Seasons".
        String subtitle = String.format("%s • %d Seasons • %d Episodes", 
            yearRange, 
            tvShowDetails.getNumberOfSeasons(), 
            tvShowDetails.getNumberOfEpisodes());
        subtitleText.setText(subtitle);
        
        // Overview
        overviewText.setText(tvShowDetails.getOverview());
        
        // Creator
        String creatorString = tvShowDetails.getCreatedByString();
        creatorText.setText(creatorString);
        
        // Genres
        String genresString = tvShowDetails.getGenresString();
        genresText.setText(genresString);
        
        // Load images
        loadImages();
    }
    
    private void populateCast(TvShowCredits credits) {
        // Null credits, a null cast list and an empty cast list all show the same fallback text.
        if (credits != null && credits.getCast() != null && !credits.getCast().isEmpty()) {
            StringBuilder castBuilder = new StringBuilder();
            List<Cast> castList = credits.getCast();
            
            // Show top 5 cast members
            int count = Math.min(5, castList.size());
            for (int i = 0; i < count; i++) {
                castBuilder.append(castList.get(i).getName());
                if (i < count - 1) {
                    castBuilder.append(", ");
                }
            }
            
            castText.setText(castBuilder.toString());
        } else {
            castText.setText("Cast information not available");
        }
    }
    
    private void loadImages() {
        if (tvShowDetails == null) return;
        
        // Load backdrop
        if (tvShowDetails.getFullBackdropPath() != null) {
            Glide.with(this)
                    .load(tvShowDetails.getFullBackdropPath())
                    .into(backdropImage);
        }
        
        // Load poster
        if (tvShowDetails.getFullPosterPath() != null) {
            // Uses the same 12-pixel rounding and placeholder as the similar-series cards; the
            // placeholder also covers a failed load.
            Glide.with(this)
                    .load(tvShowDetails.getFullPosterPath())
                    .transform(new RoundedCorners(12))
                    .placeholder(R.drawable.ic_tv_placeholder)
                    .error(R.drawable.ic_tv_placeholder)
                    .into(posterImage);
        } else {
            posterImage.setImageResource(R.drawable.ic_tv_placeholder);
        }
    }
    
    private void populateSimilarTvShows() {
        // Rebuilds the whole row from similarTvShows on each call, so stale cards never stay.
        similarTvShowsContainer.removeAllViews();
        
        for (TvShow similarTvShow : similarTvShows) {
            // Inflated without a parent, so the item's root layout params are not applied; width
            // and margin are set in code below.
            View tvShowView = getLayoutInflater().inflate(R.layout.item_tv_show, null);
            
            // Set layout params for horizontal scrolling
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (130 * getResources().getDisplayMetrics().density), // 130dp width
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
            tvShowView.setLayoutParams(params);
            
            // Find views
            ImageView posterView = tvShowView.findViewById(R.id.tv_show_poster);
            TextView titleView = tvShowView.findViewById(R.id.tv_show_title);
            TextView ratingView = tvShowView.findViewById(R.id.tv_show_rating);
            
            // Set data
            titleView.setText(similarTvShow.getName());
            ratingView.setText(String.format("%.1f", similarTvShow.getVoteAverage()));
            
            // Load poster
            if (similarTvShow.getFullPosterPath() != null) {
                Glide.with(this)
                        .load(similarTvShow.getFullPosterPath())
                        .transform(new RoundedCorners(12))
                        .placeholder(R.drawable.ic_tv_placeholder)
                        .error(R.drawable.ic_tv_placeholder)
                        .into(posterView);
            } else {
                posterView.setImageResource(R.drawable.ic_tv_placeholder);
            }
            
            // Set click listener
            tvShowView.setOnClickListener(v -> {
                Intent intent = new Intent(this, TvShowDetailsActivity.class);
                intent.putExtra(EXTRA_TV_SHOW_ID, similarTvShow.getId());
                intent.putExtra(EXTRA_TV_SHOW_NAME, similarTvShow.getName());
                startActivity(intent);
            });
            
            similarTvShowsContainer.addView(tvShowView);
        }
    }
    
    /**
     * Guesses a US-style rating from genre names. The first genre in list order that matches any
     * of the three groups decides the result, so genres [Comedy, Crime] give "TV-PG" and [Crime,
     * Comedy] give "TV-14". No match, or no genre list, gives "TV-PG".
     */
    private String getCertificationForTvShow(TvShowDetails tvShowDetails) {
        // Simplified certification derived from the TV show's genres
        if (tvShowDetails.getGenres() != null) {
            for (int i = 0; i < tvShowDetails.getGenres().size(); i++) {
                // Lowercased with contains(), so a combined name such as "Action & Adventure"
                // still matches the "action" test.
                String genreName = tvShowDetails.getGenres().get(i).getName().toLowerCase();
                if (genreName.contains("horror") || genreName.contains("thriller") || 
                    genreName.contains("drama") || genreName.contains("crime")) {
                    return "TV-14";
                } else if (genreName.contains("action") || genreName.contains("adventure") ||
                          genreName.contains("comedy") || genreName.contains("family")) {
                    return "TV-PG";
                } else if (genreName.contains("documentary")) {
                    return "TV-G";
                }
            }
        }
        
        // Default fallback
        return "TV-PG";
    }
    
    /**
     * Called at setup and after each successful add or remove; the label is never changed when the
     * database call reports failure.
     */
    private void updateWatchlistButton() {
        if (dbHelper.isTvShowInWatchlist(tvShowId)) {
            watchlistButton.setText("\ud83d\udc9c Watchlist");
        } else {
            watchlistButton.setText("\ud83e\ude75 Watchlist");
        }
    }
    
    private void toggleWatchlist() {
        if (tvShowDetails == null) {
            Toast.makeText(this, "TV show details not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Checks the database again instead of caching a flag, so the add or remove choice follows
        // the stored state even if it changed elsewhere.
        if (dbHelper.isTvShowInWatchlist(tvShowId)) {
            // Remove from watchlist
            if (dbHelper.removeTvShowFromWatchlist(tvShowId)) {
                Toast.makeText(this, "Removed from watchlist", Toast.LENGTH_SHORT).show();
                updateWatchlistButton();
            } else {
                Toast.makeText(this, "Failed to remove from watchlist", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Add to watchlist - create a TvShow object from TvShowDetails
            TvShow watchlistTvShow = new TvShow();
            watchlistTvShow.setId(tvShowDetails.getId());
            watchlistTvShow.setName(tvShowDetails.getName());
            watchlistTvShow.setOverview(tvShowDetails.getOverview());
            watchlistTvShow.setPosterPath(tvShowDetails.getPosterPath());
            watchlistTvShow.setBackdropPath(tvShowDetails.getBackdropPath());
            watchlistTvShow.setFirstAirDate(tvShowDetails.getFirstAirDate());
            watchlistTvShow.setVoteAverage(tvShowDetails.getVoteAverage());
            watchlistTvShow.setVoteCount(tvShowDetails.getVoteCount());
            
            if (dbHelper.addTvShowToWatchlist(watchlistTvShow)) {
                Toast.makeText(this, "Added to watchlist", Toast.LENGTH_SHORT).show();
                updateWatchlistButton();
            } else {
                Toast.makeText(this, "Failed to add to watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Show episode selector dialog
     */
    private void showEpisodeSelector() {
        // Season count and name come from the details, so the dialog cannot be built before they
        // arrive.
        if (tvShowDetails == null) {
            Toast.makeText(this, "TV show details not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Inflate dialog layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_episode_selector, null);
        builder.setView(dialogView);
        
        AlertDialog dialog = builder.create();
        
        // Make dialog background transparent
        if (dialog.getWindow() != null) {
            // Clears the window's own background so only the inflated layout's shape is visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        
        // Initialize dialog views
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        RecyclerView seasonsRecycler = dialogView.findViewById(R.id.seasons_recycler);
        RecyclerView episodesRecycler = dialogView.findViewById(R.id.episodes_recycler);
        ProgressBar loadingProgress = dialogView.findViewById(R.id.episodes_loading);
        TextView emptyText = dialogView.findViewById(R.id.episodes_empty);
        Button closeButton = dialogView.findViewById(R.id.btn_close);
        
        // Set title
        dialogTitle.setText(tvShowDetails.getName() + " - Season 1");
        
        // Setup seasons recycler
        seasonsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        int totalSeasons = tvShowDetails.getNumberOfSeasons();
        // The adapter is given the season count from the details and calls back with the chosen
        // season number, which is used for both the title and loadEpisodes.
        SeasonSelectorAdapter seasonAdapter = new SeasonSelectorAdapter(
                this,
                totalSeasons,
                seasonNumber -> {
                    // Update title
                    dialogTitle.setText(tvShowDetails.getName() + " - Season " + seasonNumber);
                    // Load episodes for this season
                    loadEpisodes(seasonNumber, episodesRecycler, loadingProgress, emptyText, dialog);
                }
        );
        seasonsRecycler.setAdapter(seasonAdapter);
        
        // Setup episodes recycler
        episodesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        
        // Starts empty; loadEpisodes fills it through updateEpisodes once the season answer
        // arrives.
        EpisodeRecyclerAdapter episodeAdapter = new EpisodeRecyclerAdapter(
                this,
                new ArrayList<>(),
                episode -> {
                    // Close dialog and launch LinksActivity
                    dialog.dismiss();
                    launchLinksActivity(episode.getSeasonNumber(), episode.getEpisodeNumber());
                }
        );
        // Gives the adapter the show id and season 1 up front; loadEpisodes resets the season on
        // each successful load.
        episodeAdapter.setShowInfo(tvShowId, 1);
        episodesRecycler.setAdapter(episodeAdapter);
        
        // Close button
        closeButton.setOnClickListener(v -> dialog.dismiss());
        
        // Load season 1 episodes by default
        loadEpisodes(1, episodesRecycler, loadingProgress, emptyText, dialog);
        
        dialog.show();
    }
    
    /**
     * Load episodes for a season
     */
    private void loadEpisodes(int seasonNumber, RecyclerView episodesRecycler, 
                              ProgressBar loadingProgress, TextView emptyText, AlertDialog dialog) {
        
        // Show loading
        loadingProgress.setVisibility(View.VISIBLE);
        episodesRecycler.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        
        // Fetch season details
        requestedSeason = seasonNumber;
        apiService.getSeasonDetails(tvShowId, seasonNumber, "YOUR_TMDB_API_KEY")
                .enqueue(new Callback<SeasonDetails>() {
                    @Override
                    public void onResponse(Call<SeasonDetails> call, Response<SeasonDetails> response) {
                        // A dropped answer leaves the spinner alone too, since the newer request
                        // still owns it.
                        if (seasonNumber != requestedSeason) return;
                        loadingProgress.setVisibility(View.GONE);
                        
                        if (response.isSuccessful() && response.body() != null) {
                            List<Episode> episodes = response.body().getEpisodes();
                            
                            if (episodes != null && !episodes.isEmpty()) {
                                // Update adapter
                                EpisodeRecyclerAdapter adapter = (EpisodeRecyclerAdapter) episodesRecycler.getAdapter();
                                // The season is set before the list is replaced, so the adapter's
                                // season matches the episodes it is given.
                                adapter.setShowInfo(tvShowId, seasonNumber);
                                adapter.updateEpisodes(episodes);
                                
                                episodesRecycler.setVisibility(View.VISIBLE);
                            } else {
                                // Reset, as an earlier failed season may have replaced the text.
                                emptyText.setText("No episodes found");
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.e(TAG, "Failed to load episodes: " + response.code());
                            // Failure and error set their own text, which is why the empty branch
                            // above resets its message each time.
                            emptyText.setText("Failed to load episodes");
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<SeasonDetails> call, Throwable t) {
                        // Same stale-answer rule as in onResponse, so a network error for an
                        // abandoned season does not overwrite the newer season's state.
                        if (seasonNumber != requestedSeason) return;
                        loadingProgress.setVisibility(View.GONE);
                        Log.e(TAG, "Error loading episodes", t);
                        emptyText.setText("Error loading episodes");
                        emptyText.setVisibility(View.VISIBLE);
                    }
                });
    }
    
    /**
     * Launch LinksActivity with episode metadata
     */
    private void launchLinksActivity(int season, int episode) {
        if (tvShowDetails == null) return;
        
        // LinksActivity takes the movie-named extras for TV as well, with "media_type" set to "tv"
        // and the season and episode numbers added.
        Intent intent = new Intent(this, LinksActivity.class);
        
        // Pass TV show metadata
        intent.putExtra("movie_id", tvShowId);
        intent.putExtra("movie_title", tvShowDetails.getName());
        intent.putExtra("poster_path", tvShowDetails.getFullPosterPath());
        
        // Extract year from first_air_date for TV shows
        int year = 0;
        if (tvShowDetails.getFirstAirDate() != null && !tvShowDetails.getFirstAirDate().isEmpty()) {
            try {
                year = Integer.parseInt(tvShowDetails.getFirstAirDate().substring(0, 4));
            } catch (Exception e) {
                Log.e(TAG, "Error parsing year", e);
            }
        }
        intent.putExtra("movie_year", year);
        
        // Pass IMDB ID if available
        if (tvShowImdbId != null && !tvShowImdbId.isEmpty()) {
            intent.putExtra("imdb_id", tvShowImdbId);
        }
        
        // TV-specific metadata
        intent.putExtra("media_type", "tv");
        intent.putExtra("season", season);
        intent.putExtra("episode", episode);
        
        startActivity(intent);
    }
}

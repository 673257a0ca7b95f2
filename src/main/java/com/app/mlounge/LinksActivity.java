/*
 * Shows the playable sources for one movie, TV episode, anime episode or adult video and hands the
 * chosen one to a player. onCreate reads the item from intent extras and drops out when the needed
 * ids are missing; otherwise it builds the views, the SysalinApi client, the grid adapter and the
 * buttons, then starts a search. The search runs on a single worker thread, while log lines, list
 * refills and view-state switches are posted to the main-thread Handler. A chosen stream goes
 * through playStream: a torrent is first resolved to a direct URL by RealDebridManager or
 * PremiumizeManager, and then the user picks the internal player or an external app. The item
 * fields, logBuffer and streamsList are shared by all of these steps.
 */
package com.app.mlounge;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mlounge.adapters.StreamAdapter;
import com.app.mlounge.premiumize.PremiumizeManager;
import com.app.mlounge.realdebrid.RealDebridManager;
import com.sysalin.api.SysalinApi;
import com.sysalin.api.ProgressCallback;
import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.models.Subtitle;
import com.sysalin.api.providers.TorrentioProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LinksActivity extends AppCompatActivity {

    private static final String TAG = "LinksActivity";

    // Intent extras
    public static final String EXTRA_MOVIE_ID = "movie_id";
    public static final String EXTRA_MOVIE_TITLE = "movie_title";
    public static final String EXTRA_MOVIE_YEAR = "movie_year";
    public static final String EXTRA_POSTER_PATH = "poster_path";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    public static final String EXTRA_SEASON = "season";
    public static final String EXTRA_EPISODE = "episode";
    public static final String EXTRA_EPISODE_ID = "episode_id";
    public static final String EXTRA_EPISODE_NUMBER = "episode_number";
    public static final String EXTRA_ANIME_ID = "anime_id";
    public static final String EXTRA_VIDEO_ID = "video_id";
    public static final String EXTRA_IMDB_ID = "imdb_id";

    // Movie data
    private int movieId;
    private String movieTitle;
    /**
     * Boxed but never null once onCreate has read it, because a missing year extra reads as 0, and
     * that 0 is what SearchQuery.setYear receives.
     */
    private Integer movieYear;
    private String posterPath;
    private String mediaType;
    private String imdbId;

    // TV show data
    private Integer season;
    /**
     * Both stay null when the extras were not sent. The title, the log line, the query and the
     * watch-progress id treat the item as an episode only when both are set.
     */
    private Integer episode;

    // Episode data
    private String episodeId;
    /**
     * Null unless sent. The anime title suffix and the anime watch-progress id both need it.
     */
    private Integer episodeNumber;
    
    // Anime data
    private String animeId;
    
    // Adult data
    private String videoId;

    // Views
    private TextView titleText;
    private TextView subtitleText;
    private GridView streamsGridView;
    private View loadingLayout;
    private ProgressBar loadingBar;
    private TextView loadingStatus;
    private TextView logViewer;
    private ScrollView logScroll;
    private View errorLayout;
    private TextView errorMessage;
    private Button retryButton;
    private Button backButton;

    // Helpers
    private SysalinApi sysalinApi;
    /**
     * One worker thread, so a retry queued while a search is still running waits until that search
     * ends.
     */
    private ExecutorService executorService;
    /**
     * Log writes and every view update that starts on the worker thread go through this handler,
     * so they run on the UI thread in the order they were posted.
     */
    private Handler mainHandler;
    /**
     * The same list instance the adapter was built with. loadStreams refills it in place instead
     * of replacing it, so notifyDataSetChanged sees the new items.
     */
    private List<Stream> streamsList;
    private StreamAdapter streamAdapter;
    /**
     * Holds the whole log as HTML markup. It is only touched inside main-thread posts, and the
     * full text is handed to the TextView again on each new line.
     */
    private StringBuilder logBuffer;
    /**
     * SimpleDateFormat is not thread-safe, so it is only used inside main-thread posts.
     */
    private SimpleDateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links);

        // Get extras
        movieId = getIntent().getIntExtra(EXTRA_MOVIE_ID, -1);
        movieTitle = getIntent().getStringExtra(EXTRA_MOVIE_TITLE);
        movieYear = getIntent().getIntExtra(EXTRA_MOVIE_YEAR, 0);
        posterPath = getIntent().getStringExtra(EXTRA_POSTER_PATH);
        mediaType = getIntent().getStringExtra(EXTRA_MEDIA_TYPE);

        // Get TV show data if available
        if (getIntent().hasExtra(EXTRA_SEASON)) {
            season = getIntent().getIntExtra(EXTRA_SEASON, -1);
        }
        if (getIntent().hasExtra(EXTRA_EPISODE)) {
            episode = getIntent().getIntExtra(EXTRA_EPISODE, -1);
        }
        
        // Get episode data if available
        if (getIntent().hasExtra(EXTRA_EPISODE_ID)) {
            episodeId = getIntent().getStringExtra(EXTRA_EPISODE_ID);
        }
        if (getIntent().hasExtra(EXTRA_EPISODE_NUMBER)) {
            episodeNumber = getIntent().getIntExtra(EXTRA_EPISODE_NUMBER, -1);
        }
        
        // Get anime data if available
        if (getIntent().hasExtra(EXTRA_ANIME_ID)) {
            animeId = getIntent().getStringExtra(EXTRA_ANIME_ID);
        }
        
        // Get adult data if available
        if (getIntent().hasExtra(EXTRA_VIDEO_ID)) {
            videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        }
        
        // Get IMDB ID if available
        if (getIntent().hasExtra(EXTRA_IMDB_ID)) {
            imdbId = getIntent().getStringExtra(EXTRA_IMDB_ID);
        }

        // Default to movie if not specified
        if (mediaType == null || mediaType.isEmpty()) {
            mediaType = "movie";
        }
        
        // Validate we have required data (anime episodes and adult videos don't need movie data)
        if ((movieId == -1 || movieTitle == null) && 
            !("anime".equals(mediaType) && episodeId != null) &&
            !("adult".equals(mediaType) && videoId != null)) {
            // Reached when the movie id or title is missing and the item is neither an anime with
            // an episode id nor an adult item with a video id. Example: mediaType "anime" with an
            // episode id and movieId -1 passes; mediaType "movie" with movieId 42 and no title
            // ends here.
            Toast.makeText(this, "Invalid media data", Toast.LENGTH_SHORT).show();
            finish();
            // Without this return the views, API and search would still be set up on an activity
            // that is finishing.
            return;
        }


        // Order matters: the adapter and button setup need the views bound first, and loadStreams
        // needs the executor, handler, log buffer and API client that setupApi creates.
        initializeViews();
        setupApi();
        setupAdapter();
        setupClickListeners();
        loadStreams();
    }

    /**
     * Binds the views, then builds the header from mediaType. A "tv" item with season 2 and
     * episode 5 reads "Title - S2E5", an anime with episode number 7 reads "Title - EP 7", and
     * anything else shows only the title.
     */
    private void initializeViews() {
        streamsGridView = findViewById(R.id.streams_grid);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingBar = findViewById(R.id.loading_progress);
        loadingStatus = findViewById(R.id.loading_status);
        logViewer = findViewById(R.id.log_viewer);
        logScroll = findViewById(R.id.log_scroll);
        errorLayout = findViewById(R.id.error_layout);
        errorMessage = findViewById(R.id.error_text);
        retryButton = findViewById(R.id.retry_button);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.links_title);
        subtitleText = findViewById(R.id.links_subtitle);


        // Set title and subtitle
        if ("tv".equals(mediaType) && season != null && episode != null) {
            titleText.setText(movieTitle + " - S" + season + "E" + episode);
        } else if ("anime".equals(mediaType) && episodeNumber != null) {
            titleText.setText(movieTitle + " - EP " + episodeNumber);
        } else {
            titleText.setText(movieTitle);
        }
        subtitleText.setText("Select a source to play");
    }

    /**
     * Creates the API client plus the worker, handler, log buffer and time format that loadStreams
     * and addLog use. The login state of both managers is read once here and frozen into the
     * TorrentChecker, so a login made while this activity is open does not reach the search until
     * the activity is created again. When neither manager is logged in, no checker is set.
     */
    private void setupApi() {
        sysalinApi = new SysalinApi();
        
        // Check if user is logged in to Real-Debrid or Premiumize
        RealDebridManager realDebridManager = new RealDebridManager(this);
        PremiumizeManager premiumizeManager = new PremiumizeManager(this);
        final boolean isRdLoggedIn = realDebridManager.isLoggedIn();
        final boolean isPmLoggedIn = premiumizeManager.isLoggedIn();

        if (isRdLoggedIn || isPmLoggedIn) {
            sysalinApi.setTorrentChecker(new TorrentioProvider.TorrentChecker() {
                @Override
                public boolean isRealDebridLoggedIn() {
                    return isRdLoggedIn;
                }
                
                @Override
                public boolean isPremiumizeLoggedIn() {
                    return isPmLoggedIn;
                }
            });
        }
        
        executorService = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        logBuffer = new StringBuilder();
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    /**
     * Two click routes lead to playStream: the adapter's own listener and the GridView item
     * listener. The key listener below feeds D-pad and Enter presses into the second route.
     */
    private void setupAdapter() {
        streamsList = new ArrayList<>();
        streamAdapter = new StreamAdapter(this, streamsList);
        streamAdapter.setOnStreamClickListener((stream, position) -> {
            Log.d(TAG, "Stream clicked via adapter: " + stream.getProvider() + " - " + stream.getQuality());
            playStream(stream);
        });
        streamsGridView.setAdapter(streamAdapter);
        Log.d(TAG, "Adapter set up with click listener");
        
        // Direct GridView click listener
        streamsGridView.setOnItemClickListener((parent, view, position, id) -> {
            Log.d(TAG, "GridView item clicked at position: " + position);
            // Catches taps that arrive before a search has filled the list, or after it came back
            // empty.
            if (streamsList == null || streamsList.isEmpty()) {
                Log.e(TAG, "Streams list is null or empty");
                Toast.makeText(this, "No streams available", Toast.LENGTH_SHORT).show();
                return;
            }
            if (position >= 0 && position < streamsList.size()) {
                Stream stream = streamsList.get(position);
                Log.d(TAG, "Selected stream: " + stream.getProvider() + " - " + stream.getQuality());
                playStream(stream);
            } else {
                Log.e(TAG, "Invalid position: " + position + ", list size: " + streamsList.size());
            }
        });

        // Handle D-pad center and Enter presses
        streamsGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press fires one click. Returning true consumes
                // the press so the GridView does not handle it too; every other key is passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                        // With nothing selected this is AdapterView.INVALID_POSITION (-1), which
                        // the item listener's range check rejects and logs.
                        int position = streamsGridView.getSelectedItemPosition();
                        streamsGridView.performItemClick(
                            streamsGridView.getSelectedView(),
                            position,
                            streamAdapter.getItemId(position)
                        );
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(v -> finish());
        // Retry reruns the whole search, which also clears the old log.
        retryButton.setOnClickListener(v -> loadStreams());
    }

    /**
     * Switches to the loading view, clears the log, runs the search on the worker thread and posts
     * the outcome back. clearLog posts before the first addLog, and the handler runs posts in
     * order, so the old log is gone before the new lines appear.
     */
    private void loadStreams() {
        showLoading();
        clearLog();

        // Log search start
        if ("tv".equals(mediaType) && season != null && episode != null) {
            addLog("Starting search for: " + movieTitle + " - Season " + season + " Episode " + episode);
        } else if ("anime".equals(mediaType) && episodeNumber != null) {
            addLog("Starting search for: " + movieTitle + " - Episode " + episodeNumber);
        } else {
            addLog("Starting search for: " + movieTitle);
        }
        
        executorService.execute(() -> {
            try {
                // Create search query
                SearchQuery query;
                // Anime and adult items are searched by their own string id, with an empty string
                // when that id is missing. Everything else, including the default "movie", uses
                // movieId as the id together with the title, year and IMDb id, and "tv" also adds
                // the season and episode.
                if ("anime".equals(mediaType)) {
                    query = new SearchQuery(episodeId != null ? episodeId : "", mediaType);
                    query.setTitle(movieTitle);
                    query.setEpisodeId(episodeId);
                } else if ("adult".equals(mediaType)) {
                    query = new SearchQuery(videoId != null ? videoId : "", mediaType);
                    query.setTitle(movieTitle);
                } else {
                    query = new SearchQuery(String.valueOf(movieId), mediaType);
                    query.setTitle(movieTitle);
                    query.setYear(movieYear);
                    query.setImdbId(imdbId);
                    if ("tv".equals(mediaType)) {
                        query.setSeason(season);
                        query.setEpisode(episode);
                    }
                }

                // Progress callback for detailed logging
                ProgressCallback progressCallback = new ProgressCallback() {
                    // These methods are driven by getStreams, which is called on the worker
                    // thread. They therefore reach the views only through mainHandler, via addLog
                    // or the post in onProgress.
                    @Override
                    public void onProviderStart(String providerName) {
                        // The provider named "Sysalin" is shown in the log as "Cinema HQ". Every
                        // other provider keeps its own name.
                        if (providerName.equals("Sysalin")) {
                            addLog("→ Checking Cinema HQ...");
                        } else {
                            addLog("→ Checking " + providerName + "...");
                        }
                    }
                    
                    @Override
                    public void onProviderComplete(String providerName, int streamCount) {
                        // A count of zero or less is logged as a miss in red; any positive count
                        // is logged green.
                        if (streamCount > 0) {
                            if (providerName.equals("Sysalin")) {
                                addLog("✓ Cinema HQ found " + streamCount + " stream(s)", "#4CAF50");
                            } else {
                                addLog("✓ " + providerName + " found " + streamCount + " stream(s)", "#4CAF50");
                            }
                        } else {
                            if (providerName.equals("Sysalin")) {
                                addLog("○ Cinema HQ no streams", "#F44336");
                            } else {
                                addLog("○ " + providerName + " no streams", "#F44336");
                            }
                        }
                    }
                    
                    @Override
                    public void onProviderError(String providerName, String error) {
                        if (providerName.equals("Sysalin")) {
                            addLog("✗ Cinema HQ failed", "#F44336");
                        } else {
                            addLog("✗ " + providerName + " failed", "#F44336");
                        }
                    }
                    
                    @Override
                    public void onProgress(String message) {
                        // Update loading status
                        mainHandler.post(() -> loadingStatus.setText(message));
                    }
                };

                // Get streams from API with progress callback
                List<Stream> streams = sysalinApi.getStreams(query, progressCallback);

                // Results are applied on the main thread because streamsList backs the adapter and
                // is changed together with notifyDataSetChanged.
                mainHandler.post(() -> {
                    if (streams != null && !streams.isEmpty()) {
                        addLog("━━━━━━━━━━━━━━━━━━━━━━", "#BB86FC");
                        addLog("✓ Search complete! Found " + streams.size() + " total streams", "#BB86FC");
                        streamsList.clear();
                        streamsList.addAll(streams);
                        // The grid stays hidden until showContent runs 800 ms later. Inside the
                        // lambda, this in this::showContent is the activity, because a lambda does
                        // not rebind this.
                        streamAdapter.notifyDataSetChanged();
                        
                        // Add a small delay to show the final log message
                        mainHandler.postDelayed(this::showContent, 800);
                    } else {
                        Log.w(TAG, "No streams found");
                        addLog("✗ No streams found from any provider", "#F44336");
                        // Both a null and an empty result end here. After one second the error
                        // layout appears with its retry button.
                        mainHandler.postDelayed(() -> showError("No sources available for this movie.\nPlease try again later."), 1000);
                    }
                });

            } catch (Exception e) {
                // Any exception from building the query or from getStreams is caught on the worker
                // thread. addLog and postDelayed both hand their work to the main thread, so the
                // error text and layout are still drawn after the one-second pause.
                Log.e(TAG, "Error loading streams", e);
                addLog("✗ Error: " + e.getMessage(), "#F44336");
                mainHandler.postDelayed(() -> {
                    showError("Failed to load sources.\nPlease check your connection.");
                }, 1000);
            }
        });
    }

    private void addLog(String message) {
        addLog(message, "#AAAAAA"); // Default gray color
    }
    
    /**
     * Can be called from any thread, because the whole update is posted to the main looper, and
     * the timestamp is taken when the post runs. Each entry adds a grey time tag, then the message
     * wrapped in a font tag of the given color, then a line break. The full buffer is parsed again
     * on every call, so the work grows with the length of the log.
     */
    private void addLog(String message, String color) {
        mainHandler.post(() -> {
            String timestamp = timeFormat.format(new Date());
            
            logBuffer.append("<font color='#666666'>[").append(timestamp).append("]</font> ");
            logBuffer.append("<font color='").append(color).append("'>").append(message).append("</font><br/>");
            
            // FROM_HTML_MODE_LEGACY exists from API 24 (N); older devices use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                logViewer.setText(Html.fromHtml(logBuffer.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                logViewer.setText(Html.fromHtml(logBuffer.toString()));
            }
            
            // Auto-scroll to bottom
            logScroll.post(() -> logScroll.fullScroll(ScrollView.FOCUS_DOWN));
        });
    }
    
    /**
     * Uses the same handler as addLog, so it cannot overtake log lines posted before it or be
     * overtaken by lines posted after it.
     */
    private void clearLog() {
        mainHandler.post(() -> {
            logBuffer.setLength(0);
            logViewer.setText("");
        });
    }

    /**
     * Entry point for every chosen stream, including a torrent coming back resolved from an
     * unrestrict callback. A torrent with an info hash goes to handleTorrentStream. Once its URL
     * is set and its torrent flag cleared, the second call passes this check and reaches the
     * player dialog. Because the Stream object is the one held in streamsList, a later tap on the
     * same item skips the resolve step.
     */
    private void playStream(Stream stream) {
        final String streamUrl = stream.getUrl();
        // The rewrite of "/u/" to "/api/file/" for URLs containing the checked host fragment only
        // feeds the log line here; each player method repeats it for itself.
        final String videoUrl;
        if (stream.getUrl() != null && stream.getUrl().contains("pixeldra")) {
            videoUrl = stream.getUrl().replace("/u/", "/api/file/");
        } else {
            videoUrl = streamUrl;
        }
        Log.d(TAG, "playStream called");
        Log.d(TAG, "Stream URL: " + videoUrl);
        Log.d(TAG, "Stream Type: " + stream.getStreamType());
        Log.d(TAG, "Stream Provider: " + stream.getProvider());
        Log.d(TAG, "Is Torrent: " + stream.isTorrent());
        
        // Check if this is a torrent stream that needs unrestrict
        if (stream.isTorrent() && stream.getInfoHash() != null) {
            Log.d(TAG, "Torrent stream detected, unrestricting...");
            handleTorrentStream(stream);
            return;
        }

        // Check if we have a valid URL
        if (stream.getUrl() == null || stream.getUrl().isEmpty()) {
            // A torrent without an info hash also falls through to this URL check.
            Toast.makeText(this, "Stream URL is empty", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Cannot play stream - URL is null or empty");
            return;
        }

        // Show player selection dialog
        showPlayerSelectionDialog(stream);
    }



    /**
     * Routes the choice from PlayerSelectionDialog: the internal option opens PlayerActivity, and
     * any other option carries the package name of an external app.
     */
    private void showPlayerSelectionDialog(Stream stream) {
        PlayerSelectionDialog dialog = PlayerSelectionDialog.newInstance();
        dialog.setPlayerSelectionListener(option -> {
            if (option.isInternalPlayer) {
                playWithInternalPlayer(stream);
            } else {
                playWithExternalPlayer(stream, option.packageName);
            }
        });
        dialog.show(getSupportFragmentManager(), "player_selection");
    }
    
    /**
     * Only reached after playStream has checked that the URL is non-empty. Builds a VIEW intent
     * for video content aimed at one package, with the title and any headers as extras.
     */
    private void playWithExternalPlayer(Stream stream, String packageName) {
        String videoUrl;
        if (stream.getUrl().contains("pixeldra")) {
            videoUrl = stream.getUrl().replace("/u/", "/api/file/");
        } else {
            videoUrl = stream.getUrl();
        }
        
        try {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.putExtra("title", movieTitle);
            
            // Add headers if available
            if (stream.getHeaders() != null && !stream.getHeaders().isEmpty()) {
                // Headers are flattened into alternating keys and values in map iteration order,
                // so the array is twice the map size. Example: Referer=a and Origin=b become
                // [Referer, a, Origin, b].
                String[] headerArray = new String[stream.getHeaders().size() * 2];
                int index = 0;
                for (Map.Entry<String, String> entry : stream.getHeaders().entrySet()) {
                    headerArray[index++] = entry.getKey();
                    headerArray[index++] = entry.getValue();
                }
                intent.putExtra("headers", headerArray);
            }
            
            // Set the specific package
            intent.setPackage(packageName);
            
            // Check if the app can handle this
            if (intent.resolveActivity(getPackageManager()) != null) {
                Log.d(TAG, "Opening with " + packageName);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Player not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error launching external player", e);
            Toast.makeText(this, "Error launching player: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Passes the URL, title, stream type, headers and subtitles to PlayerActivity, plus a
     * content_id with its type, poster, season and episode when the item matches one of the
     * tracked kinds.
     */
    private void playWithInternalPlayer(Stream stream) {
        try {
            Intent playerIntent = new Intent(this, PlayerActivity.class);
            String videoUrl = stream.getUrl().contains("pixeldra") ? stream.getUrl().replace("/u/", "/api/file/") : stream.getUrl();
            playerIntent.putExtra("stream_url", videoUrl);
            playerIntent.putExtra("stream_title", movieTitle);
            playerIntent.putExtra("stream_type", stream.getStreamType());
            Log.d(TAG, "Intent extras set - URL: " + videoUrl);

            // Add headers if available
            if (stream.getHeaders() != null && !stream.getHeaders().isEmpty()) {
                // Here the headers go as a Bundle keyed by header name, unlike the flat array used
                // for external players.
                Bundle headersBundle = new Bundle();
                for (Map.Entry<String, String> entry : stream.getHeaders().entrySet()) {
                    headersBundle.putString(entry.getKey(), entry.getValue());
                }
                playerIntent.putExtra("stream_headers", headersBundle);
                Log.d(TAG, "Added " + stream.getHeaders().size() + " headers");
            }

            // Add subtitles if available
            if (stream.getSubtitles() != null && !stream.getSubtitles().isEmpty()) {
                // Subtitles are joined as language:url pairs separated by semicolons. Example:
                // language en with url A and fr with url B give "en:A;fr:B".
                StringBuilder subtitlesString = new StringBuilder();
                for (Subtitle subtitle : stream.getSubtitles()) {
                    if (subtitlesString.length() > 0) {
                        subtitlesString.append(";");
                    }
                    subtitlesString.append(subtitle.getLanguage()).append(":").append(subtitle.getUrl());
                }
                playerIntent.putExtra("stream_subtitles", subtitlesString.toString());
            }

            // Add content tracking data for watch progress
            if ("tv".equals(mediaType) && season != null && episode != null) {
                String contentId = "tv_" + movieId + "_s" + season + "_e" + episode;
                playerIntent.putExtra("content_id", contentId);
                playerIntent.putExtra("content_type", "tv");
                playerIntent.putExtra("poster_path", posterPath);
                playerIntent.putExtra("season", season);
                playerIntent.putExtra("episode", episode);
                Log.d(TAG, "Watch progress tracking enabled for: " + contentId);
            } else if ("anime".equals(mediaType) && episodeId != null && episodeNumber != null) {
                String contentId = "anime_" + episodeId + "_1_" + episodeNumber;
                playerIntent.putExtra("content_id", contentId);
                playerIntent.putExtra("content_type", "anime");
                playerIntent.putExtra("poster_path", posterPath);
                playerIntent.putExtra("season", 1);
                playerIntent.putExtra("episode", episodeNumber);
                // Also pass anime_id for proper tracking
                if (animeId != null) {
                    playerIntent.putExtra("anime_id", animeId);
                }
                Log.d(TAG, "Watch progress tracking enabled for: " + contentId);
            } else if ("movie".equals(mediaType)) {
                String contentId = "movie_" + movieId;
                playerIntent.putExtra("content_id", contentId);
                playerIntent.putExtra("content_type", "movie");
                playerIntent.putExtra("poster_path", posterPath);
                playerIntent.putExtra("season", 0);
                playerIntent.putExtra("episode", 0);
                Log.d(TAG, "Watch progress tracking enabled for: " + contentId);
            } else if ("adult".equals(mediaType) && videoId != null) {
                String contentId = "adult_" + videoId;
                playerIntent.putExtra("content_id", contentId);
                playerIntent.putExtra("content_type", "adult");
                playerIntent.putExtra("poster_path", posterPath);
                playerIntent.putExtra("season", 0);
                playerIntent.putExtra("episode", 0);
                Log.d(TAG, "Watch progress tracking enabled for: " + contentId);
            }

            Log.d(TAG, "Starting PlayerActivity...");
            startActivity(playerIntent);
            Log.d(TAG, "PlayerActivity started successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error launching player", e);
            Toast.makeText(this, "Error launching player: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Reads the login state again at tap time instead of reusing the values captured in setupApi.
     * With both services logged in the user picks one, and with one logged in that one is used.
     * With neither, only a toast is shown and nothing plays.
     */
    private void handleTorrentStream(Stream stream) {
        // Check which service is logged in
        RealDebridManager realDebridManager = new RealDebridManager(this);
        PremiumizeManager premiumizeManager = new PremiumizeManager(this);
        
        boolean isRdLoggedIn = realDebridManager.isLoggedIn();
        boolean isPmLoggedIn = premiumizeManager.isLoggedIn();
        
        if (!isRdLoggedIn && !isPmLoggedIn) {
            Toast.makeText(this, "Please login to Real-Debrid or Premiumize", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (isRdLoggedIn && isPmLoggedIn) {
            // Both services available, let user choose
            showServiceSelectionDialog(stream);
        } else if (isRdLoggedIn) {
            // Only Real-Debrid available
            unrestrictWithRealDebrid(stream);
        } else {
            // Only Premiumize available
            unrestrictWithPremiumize(stream);
        }
    }
    
    /**
     * The positive button takes the RealDebridManager route and the negative button the
     * PremiumizeManager route. Cancelling closes the dialog without playing anything.
     */
    private void showServiceSelectionDialog(Stream stream) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Service");
        builder.setMessage("Choose which service to use for this torrent:");
        
        builder.setPositiveButton("Real-Debrid", (dialog, which) -> {
            unrestrictWithRealDebrid(stream);
        });
        
        builder.setNegativeButton("Premiumize", (dialog, which) -> {
            unrestrictWithPremiumize(stream);
        });
        
        builder.setCancelable(true);
        builder.show();
    }
    
    /**
     * Asks RealDebridManager for a direct URL from the torrent's info hash and file index. Both
     * callbacks switch to the UI thread before touching the stream or showing a toast. On success,
     * clearing the torrent flag is what stops playStream from sending the stream back here.
     */
    private void unrestrictWithRealDebrid(Stream stream) {
        Toast.makeText(this, "Getting playable link from Real-Debrid...", Toast.LENGTH_SHORT).show();
        
        RealDebridManager rdManager = new RealDebridManager(this);
        rdManager.unrestrictTorrent(stream.getInfoHash(), stream.getFileIdx(), new RealDebridManager.UnrestrictCallback() {
            @Override
            public void onSuccess(String playableUrl) {
                runOnUiThread(() -> {
                    Log.d(TAG, "Real-Debrid unrestrict successful: " + playableUrl);
                    stream.setUrl(playableUrl);
                    stream.setTorrent(false);
                    playStream(stream);
                });
            }
            
            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    Log.e(TAG, "Real-Debrid unrestrict error: " + error);
                    Toast.makeText(LinksActivity.this, "Error: " + error, Toast.LENGTH_LONG).show();
                });
            }
        });
    }
    
    /**
     * Same flow as unrestrictWithRealDebrid, but through PremiumizeManager and its own callback
     * type.
     */
    private void unrestrictWithPremiumize(Stream stream) {
        Toast.makeText(this, "Getting playable link from Premiumize...", Toast.LENGTH_SHORT).show();
        
        PremiumizeManager pmManager = new PremiumizeManager(this);
        pmManager.unrestrictTorrent(stream.getInfoHash(), stream.getFileIdx(), new PremiumizeManager.UnrestrictCallback() {
            @Override
            public void onSuccess(String playableUrl) {
                runOnUiThread(() -> {
                    Log.d(TAG, "Premiumize unrestrict successful: " + playableUrl);
                    stream.setUrl(playableUrl);
                    stream.setTorrent(false);
                    playStream(stream);
                });
            }
            
            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    Log.e(TAG, "Premiumize unrestrict error: " + error);
                    Toast.makeText(LinksActivity.this, "Error: " + error, Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * The three view states exclude each other: showLoading, showContent and showError each make
     * one layout visible and hide the other two.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        streamsGridView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        streamsGridView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showError(String message) {
        loadingLayout.setVisibility(View.GONE);
        streamsGridView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
    }

    /**
     * Stops the API client and the worker. ExecutorService.shutdown refuses new tasks but does not
     * interrupt a search that is already running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sysalinApi != null) {
            sysalinApi.shutdown();
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }
}

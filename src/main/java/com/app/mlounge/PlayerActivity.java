/*
 * Plays one video stream full screen with its own overlay of controls for touch and TV remotes.
 * The stream URL, headers, subtitles, fallback sources and watch-tracking data all come from the
 * launching intent. onCreate reads the extras, then runs initViews, initPlayer (which ends in
 * prepareMedia) and setupControls in that order, because the player listener and the controls use
 * the views and the player those steps create. Each network request goes through an OkHttp data
 * source that sends a fixed default header set overlaid with the intent headers; on a playback
 * error the next fallback URL, with its own User-Agent, is prepared in place. For tracked content
 * the position is written to WatchlistDatabaseHelper every five seconds and on pause and destroy,
 * and prepareMedia reads it back to resume.
 */
package com.app.mlounge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.database.WatchlistDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Opts the whole class into media3 members marked unstable, so every method below may call the
 * data source, media source and track selector APIs without its own opt-in.
 */
@UnstableApi
public class PlayerActivity extends AppCompatActivity {
    private static final String TAG = "PlayerActivity";
    private static final int CONTROLS_TIMEOUT = 5000; // 5 seconds
    /**
     * Window in which a second back press, with the controls hidden, closes the player;
     * setupBackPressedCallback clears its flag after this delay.
     */
    private static final int BACK_PRESS_TIMEOUT = 2000; // 2 seconds to trigger exit

    // Constants
    public static final String EXTRA_STREAM_URL = "stream_url";
    /**
     * These keys name the extras onCreate reads; only the stream URL is required, and without it
     * the activity shows a toast and finishes at once.
     */
    public static final String EXTRA_STREAM_TITLE = "stream_title";
    /**
     * A type name in any letter case, such as hls, m3u8, dash, mpd or mp4, that getMimeType maps
     * to a MIME type; an unknown name leaves detection to the player, and a missing one makes
     * getMimeType guess from the URL.
     */
    public static final String EXTRA_STREAM_TYPE = "stream_type";
    /**
     * A Bundle whose keys become header names and whose string values become header values; in
     * buildDataSourceFactory they replace defaults stored under exactly the same key.
     */
    public static final String EXTRA_STREAM_HEADERS = "stream_headers";
    /**
     * One string of entries separated by semicolons, each a language code, a colon and a subtitle
     * URL; prepareMedia splits each entry at its first colon only.
     */
    public static final String EXTRA_STREAM_SUBTITLES = "stream_subtitles";
    /**
     * Watch tracking (resume lookup and periodic saving) only happens when this and
     * EXTRA_CONTENT_TYPE are both present.
     */
    public static final String EXTRA_CONTENT_ID = "content_id";
    /**
     * The value livetv, in any letter case, makes prepareMedia start at zero instead of the saved
     * position.
     */
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    public static final String EXTRA_POSTER_PATH = "poster_path";
    /**
     * Season and episode default to 0 when absent and go to the database unchanged.
     */
    public static final String EXTRA_SEASON = "season";
    public static final String EXTRA_EPISODE = "episode";
    public static final String EXTRA_ANIME_ID = "anime_id";
    /**
     * Read with a default of -1, which onCreate turns into a null liveTvPkId, the same as a
     * missing extra.
     */
    public static final String EXTRA_LIVE_TV_PK_ID = "live_tv_pk_id";
    public static final String EXTRA_LIVE_TV_LINKS_URL = "live_tv_links_url";
    
    // Player core components
    private ExoPlayer player;
    /**
     * Shared by the player and both track dialogs; the dialogs pick subtitle and audio tracks by
     * changing its parameters, not by calling the player.
     */
    private DefaultTrackSelector trackSelector;
    
    // UI elements
    private PlayerView playerView;
    /**
     * The back callback, toggleControls and onKeyDown all test this overlay's visibility to decide
     * whether a key acts on the controls or on playback.
     */
    private View controlsOverlay;
    private ImageButton playPauseButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private ImageButton aspectRatioButton;
    private ImageButton subtitlesButton;
    private ImageButton audioTrackButton;
    private ImageButton backButton;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private TextView titleText;
    private ProgressBar loadingProgress;
    private TextView bufferingText;
    
    // State
    private Handler controlsHandler;
    /**
     * Posted on controlsHandler with a CONTROLS_TIMEOUT delay; each showing of the controls
     * removes and reposts it, so the overlay hides five seconds after the last interaction.
     */
    private Runnable hideControlsRunnable;
    /**
     * True while the user drags the seek bar or steps it with a D-pad arrow; during that time the
     * position updater stops writing seekBar progress, so the thumb does not jump back under the
     * user.
     */
    private boolean isUserSeeking = false;
    private String streamUrl;
    private String streamTitle;
    private String streamType;
    private String streamSubtitles;
    /**
     * Index into fallbackStreamUrls of the source now playing; 0 is the first stream, and
     * onPlayerError only increments it, so each later URL is tried once.
     */
    private int currentStreamIndex = 0;
    /**
     * Mutable map built from the header extras; onPlayerError writes a fallback User-Agent into
     * it, and each later buildDataSourceFactory call merges it over the defaults.
     */
    private Map<String, String> streamHeaders;
    
    // Fallback stream support
    private List<String> fallbackStreamUrls;
    /**
     * Matched to fallbackStreamUrls by index; a missing, null or empty entry keeps whatever
     * User-Agent streamHeaders already holds.
     */
    private List<String> fallbackUserAgents;
    
    // Double-back to exit
    private boolean backPressedOnce = false;
    
    // Watch progress tracking
    private WatchlistDatabaseHelper dbHelper;
    private String contentId;
    private String contentType;
    private String posterPath;
    private int season;
    private int episode;
    private String animeId;
    /**
     * Boxed so that null can mean no live channel id; saveWatchProgress passes it through as it
     * is.
     */
    private Integer liveTvPkId;
    private String liveTvLinksUrl;
    /**
     * Created on first use by startProgressSaving; it stays null when tracking never starts, and
     * stopProgressSaving checks for that.
     */
    private Handler progressSaveHandler;
    private Runnable saveProgressRunnable;
    private static final int PROGRESS_SAVE_INTERVAL = 5000; // 5 seconds
    
    // Aspect ratio modes supported by ExoPlayer
    private int currentAspectRatioMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    /**
     * currentAspectRatioMode indexes both this array and ASPECT_RATIO_NAMES, so the two must keep
     * the same length and order.
     */
    private final int[] ASPECT_RATIO_MODES = {
        AspectRatioFrameLayout.RESIZE_MODE_FIT,          // Fit to screen (default)
        AspectRatioFrameLayout.RESIZE_MODE_FILL,         // Fill screen (crop if needed)
        AspectRatioFrameLayout.RESIZE_MODE_ZOOM,         // Zoom to fill
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,  // Fixed width
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT  // Fixed height
    };
    private final String[] ASPECT_RATIO_NAMES = {
        "Fit",
        "Fill",
        "Zoom",
        "Fixed Width",
        "Fixed Height"
    };
    
    /**
     * Captured in onPause and applied by onResume's seekTo; prepareMedia also starts savedPosition
     * from it, and on first start it is still 0.
     */
    private long playbackPosition = 0;
    /**
     * Captured in onPause so onResume restores play or pause as the user left it; it starts true,
     * so playback begins as soon as the media is prepared.
     */
    private boolean playWhenReady = true;

    /**
     * Window flags are set before setContentView. The intent is read before initViews because
     * initViews shows streamTitle and prepareMedia needs the URL, headers and tracking fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Keep screen on during playback
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Hide system UI for immersive fullscreen
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        
        setContentView(R.layout.activity_player);
        
        // Initialize database helper
        dbHelper = new WatchlistDatabaseHelper(this);
        
        // Get data from intent
        Intent intent = getIntent();
        streamUrl = intent.getStringExtra(EXTRA_STREAM_URL);
        streamTitle = intent.getStringExtra(EXTRA_STREAM_TITLE);
        streamType = intent.getStringExtra(EXTRA_STREAM_TYPE);
        streamSubtitles = intent.getStringExtra(EXTRA_STREAM_SUBTITLES);
        
        // Get content tracking info
        contentId = intent.getStringExtra(EXTRA_CONTENT_ID);
        contentType = intent.getStringExtra(EXTRA_CONTENT_TYPE);
        posterPath = intent.getStringExtra(EXTRA_POSTER_PATH);
        season = intent.getIntExtra(EXTRA_SEASON, 0);
        episode = intent.getIntExtra(EXTRA_EPISODE, 0);
        animeId = intent.getStringExtra(EXTRA_ANIME_ID);
        
        // Get live TV info
        if (intent.hasExtra(EXTRA_LIVE_TV_PK_ID)) {
            // getIntExtra needs a default, so -1 marks an unusable id and is stored as null.
            liveTvPkId = intent.getIntExtra(EXTRA_LIVE_TV_PK_ID, -1);
            if (liveTvPkId == -1) liveTvPkId = null;
        }
        liveTvLinksUrl = intent.getStringExtra(EXTRA_LIVE_TV_LINKS_URL);
        
        // Get fallback stream URLs (parallel arrays)
        fallbackStreamUrls = intent.getStringArrayListExtra("EXTRA_FALLBACK_STREAM_URLS");
        // Both lists are read under literal keys rather than the EXTRA_ constants; either may be
        // null, which turns fallback off or leaves the User-Agent unchanged.
        fallbackUserAgents = intent.getStringArrayListExtra("EXTRA_FALLBACK_USER_AGENTS");
        currentStreamIndex = 0; // Start with first stream (which is in fallbackStreamUrls[0])
        
        // Get headers
        streamHeaders = new HashMap<>();
        // From here on streamHeaders is never null, even when no header extra was sent.
        if (intent.hasExtra(EXTRA_STREAM_HEADERS)) {
            Bundle headersBundle = intent.getBundleExtra(EXTRA_STREAM_HEADERS);
            if (headersBundle != null) {
                // Bundle.getString returns null for a value that is not a String, so such a key is
                // stored with a null value.
                for (String key : headersBundle.keySet()) {
                    streamHeaders.put(key, headersBundle.getString(key));
                }
            }
        }

        // This early finish leaves the views, player and controlsHandler unset; onPause, onResume
        // and onDestroy check player and controlsHandler for null, so the lifecycle calls that
        // still follow do not touch them.
        if (streamUrl == null || streamUrl.isEmpty()) {
            Toast.makeText(this, "No stream URL provided", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Print comprehensive stream details for debugging
        Log.d(TAG, "═══════════════════════════════════════════════════════");
        Log.d(TAG, "STREAM DEBUG INFORMATION");
        Log.d(TAG, "═══════════════════════════════════════════════════════");
        Log.d(TAG, "Title: " + (streamTitle != null ? streamTitle : "N/A"));
        Log.d(TAG, "───────────────────────────────────────────────────────");
        Log.d(TAG, "Stream URL: " + streamUrl);
        Log.d(TAG, "Stream Type: " + (streamType != null ? streamType : "Auto-detect"));
        Log.d(TAG, "───────────────────────────────────────────────────────");
        
        // Print headers
        if (streamHeaders != null && !streamHeaders.isEmpty()) {
            Log.d(TAG, "Headers (" + streamHeaders.size() + "):");
            for (Map.Entry<String, String> header : streamHeaders.entrySet()) {
                Log.d(TAG, "  " + header.getKey() + ": " + header.getValue());
            }
        } else {
            Log.d(TAG, "Headers: None");
        }
        Log.d(TAG, "───────────────────────────────────────────────────────");
        
        // Print subtitle tracks
        if (streamSubtitles != null && !streamSubtitles.isEmpty()) {
            Log.d(TAG, "Subtitles: " + streamSubtitles);
            String[] subEntries = streamSubtitles.split(";");
            Log.d(TAG, "Parsed Subtitles (" + subEntries.length + "):");
            for (int i = 0; i < subEntries.length; i++) {
                String[] parts = subEntries[i].split(":", 2);
                if (parts.length == 2) {
                    Log.d(TAG, "  [" + (i+1) + "] Language: " + parts[0]);
                    Log.d(TAG, "      URL: " + parts[1]);
                }
            }
        } else {
            Log.d(TAG, "Subtitles: None");
        }
        Log.d(TAG, "═══════════════════════════════════════════════════════");

        // The order matters: initPlayer needs playerView from initViews, and setupControls wires
        // listeners to the player. controlsHandler is created next, before its first use in
        // showControlsWithTimeout.
        initViews();
        initPlayer();
        setupControls();
        setupBackPressedCallback();
        
        // Show controls initially
        controlsHandler = new Handler(Looper.getMainLooper());
        hideControlsRunnable = this::hideControls;
        showControlsWithTimeout();
    }

    /**
     * Registered with this activity as lifecycle owner and enabled from the start, so it takes
     * every back press in place of the default finish.
     */
    private void setupBackPressedCallback() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // If controls are visible, hide them first
                if (controlsOverlay.getVisibility() == View.VISIBLE) {
                    hideControls();
                    backPressedOnce = false; // Reset double-press tracking
                    return;
                }
                
                // If controls are hidden, handle close logic
                if (backPressedOnce) {
                    // Second back press - finish the activity
                    finish();
                } else {
                    // First back press - set flag and show toast
                    backPressedOnce = true;
                    Toast.makeText(PlayerActivity.this, "Press back again to close player!", Toast.LENGTH_SHORT).show();
                    
                    // Reset the flag after timeout
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        backPressedOnce = false;
                    }, BACK_PRESS_TIMEOUT);
                }
            }
        });
    }

    /**
     * Looks up every overlay view by id from activity_player, sets the seek bar's D-pad step,
     * shows the title when one was given, and turns off PlayerView's built-in controller so only
     * this overlay is used.
     */
    private void initViews() {
        playerView = findViewById(R.id.player_view);
        controlsOverlay = findViewById(R.id.controls_overlay);
        playPauseButton = findViewById(R.id.play_pause_button);
        rewindButton = findViewById(R.id.rewind_button);
        forwardButton = findViewById(R.id.forward_button);
        aspectRatioButton = findViewById(R.id.aspect_ratio_button);
        subtitlesButton = findViewById(R.id.subtitles_button);
        audioTrackButton = findViewById(R.id.audio_track_button);
        backButton = findViewById(R.id.back_button);
        positionText = findViewById(R.id.position_text);
        durationText = findViewById(R.id.duration_text);
        seekBar = findViewById(R.id.seek_bar);
        titleText = findViewById(R.id.player_title);
        loadingProgress = findViewById(R.id.loading_progress);
        bufferingText = findViewById(R.id.buffering_text);
        
        // Set key increment for seeking with D-pad
        seekBar.setKeyProgressIncrement(10); // Small increment for fine control
        
        if (streamTitle != null) {
            titleText.setText(streamTitle);
        }
        
        // Disable default controller
        playerView.setUseController(false);
    }

    /**
     * The track selector is built first because the player takes it at build time and the dialogs
     * later change its parameters. The listener is attached before prepareMedia, so the first
     * state changes and errors reach it.
     */
    private void initPlayer() {
        // Create track selector
        trackSelector = new DefaultTrackSelector(this);
        
        // Build default track selection parameters
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setPreferredTextLanguage("eng") // Default to English subtitles
                .build()
        );
        
        // Initialize player with track selector
        player = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();
        
        playerView.setPlayer(player);
        
        // Apply initial aspect ratio
        playerView.setResizeMode(ASPECT_RATIO_MODES[currentAspectRatioMode]);
        
        // Add player listener to handle state changes
        player.addListener(new Player.Listener() {
            // Runs on every state change; only BUFFERING shows the spinner, and the play icon is
            // refreshed here too because isPlaying depends on the state.
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                updateLoadingState(playbackState);
                updatePlayPauseButton();
                
                String stateName;
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        stateName = "IDLE";
                        break;
                    case Player.STATE_BUFFERING:
                        stateName = "BUFFERING";
                        break;
                    case Player.STATE_READY:
                        stateName = "READY";
                        Log.d(TAG, "───────────────────────────────────────────────────────");
                        Log.d(TAG, "PLAYBACK READY - Stream loaded successfully!");
                        Log.d(TAG, "───────────────────────────────────────────────────────");
                        break;
                    case Player.STATE_ENDED:
                        stateName = "ENDED";
                        break;
                    default:
                        stateName = "UNKNOWN (" + playbackState + ")";
                        break;
                }
                Log.d(TAG, "Playback state: " + stateName);
            }
            
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                updatePlayPauseButton();
                if (isPlaying) {
                    Log.d(TAG, "▶ Playback STARTED");
                } else {
                    Log.d(TAG, "⏸ Playback PAUSED");
                }
            }
            
            // Steps through fallbackStreamUrls one at a time. With three URLs, the first error
            // moves the index from 0 to 1 and the second from 1 to 2; the third finds 2 equal to
            // size minus 1 and shows the final toast. A null list or a single entry goes straight
            // to that toast.
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Log.e(TAG, "═══════════════════════════════════════════════════════");
                Log.e(TAG, "PLAYBACK ERROR");
                Log.e(TAG, "═══════════════════════════════════════════════════════");
                Log.e(TAG, "Error message: " + error.getMessage());
                Log.e(TAG, "Error code: " + error.errorCode);
                Log.e(TAG, "Current stream index: " + currentStreamIndex);
                
                // Try next fallback stream if available (stream index 1, 2, 3, etc.)
                if (fallbackStreamUrls != null && currentStreamIndex < (fallbackStreamUrls.size() - 1)) {
                    currentStreamIndex++; // Move to next fallback (1st fallback is at index 1)
                    
                    Log.e(TAG, "Attempting fallback to stream " + (currentStreamIndex + 1) + " of " + fallbackStreamUrls.size());
                    String nextUrl = fallbackStreamUrls.get(currentStreamIndex);
                    Log.e(TAG, "Fallback URL: " + nextUrl);
                    
                    // Update User-Agent if available
                    if (fallbackUserAgents != null && currentStreamIndex < fallbackUserAgents.size()) {
                        String nextUA = fallbackUserAgents.get(currentStreamIndex);
                        if (nextUA != null && !nextUA.isEmpty()) {
                            streamHeaders.put("User-Agent", nextUA);
                            Log.e(TAG, "Updated User-Agent: " + nextUA);
                        }
                    }
                    
                    Log.e(TAG, "═══════════════════════════════════════════════════════");
                    Toast.makeText(PlayerActivity.this, 
                        "Trying alternate source (" + (currentStreamIndex + 1) + "/" + fallbackStreamUrls.size() + ")...", 
                        Toast.LENGTH_SHORT).show();
                    
                    // Prepare media with next stream
                    switchToFallbackStream(nextUrl);
                } else {
                    // No more fallbacks available - show final error
                    if (fallbackStreamUrls != null && fallbackStreamUrls.size() > 1) {
                        Log.e(TAG, "All " + fallbackStreamUrls.size() + " sources failed");
                    }
                    Log.e(TAG, "═══════════════════════════════════════════════════════", error);
                    Toast.makeText(PlayerActivity.this, "Playback error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            
            // The logged ratio uses float division, which gives Infinity or NaN instead of
            // throwing when the height is 0; autoDetectAspectRatio returns early in that case.
            @Override
            public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
                Log.d(TAG, "───────────────────────────────────────────────────────");
                Log.d(TAG, "Video dimensions: " + videoSize.width + "x" + videoSize.height);
                Log.d(TAG, "Video aspect ratio: " + ((float) videoSize.width / videoSize.height));
                Log.d(TAG, "───────────────────────────────────────────────────────");
                autoDetectAspectRatio(videoSize);
            }
            
            // Logging only. The summary counts groups by type, not tracks, so a video group with
            // three bitrates counts once, while each of its supported tracks gets its own line.
            @Override
            public void onTracksChanged(@NonNull Tracks tracks) {
                Log.d(TAG, "───────────────────────────────────────────────────────");
                Log.d(TAG, "AVAILABLE TRACKS");
                Log.d(TAG, "───────────────────────────────────────────────────────");
                
                int videoTracks = 0, audioTracks = 0, subtitleTracks = 0;
                
                for (Tracks.Group trackGroup : tracks.getGroups()) {
                    int trackType = trackGroup.getType();
                    String typeName;
                    
                    if (trackType == C.TRACK_TYPE_VIDEO) {
                        typeName = "VIDEO";
                        videoTracks++;
                    } else if (trackType == C.TRACK_TYPE_AUDIO) {
                        typeName = "AUDIO";
                        audioTracks++;
                    } else if (trackType == C.TRACK_TYPE_TEXT) {
                        typeName = "TEXT/SUBTITLE";
                        subtitleTracks++;
                    } else {
                        typeName = "OTHER";
                    }
                    
                    for (int i = 0; i < trackGroup.length; i++) {
                        if (trackGroup.isTrackSupported(i)) {
                            Format format = trackGroup.getTrackFormat(i);
                            String selected = trackGroup.isTrackSelected(i) ? " [SELECTED]" : "";
                            
                            if (trackType == C.TRACK_TYPE_VIDEO) {
                                Log.d(TAG, typeName + " Track: " + format.height + "p @ " + 
                                      (format.bitrate / 1000) + " kbps" + selected);
                            } else if (trackType == C.TRACK_TYPE_AUDIO) {
                                String lang = format.language != null ? format.language : "und";
                                String label = format.label != null ? format.label : lang;
                                Log.d(TAG, typeName + " Track: " + label + " (" + 
                                      format.channelCount + " ch)" + selected);
                            } else if (trackType == C.TRACK_TYPE_TEXT) {
                                String lang = format.language != null ? format.language : "und";
                                String label = format.label != null ? format.label : lang;
                                Log.d(TAG, typeName + " Track: " + label + selected);
                            }
                        }
                    }
                }
                
                Log.d(TAG, "Summary: " + videoTracks + " video, " + audioTracks + 
                      " audio, " + subtitleTracks + " subtitle tracks");
                Log.d(TAG, "───────────────────────────────────────────────────────");
            }
            
        });
        
        // Prepare media
        prepareMedia();
    }
    
    /**
     * Builds a new media source with a new data source factory, so the headers as they stand now,
     * including a fallback User-Agent, apply to every request for the new URL. Returns without
     * action once player is null.
     */
    private void switchToFallbackStream(String newUrl) {
        if (player == null) {
            Log.e(TAG, "Cannot switch stream: player is null");
            return;
        }
        
        Log.d(TAG, "───────────────────────────────────────────────────────");
        Log.d(TAG, "SWITCHING TO FALLBACK STREAM");
        Log.d(TAG, "───────────────────────────────────────────────────────");
        Log.d(TAG, "New URL: " + newUrl);
        
        // Save current playback state; after an error the player is idle, so isPlaying() is false
        // and playWhenReady still holds the user's choice.
        boolean wasPlaying = player.getPlayWhenReady();
        
        // Create new MediaItem with the fallback URL
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(newUrl);
        
        // Set MIME type
        String mimeType = getMimeType(streamType, newUrl);
        if (mimeType != null) {
            mediaItemBuilder.setMimeType(mimeType);
            Log.d(TAG, "MIME type: " + mimeType);
        }
        
        MediaItem mediaItem = mediaItemBuilder.build();
        
        // Build data source factory with updated headers
        DataSource.Factory dataSourceFactory = buildDataSourceFactory();
        
        // Create media source
        MediaSource mediaSource = new DefaultMediaSourceFactory(dataSourceFactory)
                .createMediaSource(mediaItem);
        
        // Replace media source and prepare
        player.setMediaSource(mediaSource);
        // prepare is needed after setMediaSource to move the player out of the idle state an error
        // leaves it in; playWhenReady is set afterwards so playback resumes when ready if it was
        // requested before.
        player.prepare();
        player.setPlayWhenReady(wasPlaying);
        
        Log.d(TAG, "Fallback stream prepared");
        Log.d(TAG, "───────────────────────────────────────────────────────");
    }

    /**
     * Builds the media item with its MIME type and side-loaded subtitles, sets it on the player,
     * seeks to the resume point before prepare so loading starts there, and then prepares. For
     * tracked content it also arms a one-shot READY listener and starts the save loop.
     */
    private void prepareMedia() {
        Log.d(TAG, "───────────────────────────────────────────────────────");
        Log.d(TAG, "PREPARING MEDIA FOR PLAYBACK");
        Log.d(TAG, "───────────────────────────────────────────────────────");
        
        // Build MediaItem
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(streamUrl);
        String detectedMimeType = null;
        
        // Explicitly set MIME type based on stream type (or auto-detect if not provided)
        if (streamType != null) {
            // With a type given, getMimeType ignores the URL, so an unknown type leaves the MIME
            // type unset even when the URL holds .m3u8.
            detectedMimeType = getMimeType(streamType, streamUrl);
            if (detectedMimeType != null) {
                mediaItemBuilder.setMimeType(detectedMimeType);
                Log.d(TAG, "Detected MIME type: " + detectedMimeType);
            }
        } else {
            // Auto-detect if streamType is not provided
            String mimeType = getMimeType(null, streamUrl);
            if (mimeType != null) {
                mediaItemBuilder.setMimeType(mimeType);
                detectedMimeType = mimeType;
                Log.d(TAG, "Auto-detected MIME type: " + mimeType);
            } else {
                Log.d(TAG, "MIME type: Not set (player will auto-detect)");
            }
        }
        
        // Add subtitle tracks if available
        int subtitleCount = 0;
        // For the value en:URL1;fr:URL2 this yields two configurations labelled EN and FR; an
        // entry with no colon is skipped and not counted.
        if (streamSubtitles != null && !streamSubtitles.isEmpty()) {
            // Parse subtitle string format: "language:url;language:url;..."
            String[] subtitleEntries = streamSubtitles.split(";");
            Log.d(TAG, "Adding subtitles to MediaItem:");
            List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
            for (String entry : subtitleEntries) {
                // A limit of 2 splits at the first colon only, so the colon after the URL scheme
                // stays in the URL part.
                String[] parts = entry.split(":", 2);
                if (parts.length == 2) {
                    String language = parts[0];
                    String subtitleUrl = parts[1];
                    String subtitleMimeType = detectSubtitleMimeType(subtitleUrl);
                    subtitleCount++;

                    Log.d(TAG, "  Subtitle " + subtitleCount + ":");
                    Log.d(TAG, "    Language: " + language);
                    Log.d(TAG, "    Label: " + language.toUpperCase());
                    Log.d(TAG, "    MIME Type: " + subtitleMimeType);
                    Log.d(TAG, "    URL: " + subtitleUrl);

                    MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                            .setMimeType(subtitleMimeType)
                            .setLanguage(language)
                            .setLabel(language.toUpperCase())
                            .build();

                    subtitles.add(subtitle);
                }
            }
            // All configurations are attached to the one MediaItem, so the player exposes them as
            // extra text tracks; they then show up in onTracksChanged and in the subtitle dialog.
            mediaItemBuilder.setSubtitleConfigurations(subtitles);
        } else {
            Log.d(TAG, "No subtitles to add");
        }
        
        MediaItem mediaItem = mediaItemBuilder.build();
        
        Log.d(TAG, "───────────────────────────────────────────────────────");
        Log.d(TAG, "MediaItem created successfully");
        Log.d(TAG, "  Video URL: " + streamUrl);
        Log.d(TAG, "  MIME Type: " + (detectedMimeType != null ? detectedMimeType : "Auto"));
        Log.d(TAG, "  Subtitles: " + subtitleCount);
        Log.d(TAG, "  Headers: " + (streamHeaders != null ? streamHeaders.size() : 0));
        Log.d(TAG, "───────────────────────────────────────────────────────");
        
        // Build data source factory with headers
        DataSource.Factory dataSourceFactory = buildDataSourceFactory();
        
        // Create media source
        MediaSource mediaSource = new DefaultMediaSourceFactory(dataSourceFactory)
                .createMediaSource(mediaItem);
        
        // Set media and prepare
        player.setMediaSource(mediaSource);
        // playWhenReady is applied before prepare, so when it is true playback starts as soon as
        // enough is buffered.
        player.setPlayWhenReady(playWhenReady);
        
        // Check for saved playback position (unless it's live TV)
        long savedPosition = playbackPosition;
        // Live TV always starts at 0. Otherwise a stored position is used only when the stored
        // percentage is below 90, so a stored 54 of 60 minutes (90%) starts from the beginning.
        // saveWatchProgress deletes entries only at 95% or more, so an entry stored between 90 and
        // 95 percent is kept but not resumed.
        if (contentId != null && contentType != null) {
            // Don't resume if it's live TV - always start from beginning
            if ("livetv".equalsIgnoreCase(contentType)) {
                Log.d(TAG, "Live TV content - always starting from 0:00");
                savedPosition = 0;
            } else {
                // Only look for progress if not live TV (query database once)
                WatchlistDatabaseHelper.WatchProgress progress = dbHelper.getWatchProgress(contentId);
                if (progress != null && progress.position > 0) {
                    if (progress.getProgressPercentage() < 90) {
                        savedPosition = progress.position;
                        Log.d(TAG, "Found saved progress: " + formatTime(progress.position) + 
                            " (" + String.format("%.1f", progress.getProgressPercentage()) + "%)");
                    } else {
                        Log.d(TAG, "Episode already watched (>90%), starting from beginning");
                    }
                } else {
                    Log.d(TAG, "No saved progress found for: " + contentId);
                }
            }
        }
        
        // Set position if we have one
        if (savedPosition > 0) {
            player.seekTo(savedPosition);
            Log.d(TAG, "Seeking to position: " + formatTime(savedPosition));
        }
        
        player.prepare();
        
        // Double-check: seek again after prepare to ensure it sticks
        if (savedPosition > 0 && contentId != null && contentType != null && !"livetv".equalsIgnoreCase(contentType)) {
            final long finalPosition = savedPosition;
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        // Seek again when ready to ensure position sticks
                        long currentPos = player.getCurrentPosition();
                        // Example: with a saved 600,000 ms and the player at 0 the gap is 600,000,
                        // so it seeks again; at 600,400 the gap is 400 and it does not.
                        if (Math.abs(currentPos - finalPosition) > 1000) { // If off by more than 1 second
                            player.seekTo(finalPosition);
                            Log.d(TAG, "Re-seeking to saved position after ready: " + formatTime(finalPosition));
                        }
                        // The toast shows at the first READY whether or not a second seek was
                        // needed.
                        Toast.makeText(PlayerActivity.this, "Resuming from " + formatTime(finalPosition), Toast.LENGTH_SHORT).show();
                        player.removeListener(this); // Remove listener after first use
                    }
                }
            });
        }
        
        // Start saving progress (only if we have tracking info)
        if (contentId != null && contentType != null) {
            startProgressSaving();
        }
    }

    /**
     * Merges a fixed browser-like header set with streamHeaders, whose entries win on keys spelled
     * the same way. It returns a factory whose requests carry the merged set both as default
     * request properties and through an interceptor. A new client and map are built on every call,
     * so later changes to streamHeaders only reach media sources created afterwards.
     */
    private DataSource.Factory buildDataSourceFactory() {
        // Default headers
        Map<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/141.0.0.0 Safari/537.36");
        defaultHeaders.put("Accept", "*/*");
        defaultHeaders.put("Accept-Language", "en-GB,en-US;q=0.9,en;q=0.8");
        // Only encodings the data source decodes: a set Accept-Encoding turns off OkHttp's own gzip.
        defaultHeaders.put("Accept-Encoding", "identity");
        defaultHeaders.put("Origin", "https://megacloud.blog");
        defaultHeaders.put("Referer", "https://megacloud.blog/");
        defaultHeaders.put("sec-fetch-site", "cross-site");
        defaultHeaders.put("sec-fetch-mode", "cors");
        defaultHeaders.put("sec-fetch-dest", "empty");
        defaultHeaders.put("sec-ch-ua", "\"Google Chrome\";v=\"141\", \"Not?A_Brand\";v=\"8\", \"Chromium\";v=\"141\"");
        defaultHeaders.put("sec-ch-ua-mobile", "?0");
        defaultHeaders.put("sec-ch-ua-platform", "\"Windows\"");
        defaultHeaders.put("priority", "u=1, i");
        
        // Override with provided stream headers
        if (streamHeaders != null && !streamHeaders.isEmpty()) {
            Log.d(TAG, "Applying custom stream headers (will override defaults):");
            for (Map.Entry<String, String> entry : streamHeaders.entrySet()) {
                Log.d(TAG, "  " + entry.getKey() + ": " + entry.getValue());
                defaultHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        
        // Create OkHttp client with timeouts, redirects and header interceptor
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .addInterceptor(chain -> {
                // Add all headers to the request
                Request.Builder requestBuilder = chain.request().newBuilder();
                // header() replaces any value already set under that name, so each merged entry
                // overrides what the data source put on the request.
                for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
                    requestBuilder.header(header.getKey(), header.getValue());
                }
                return chain.proceed(requestBuilder.build());
            })
            .build();
        
        OkHttpDataSource.Factory factory = new OkHttpDataSource.Factory(okHttpClient);
        factory.setDefaultRequestProperties(defaultHeaders);
        
        return factory;
    }
    
    /**
     * With no type, guesses from substrings of the whole URL in the order .m3u8, .mpd, .mp4, so
     * a.m3u8?x=1 still matches and a URL holding both .m3u8 and .mp4 counts as HLS. With a type,
     * only the type decides.
     */
    private String getMimeType(String streamType, String url) {
        if (streamType == null) {
            // Auto-detect based on URL extension
            if (url.contains(".m3u8")) {
                return MimeTypes.APPLICATION_M3U8;
            } else if (url.contains(".mpd")) {
                return MimeTypes.APPLICATION_MPD;
            } else if (url.contains(".mp4")) {
                return MimeTypes.VIDEO_MP4;
            }
            return null; // Let player auto-detect
        }
        
        switch (streamType.toLowerCase()) {
            case "hls":
            case "m3u8":
                return MimeTypes.APPLICATION_M3U8;
            case "dash":
            case "mpd":
                return MimeTypes.APPLICATION_MPD;
            case "mp4":
                return MimeTypes.VIDEO_MP4;
            default:
                return null; // Let player auto-detect
        }
    }
    
    /**
     * Matches only the end of the lowercased URL, so a URL whose path ends in .srt but carries a
     * query string falls through to the WebVTT default.
     */
    private String detectSubtitleMimeType(String subtitleUrl) {
        String urlLower = subtitleUrl.toLowerCase();
        
        if (urlLower.endsWith(".vtt")) {
            // WebVTT (Web Video Text Tracks)
            return MimeTypes.TEXT_VTT;
        } else if (urlLower.endsWith(".srt")) {
            // SubRip subtitle format
            return MimeTypes.APPLICATION_SUBRIP;
        } else if (urlLower.endsWith(".ttml")) {
            // TTML (Timed Text Markup Language) - XML-based subtitle format
            return MimeTypes.APPLICATION_TTML;
        }
        
        // Default to WebVTT
        return MimeTypes.TEXT_VTT;
    }

    /**
     * Each button listener ends with showControlsWithTimeout, so any use of the controls keeps
     * them visible five more seconds; onKeyDown reuses the rewind, forward and play/pause
     * listeners through performClick.
     */
    private void setupControls() {
        // Play/Pause button
        playPauseButton.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
            showControlsWithTimeout();
        });
        
        // Rewind 10 seconds
        rewindButton.setOnClickListener(v -> {
            // Example: at 6,000 ms a rewind goes to 0 rather than -4,000.
            long newPosition = Math.max(0, player.getCurrentPosition() - 10000);
            player.seekTo(newPosition);
            showControlsWithTimeout();
        });
        
        // Forward 10 seconds
        forwardButton.setOnClickListener(v -> {
            // Clamped to the duration when it is known (not on live streams); rewind is clamped at
            // 0. Both move 10,000 ms.
            long duration = player.getDuration();
            // Example: with a duration of 3,600,000 ms and a position of 3,595,000 the target is
            // 3,600,000, not 3,605,000.
            long newPosition = duration == C.TIME_UNSET ? player.getCurrentPosition() + 10000
                    : Math.min(duration, player.getCurrentPosition() + 10000);
            player.seekTo(newPosition);
            showControlsWithTimeout();
        });
        
        // Aspect ratio
        aspectRatioButton.setOnClickListener(v -> {
            // Cycles through the five modes; from index 4 the modulo wraps back to 0, Fit.
            currentAspectRatioMode = (currentAspectRatioMode + 1) % ASPECT_RATIO_MODES.length;
            playerView.setResizeMode(ASPECT_RATIO_MODES[currentAspectRatioMode]);
            Toast.makeText(this, "Aspect Ratio: " + ASPECT_RATIO_NAMES[currentAspectRatioMode], Toast.LENGTH_SHORT).show();
            showControlsWithTimeout();
        });
        
        // Subtitles
        subtitlesButton.setOnClickListener(v -> {
            showSubtitleSelector();
            showControlsWithTimeout();
        });
        
        // Audio tracks
        audioTrackButton.setOnClickListener(v -> {
            showAudioTrackSelector();
            showControlsWithTimeout();
        });
        
        // Back button
        backButton.setOnClickListener(v -> finish());
        
        // Tap player to show/hide controls
        playerView.setOnClickListener(v -> toggleControls());
        
        // Seek bar with smooth seeking support
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress is read as thousandths of the duration: with 3,600,000 ms, progress 250
            // shows 15:00. Only the label changes here; the seek waits until onStopTrackingTouch.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    long duration = player.getDuration();
                    if (duration > 0) {
                        long newPosition = (duration * progress) / 1000;
                        // Update position text as user seeks
                        positionText.setText(formatTime(newPosition));
                    }
                }
            }
            
            // Cancelling the hide timeout keeps the overlay, and with it the seek bar, on screen
            // for the whole drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isUserSeeking = true;
                removeControlsTimeout();
            }
            
            // Seeks once on release rather than on every progress change; a duration of 0 or
            // C.TIME_UNSET, which is negative, skips the seek.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    long duration = player.getDuration();
                    if (duration > 0) {
                        long newPosition = (duration * seekBar.getProgress()) / 1000;
                        player.seekTo(newPosition);
                    }
                }
                isUserSeeking = false;
                showControlsWithTimeout();
            }
        });
        
        // Enhanced D-pad support for seek bar
        seekBar.setOnKeyListener((v, keyCode, event) -> {
            // Each arrow press moves the bar by its key increment of 10, which is 1% when the bar
            // spans the 1000 units these conversions use. The seek is applied on center or Enter,
            // or 500 ms after the arrow is released.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Mark as user seeking when using D-pad
                    isUserSeeking = true;
                    removeControlsTimeout();
                    // Let the default handler move the SeekBar position
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Confirm seeking on center press
                    if (player != null) {
                        long duration = player.getDuration();
                        if (duration > 0) {
                            long newPosition = (duration * seekBar.getProgress()) / 1000;
                            player.seekTo(newPosition);
                        }
                    }
                    isUserSeeking = false;
                    refreshControlsTimeout();
                    // Consuming center and Enter keeps the activity's onKeyDown from also acting
                    // on them while the bar has focus.
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // A center or Enter press within the 500 ms has already seeked and cleared
                // isUserSeeking, so the check in this runnable makes it do nothing.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Apply the seek 500ms after the key is released
                    seekBar.postDelayed(() -> {
                        if (!isUserSeeking) {
                            return;
                        }
                        if (player != null) {
                            long duration = player.getDuration();
                            if (duration > 0) {
                                long newPosition = (duration * seekBar.getProgress()) / 1000;
                                player.seekTo(newPosition);
                            }
                        }
                        isUserSeeking = false;
                        refreshControlsTimeout();
                    }, 500);
                }
            }
            // Other keys, and key-up events for other keys, fall through to the seek bar's own
            // handling and then to the activity.
            return false;
        });
        
        // Setup focus navigation for proper D-pad control flow
        setupFocusNavigation();
        
        // Update position periodically
        startPositionUpdater();
    }
    
    /**
     * Makes each control reachable by D-pad but not focusable in touch mode, so a tap clicks at
     * once instead of first taking focus. Focus starts on play/pause, the same control
     * showControlsWithTimeout focuses when the overlay reappears.
     */
    private void setupFocusNavigation() {
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(false);
        
        playPauseButton.setFocusable(true);
        playPauseButton.setFocusableInTouchMode(false);
        
        rewindButton.setFocusable(true);
        rewindButton.setFocusableInTouchMode(false);
        
        forwardButton.setFocusable(true);
        forwardButton.setFocusableInTouchMode(false);
        
        aspectRatioButton.setFocusable(true);
        aspectRatioButton.setFocusableInTouchMode(false);
        
        subtitlesButton.setFocusable(true);
        subtitlesButton.setFocusableInTouchMode(false);
        
        audioTrackButton.setFocusable(true);
        audioTrackButton.setFocusableInTouchMode(false);
        
        seekBar.setFocusable(true);
        seekBar.setFocusableInTouchMode(false);
        
        // Request initial focus on play/pause button
        playPauseButton.requestFocus();
    }
    
    private void autoDetectAspectRatio(VideoSize videoSize) {
        // Returns early on a zero width or height, which also keeps the division below from
        // producing Infinity or NaN.
        if (videoSize.width == 0 || videoSize.height == 0) {
            return;
        }
        
        float videoAspectRatio = (float) videoSize.width / videoSize.height;
        
        // Auto-detect based on common aspect ratios
        if (Math.abs(videoAspectRatio - (16f/9f)) < 0.1f) {
            // 16:9 aspect ratio
            currentAspectRatioMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        } else if (Math.abs(videoAspectRatio - (4f/3f)) < 0.1f) {
            // 4:3 aspect ratio
            currentAspectRatioMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        } else if (videoAspectRatio > 2.0f) {
            // Wider than 2:1
            currentAspectRatioMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        } else {
            // Default to FIT for all other ratios to prevent cropping
            currentAspectRatioMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        }
        
        // The stored mode is also where the aspect ratio button's next press starts cycling from.
        playerView.setResizeMode(ASPECT_RATIO_MODES[currentAspectRatioMode]);
    }

    /**
     * Only BUFFERING shows the spinner and text; IDLE, READY and ENDED hide them, so they also
     * disappear when an error leaves the player idle.
     */
    private void updateLoadingState(int playbackState) {
        boolean isBuffering = playbackState == Player.STATE_BUFFERING;
        loadingProgress.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
        bufferingText.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows isPlaying, so while buffering with play requested the play icon is shown; both the
     * state and isPlaying callbacks call this.
     */
    private void updatePlayPauseButton() {
        if (player.isPlaying()) {
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * The handler is local, so nothing outside this method can cancel the loop; it ends only
     * through the isDestroyed check at the end of run.
     */
    private void startPositionUpdater() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This loop reposts itself every 1000 ms until the activity is destroyed. The null
                // check keeps it off the player once that is cleared.
                if (player != null) {
                    long position = player.getCurrentPosition();
                    long duration = player.getDuration();
                    
                    positionText.setText(formatTime(position));
                    
                    if (duration > 0) {
                        durationText.setText(formatTime(duration));
                        
                        if (!isUserSeeking) {
                            // Example: position 900,000 of 3,600,000 gives 250; multiplying before
                            // dividing keeps precision, and the long product only becomes an int
                            // after the division.
                            int progress = (int) ((position * 1000) / duration);
                            seekBar.setProgress(progress);
                        }
                    }
                }
                
                if (!isDestroyed()) handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Example: 3,725,000 ms is 3,725 s, which is 1 hour, 2 minutes and 5 seconds, shown as
     * 1:02:05; 65,000 ms has no hours and shows 01:05.
     */
    private String formatTime(long millis) {
        if (millis == C.TIME_UNSET) {
            return "--:--";
        }
        
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    private void toggleControls() {
        if (controlsOverlay.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControlsWithTimeout();
        }
    }

    /**
     * Focus moves to play/pause only when the overlay was hidden, so re-arming the timer while the
     * user sits on another control leaves focus there. Removing before posting keeps a single
     * pending hide.
     */
    private void showControlsWithTimeout() {
        boolean wasHidden = controlsOverlay.getVisibility() != View.VISIBLE;
        controlsOverlay.setVisibility(View.VISIBLE);
        
        // Request focus on first control if controls were just shown
        if (wasHidden) {
            playPauseButton.requestFocus();
        }
        
        controlsHandler.removeCallbacks(hideControlsRunnable);
        controlsHandler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT);
    }
    
    private void refreshControlsTimeout() {
        // Reset timeout without re-showing controls
        controlsHandler.removeCallbacks(hideControlsRunnable);
        controlsHandler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT);
    }
    
    private void removeControlsTimeout() {
        // Remove timeout temporarily (for seeking)
        controlsHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * The pending hide is removed too, since the overlay is already gone and the next show posts a
     * fresh one.
     */
    private void hideControls() {
        controlsOverlay.setVisibility(View.GONE);
        controlsHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Lists the supported text tracks from the player's current tracks, with an Off entry at
     * position 0, and marks the one now selected. A pick changes trackSelector parameters, and the
     * dialog closes 300 ms later so the new highlight can be seen.
     */
    private void showSubtitleSelector() {
        if (player == null || trackSelector == null) {
            Toast.makeText(this, "Player not ready", Toast.LENGTH_SHORT).show();
            return;
        }

        Tracks currentTracks = player.getCurrentTracks();
        List<Tracks.Group> subtitleGroups = new ArrayList<>();
        
        // Collect all subtitle track groups
        for (Tracks.Group trackGroup : currentTracks.getGroups()) {
            if (trackGroup.getType() == C.TRACK_TYPE_TEXT) {
                subtitleGroups.add(trackGroup);
            }
        }
        
        if (subtitleGroups.isEmpty()) {
            Toast.makeText(this, "No subtitles available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Build list of track items
        List<TrackItem> trackItems = new ArrayList<>();
        
        // Add "Off" option
        trackItems.add(new TrackItem("Off", null, true));
        // Off starts selected and is cleared as soon as a listed track is selected, so Off stays
        // highlighted only when no text track is active.
        int currentlySelected = 0; // "Off" is selected by default
        
        // Add subtitle tracks
        for (Tracks.Group trackGroup : subtitleGroups) {
            for (int i = 0; i < trackGroup.length; i++) {
                if (trackGroup.isTrackSupported(i)) {
                    Format format = trackGroup.getTrackFormat(i);
                    // Off sits at position 0, so the first unnamed track is numbered Subtitle 1; a
                    // format label wins over the language, which is shown upper-cased.
                    String label = "Subtitle " + trackItems.size();
                    
                    if (format.label != null && !format.label.isEmpty()) {
                        label = format.label;
                    } else if (format.language != null && !format.language.isEmpty()) {
                        label = format.language.toUpperCase();
                    }
                    
                    boolean isSelected = trackGroup.isTrackSelected(i);
                    if (isSelected) {
                        currentlySelected = trackItems.size();
                        trackItems.get(0).isSelected = false; // Deselect "Off"
                    }
                    
                    trackItems.add(new TrackItem(label, new TrackSelectionData(trackGroup, i), isSelected));
                }
            }
        }

        // Create dialog
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_track_selector, null);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        RecyclerView recyclerView = dialogView.findViewById(R.id.tracks_recycler);
        
        title.setText("Select Subtitles");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();

        // Setup RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Position 0 is always Off; every other row carries selectionData, so the else-if only
        // guards against a null.
        TrackSelectorAdapter adapter = new TrackSelectorAdapter(getLayoutInflater(), trackItems, position -> {
            TrackItem selectedItem = trackItems.get(position);
            
            if (position == 0) {
                // User selected "Off"
                disableSubtitles();
                Toast.makeText(PlayerActivity.this, "Subtitles disabled", Toast.LENGTH_SHORT).show();
            } else if (selectedItem.selectionData != null) {
                // User selected a subtitle track
                TrackSelectionData data = selectedItem.selectionData;
                enableSubtitleTrack(data);
                Toast.makeText(PlayerActivity.this, "Subtitle: " + selectedItem.label, Toast.LENGTH_SHORT).show();
            }
            
            // Delay dismissal for visual feedback
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                dialog.dismiss();
            }, 300);
        });
        
        recyclerView.setAdapter(adapter);
        
        // Scroll to currently selected position
        if (currentlySelected > 0) {
            recyclerView.scrollToPosition(currentlySelected);
        }
        
        // Cancel button
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(v -> dialog.dismiss());
        
        dialog.show();
    }
    
    /**
     * Turns off the whole text track type; enableSubtitleTrack turns it back on, and the preferred
     * language is left as it was.
     */
    private void disableSubtitles() {
        if (trackSelector == null) return;
        
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .build()
        );
    }
    
    /**
     * Selects by preferred language and the main role flag rather than by the exact track, so
     * among several tracks with the same language the selector decides which plays; a track with
     * no language asks for und.
     */
    private void enableSubtitleTrack(TrackSelectionData data) {
        if (trackSelector == null || data == null) return;
        
        Tracks.Group trackGroup = data.trackGroup;
        int trackIndex = data.trackIndex;
        
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setPreferredTextLanguage(getTrackLanguage(trackGroup, trackIndex))
                .setPreferredTextRoleFlags(C.ROLE_FLAG_MAIN)
                .build()
        );
    }
    
    /**
     * und is the code for an undetermined language and is used when the format carries none.
     */
    private String getTrackLanguage(Tracks.Group trackGroup, int trackIndex) {
        Format format = trackGroup.getTrackFormat(trackIndex);
        return format.language != null ? format.language : "und";
    }

    /**
     * Works like showSubtitleSelector but has no Off entry, numbers unnamed tracks from Audio 1,
     * and adds the channel count, as in ENG (6 ch).
     */
    private void showAudioTrackSelector() {
        if (player == null || trackSelector == null) {
            Toast.makeText(this, "Player not ready", Toast.LENGTH_SHORT).show();
            return;
        }

        Tracks currentTracks = player.getCurrentTracks();
        List<Tracks.Group> audioGroups = new ArrayList<>();
        
        // Collect all audio track groups
        for (Tracks.Group trackGroup : currentTracks.getGroups()) {
            if (trackGroup.getType() == C.TRACK_TYPE_AUDIO) {
                audioGroups.add(trackGroup);
            }
        }
        
        if (audioGroups.isEmpty()) {
            Toast.makeText(this, "No audio tracks available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Build list of track items
        List<TrackItem> trackItems = new ArrayList<>();
        int currentlySelected = 0;
        
        for (Tracks.Group trackGroup : audioGroups) {
            for (int i = 0; i < trackGroup.length; i++) {
                if (trackGroup.isTrackSupported(i)) {
                    Format format = trackGroup.getTrackFormat(i);
                    String label = "Audio " + (trackItems.size() + 1);
                    
                    if (format.label != null && !format.label.isEmpty()) {
                        label = format.label;
                    } else if (format.language != null && !format.language.isEmpty()) {
                        label = format.language.toUpperCase();
                    }
                    
                    if (format.channelCount > 0) {
                        label += " (" + format.channelCount + " ch)";
                    }
                    
                    boolean isSelected = trackGroup.isTrackSelected(i);
                    if (isSelected) {
                        currentlySelected = trackItems.size();
                    }
                    
                    trackItems.add(new TrackItem(label, new TrackSelectionData(trackGroup, i), isSelected));
                }
            }
        }
        
        // Audio groups can exist with no supported track, so the list may still be empty here.
        if (trackItems.isEmpty()) {
            Toast.makeText(this, "No audio tracks available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Create dialog
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_track_selector, null);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        RecyclerView recyclerView = dialogView.findViewById(R.id.tracks_recycler);
        
        title.setText("Select Audio Track");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();

        // Setup RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TrackSelectorAdapter adapter = new TrackSelectorAdapter(getLayoutInflater(), trackItems, position -> {
            TrackItem selectedItem = trackItems.get(position);
            
            if (selectedItem.selectionData != null) {
                // User selected an audio track
                TrackSelectionData data = selectedItem.selectionData;
                
                // Enable the selected track
                enableAudioTrack(data);
                Toast.makeText(PlayerActivity.this, "Audio: " + selectedItem.label, Toast.LENGTH_SHORT).show();
            }
            
            // Delay dismissal for visual feedback
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                dialog.dismiss();
            }, 300);
        });
        
        recyclerView.setAdapter(adapter);
        
        // Scroll to currently selected position
        if (currentlySelected > 0) {
            recyclerView.scrollToPosition(currentlySelected);
        }
        
        // Cancel button
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(v -> dialog.dismiss());
        
        dialog.show();
    }
    
    /**
     * Only the preferred audio language changes, so the selector chooses among tracks that share
     * that language.
     */
    private void enableAudioTrack(TrackSelectionData data) {
        if (trackSelector == null || data == null) return;
        
        Tracks.Group trackGroup = data.trackGroup;
        int trackIndex = data.trackIndex;
        
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setPreferredAudioLanguage(getTrackLanguage(trackGroup, trackIndex))
                .build()
        );
    }
    
    /**
     * Keys reach this only when the focused view did not consume them. With the overlay hidden,
     * left and right seek 10 s through the button listeners, which also show the overlay; with it
     * visible they move focus. Up and down always show the overlay first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (controlsOverlay.getVisibility() == View.VISIBLE) {
                    // Let default navigation handle this
                    return super.onKeyDown(keyCode, event);
                } else {
                    // Controls hidden - rewind 10 seconds
                    rewindButton.performClick();
                    return true;
                }
                
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (controlsOverlay.getVisibility() == View.VISIBLE) {
                    // Let default navigation handle this
                    return super.onKeyDown(keyCode, event);
                } else {
                    // Controls hidden - forward 10 seconds
                    forwardButton.performClick();
                    return true;
                }
                
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Navigate between controls
                showControlsWithTimeout();
                return super.onKeyDown(keyCode, event);
                
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (controlsOverlay.getVisibility() == View.VISIBLE) {
                    // Let the focused button handle the click
                    return super.onKeyDown(keyCode, event);
                } else {
                    // Show controls
                    showControlsWithTimeout();
                    return true;
                }
                
            // All three media keys toggle, so a PLAY key while playing pauses.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Toggle play/pause
                playPauseButton.performClick();
                return true;
                
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewindButton.performClick();
                return true;
                
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                forwardButton.performClick();
                return true;
                
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Start periodic progress saving
     */
    private void startProgressSaving() {
        // On first start both prepareMedia and onResume call this; each call makes a new runnable,
        // and the first save comes PROGRESS_SAVE_INTERVAL after the latest call.
        if (progressSaveHandler == null) {
            progressSaveHandler = new Handler(Looper.getMainLooper());
        }
        
        // Cancel any loop that is already running so only one is active
        if (saveProgressRunnable != null) {
            progressSaveHandler.removeCallbacks(saveProgressRunnable);
        }
        
        saveProgressRunnable = new Runnable() {
            @Override
            public void run() {
                saveWatchProgress();
                // Reposting from inside run keeps the loop going until stopProgressSaving removes
                // the runnable.
                progressSaveHandler.postDelayed(this, PROGRESS_SAVE_INTERVAL);
            }
        };
        
        progressSaveHandler.postDelayed(saveProgressRunnable, PROGRESS_SAVE_INTERVAL);
        Log.d(TAG, "Started periodic progress saving");
    }
    
    /**
     * Stop periodic progress saving
     */
    private void stopProgressSaving() {
        if (progressSaveHandler != null && saveProgressRunnable != null) {
            progressSaveHandler.removeCallbacks(saveProgressRunnable);
            Log.d(TAG, "Stopped periodic progress saving");
        }
    }
    
    /**
     * Save current watch progress to database
     */
    private void saveWatchProgress() {
        // Nothing is written for untracked content, after release, for an unknown or zero
        // duration, or within the first second.
        if (player == null || contentId == null || contentType == null) {
            return;
        }
        
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        
        // Don't save if duration not available or position is too early
        if (duration <= 0 || position < 1000) {
            return;
        }
        
        // Calculate progress percentage
        float progressPct = (position * 100.0f) / duration;
        
        // Consider episode completed if watched > 95%
        if (progressPct >= 95.0f) {
            // Example: 3,420,000 of 3,600,000 ms is 95%, so the entry is deleted and the next
            // start begins at 0.
            dbHelper.deleteWatchProgress(contentId);
            Log.d(TAG, "Episode completed (>95%), clearing progress");
            return;
        }
        
        // Save progress
        String title = streamTitle != null ? streamTitle : "Unknown";
        // Live TV entries are saved too when their duration is known; prepareMedia ignores their
        // position on the next start.
        boolean saved = dbHelper.saveWatchProgress(contentId, contentType, title, posterPath,
                                                   season, episode, position, duration, animeId, 
                                                   liveTvPkId, liveTvLinksUrl);
        if (saved) {
            Log.d(TAG, String.format("Watch progress saved: %s at %.1f%% (%s / %s)", 
                contentId, progressPct, formatTime(position), formatTime(duration)));
        }
    }
    
    /**
     * Position and play intent are captured before pause(), which sets playWhenReady to false;
     * onResume restores both. The save loop stops here and onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // Save current playback position
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            playWhenReady = player.getPlayWhenReady();
            player.pause();
            
            // Save progress to database
            saveWatchProgress();
        }
        
        // Stop progress saving timer
        stopProgressSaving();
    }
    
    /**
     * On first start this runs after onCreate and seeks to playbackPosition, still 0; the READY
     * listener from prepareMedia then returns to the saved position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // Resume playback
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(playbackPosition);
            
            // Restart progress saving if content tracking is enabled
            if (contentId != null && contentType != null) {
                startProgressSaving();
            }
        }
    }

    /**
     * saveWatchProgress runs before release because it reads the position from the player. release
     * comes last and nulls the field, which both the position loop and saveWatchProgress check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Save final progress before destroying
        saveWatchProgress();
        
        // Stop progress saving
        stopProgressSaving();
        
        // Clean up handlers
        if (controlsHandler != null) {
            controlsHandler.removeCallbacks(hideControlsRunnable);
        }
        
        // Release player
        if (player != null) {
            // The position loop from startPositionUpdater skips its work once player is null and
            // stops at its next run.
            player.release();
            player = null;
        }
    }
    
    // Helper class to store track selection data
    private static class TrackSelectionData {
        /**
         * Holds a group taken from the player's tracks when the dialog was built, together with
         * the track's index within that group.
         */
        final Tracks.Group trackGroup;
        final int trackIndex;
        
        TrackSelectionData(Tracks.Group trackGroup, int trackIndex) {
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
        }
    }
    
    // Helper class for track items in RecyclerView
    private static class TrackItem {
        final String label;
        final TrackSelectionData selectionData;
        /**
         * Not final because showSubtitleSelector clears the Off item's flag after creating it.
         */
        boolean isSelected;
        
        TrackItem(String label, TrackSelectionData selectionData, boolean isSelected) {
            this.label = label;
            this.selectionData = selectionData;
            this.isSelected = isSelected;
        }
    }
    
    /**
     * Called with the adapter position of the tapped row.
     */
    interface OnTrackSelectedListener {
        void onTrackSelected(int position);
    }
    
    // RecyclerView Adapter for track selection
    private static class TrackSelectorAdapter extends RecyclerView.Adapter<TrackSelectorAdapter.TrackViewHolder> {
        private final List<TrackItem> trackItems;
        private final OnTrackSelectedListener listener;
        private final LayoutInflater inflater;
        /**
         * -1 means no row is highlighted; the constructor sets it to the first item flagged as
         * selected.
         */
        private int selectedPosition = -1;
        
        TrackSelectorAdapter(LayoutInflater inflater, List<TrackItem> trackItems, OnTrackSelectedListener listener) {
            this.inflater = inflater;
            this.trackItems = trackItems;
            this.listener = listener;
            
            // Find initially selected position
            for (int i = 0; i < trackItems.size(); i++) {
                if (trackItems.get(i).isSelected) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        
        @NonNull
        @Override
        public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_track_selector, parent, false);
            return new TrackViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
            TrackItem item = trackItems.get(position);
            // Only selectedPosition decides the highlight; the items' own isSelected flags are
            // read once, in the constructor.
            holder.bind(item, position == selectedPosition);
        }
        
        @Override
        public int getItemCount() {
            return trackItems.size();
        }
        
        class TrackViewHolder extends RecyclerView.ViewHolder {
            private final TextView labelText;
            private final View selectedIndicator;
            
            TrackViewHolder(@NonNull View itemView) {
                super(itemView);
                
                labelText = itemView.findViewById(R.id.track_label);
                selectedIndicator = itemView.findViewById(R.id.selected_indicator);
                
                // The highlight is updated on both the old and new rows before the listener runs
                // and schedules the dialog to close.
                itemView.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the row is being laid out or
                    // removed, and a tap then does nothing.
                    if (position != RecyclerView.NO_POSITION) {
                        int oldSelected = selectedPosition;
                        selectedPosition = position;
                        
                        // Update UI
                        if (oldSelected != -1) {
                            notifyItemChanged(oldSelected);
                        }
                        notifyItemChanged(selectedPosition);
                        
                        // Trigger listener
                        listener.onTrackSelected(position);
                        
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        }, 200);
                    }
                });
            }
            
            void bind(TrackItem item, boolean isSelected) {
                labelText.setText(item.label);
                selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
        }
    }
}

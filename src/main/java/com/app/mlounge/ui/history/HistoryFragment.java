/*
 * Shows the user's recent watch history as five horizontal rows: movies, TV shows, live TV, anime
 * and adult content. Each row holds at most HISTORY_LIMIT entries of one content type, read from
 * WatchlistDatabaseHelper. The rows are reloaded when the view is created and again on every
 * resume, and the adult row appears only when SettingsFragment allows it. A tapped entry either
 * opens a details activity for its type or, for live TV, fetches a fresh stream URL from one of
 * two APIs and starts PlayerActivity. One shared, non-cancelable loading dialog covers that fetch.
 * The database helper is opened in onCreate and closed in onDestroy.
 */
package com.app.mlounge.ui.history;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.AdultDetailsActivity;
import com.app.mlounge.AnimeDetailsActivity;
import com.app.mlounge.MovieDetailsActivity;
import com.app.mlounge.PlayerActivity;
import com.app.mlounge.R;
import com.app.mlounge.SettingsFragment;
import com.app.mlounge.TvShowDetailsActivity;
import com.app.mlounge.adapters.HistoryAdapter;
import com.app.mlounge.api.LiveTvApiClient;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.DDLLinkResponse;
import com.app.mlounge.models.TVNowLinkResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment {
    private static final String TAG = "HistoryFragment";
    /**
     * The per-row cap passed to every getWatchHistory call, so each row shows at most 20 entries.
     */
    private static final int HISTORY_LIMIT = 20;

    /**
     * Opened in onCreate and closed in onDestroy, so it also serves views recreated in between.
     */
    private WatchlistDatabaseHelper dbHelper;

    // Movies History
    private RecyclerView moviesHistoryRecycler;
    private TextView moviesHistoryEmpty;
    private HistoryAdapter moviesAdapter;

    // TV Shows History
    private RecyclerView tvShowsHistoryRecycler;
    private TextView tvShowsHistoryEmpty;
    private HistoryAdapter tvShowsAdapter;

    // Live TV History
    private RecyclerView liveTvHistoryRecycler;
    private TextView liveTvHistoryEmpty;
    private HistoryAdapter liveTvAdapter;

    // Anime History
    private RecyclerView animeHistoryRecycler;
    private TextView animeHistoryEmpty;
    private HistoryAdapter animeAdapter;

    // Adult Content History
    private RecyclerView adultHistoryRecycler;
    private TextView adultHistoryEmpty;
    private HistoryAdapter adultAdapter;

    // Loading dialog
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new WatchlistDatabaseHelper(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        initViews(view);
        setupRecyclerViews();
        // The first load runs here and again in onResume. During this call getView() is still
        // null, so the adult title can only be shown or hidden in the onResume pass.
        loadHistory();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up progress saved while another screen, such as the player, was in
        // front.
        loadHistory();
    }

    private void initViews(View view) {
        // Movies History
        moviesHistoryRecycler = view.findViewById(R.id.movies_history_recycler);
        moviesHistoryEmpty = view.findViewById(R.id.movies_history_empty);

        // TV Shows History
        tvShowsHistoryRecycler = view.findViewById(R.id.tv_shows_history_recycler);
        tvShowsHistoryEmpty = view.findViewById(R.id.tv_shows_history_empty);

        // Live TV History
        liveTvHistoryRecycler = view.findViewById(R.id.live_tv_history_recycler);
        liveTvHistoryEmpty = view.findViewById(R.id.live_tv_history_empty);

        // Anime History
        animeHistoryRecycler = view.findViewById(R.id.anime_history_recycler);
        animeHistoryEmpty = view.findViewById(R.id.anime_history_empty);

        // Adult Content History
        adultHistoryRecycler = view.findViewById(R.id.adult_history_recycler);
        adultHistoryEmpty = view.findViewById(R.id.adult_history_empty);
    }

    private void setupRecyclerViews() {
        // Movies
        LinearLayoutManager moviesLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        moviesHistoryRecycler.setLayoutManager(moviesLayoutManager);
        // Each adapter starts with no list and gets its items from updateSection. Only the movies
        // adapter gets true as its third argument, and all five send taps to onHistoryItemClick.
        moviesAdapter = new HistoryAdapter(getContext(), null, true, this::onHistoryItemClick);
        moviesHistoryRecycler.setAdapter(moviesAdapter);

        // TV Shows
        LinearLayoutManager tvShowsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tvShowsHistoryRecycler.setLayoutManager(tvShowsLayoutManager);
        tvShowsAdapter = new HistoryAdapter(getContext(), null, false, this::onHistoryItemClick);
        tvShowsHistoryRecycler.setAdapter(tvShowsAdapter);

        // Live TV
        LinearLayoutManager liveTvLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        liveTvHistoryRecycler.setLayoutManager(liveTvLayoutManager);
        liveTvAdapter = new HistoryAdapter(getContext(), null, false, this::onHistoryItemClick);
        liveTvHistoryRecycler.setAdapter(liveTvAdapter);

        // Anime
        LinearLayoutManager animeLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        animeHistoryRecycler.setLayoutManager(animeLayoutManager);
        animeAdapter = new HistoryAdapter(getContext(), null, false, this::onHistoryItemClick);
        animeHistoryRecycler.setAdapter(animeAdapter);

        // Adult Content
        LinearLayoutManager adultLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adultHistoryRecycler.setLayoutManager(adultLayoutManager);
        adultAdapter = new HistoryAdapter(getContext(), null, false, this::onHistoryItemClick);
        adultHistoryRecycler.setAdapter(adultAdapter);
    }

    private void loadHistory() {
        Log.d(TAG, "Loading watch history...");

        // Load Movies History
        List<WatchlistDatabaseHelper.WatchProgress> moviesHistory = dbHelper.getWatchHistory("movie", HISTORY_LIMIT);
        // Each row is loaded by the content type key that onHistoryItemClick also switches on,
        // such as "movie" or "tv".
        updateSection(moviesHistory, moviesAdapter, moviesHistoryRecycler, moviesHistoryEmpty, "Movies");

        // Load TV Shows History
        List<WatchlistDatabaseHelper.WatchProgress> tvShowsHistory = dbHelper.getWatchHistory("tv", HISTORY_LIMIT);
        updateSection(tvShowsHistory, tvShowsAdapter, tvShowsHistoryRecycler, tvShowsHistoryEmpty, "TV Shows");

        // Load Live TV History
        List<WatchlistDatabaseHelper.WatchProgress> liveTvHistory = dbHelper.getWatchHistory("livetv", HISTORY_LIMIT);
        updateSection(liveTvHistory, liveTvAdapter, liveTvHistoryRecycler, liveTvHistoryEmpty, "Live TV");

        // Load Anime History
        List<WatchlistDatabaseHelper.WatchProgress> animeHistory = dbHelper.getWatchHistory("anime", HISTORY_LIMIT);
        updateSection(animeHistory, animeAdapter, animeHistoryRecycler, animeHistoryEmpty, "Anime");

        // Check parental controls for Adult Content
        if (SettingsFragment.shouldShowAdultInLists(requireContext())) {
            // The adult history is only queried when the setting allows it, so a hidden row never
            // reads those entries.
            List<WatchlistDatabaseHelper.WatchProgress> adultHistory = dbHelper.getWatchHistory("adult", HISTORY_LIMIT);
            updateSection(adultHistory, adultAdapter, adultHistoryRecycler, adultHistoryEmpty, "Adult");
            // The title that hideAdultSection hid comes back with the row.
            if (getView() != null) getView().findViewById(R.id.adult_history_title).setVisibility(View.VISIBLE);
        } else {
            // Hide Adult section if parental controls enabled
            hideAdultSection();
        }
    }

    /**
     * An empty row shows its empty-state text, and a filled row shows the list. On an empty result
     * the adapter is not updated and keeps its earlier items, but the recycler stays hidden.
     */
    private void updateSection(List<WatchlistDatabaseHelper.WatchProgress> history, HistoryAdapter adapter,
                               RecyclerView recycler, TextView emptyView, String sectionName) {
        if (history == null || history.isEmpty()) {
            recycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            Log.d(TAG, sectionName + " history: empty");
        } else {
            adapter.updateHistory(history);
            recycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            Log.d(TAG, sectionName + " history: " + history.size() + " items");
        }
    }

    /**
     * Both the list and the empty text are hidden, so the row leaves no trace. The title lookup is
     * skipped while the view is not yet attached.
     */
    private void hideAdultSection() {
        adultHistoryRecycler.setVisibility(View.GONE);
        adultHistoryEmpty.setVisibility(View.GONE);

        // Hide the section title too
        View view = getView();
        if (view != null) {
            TextView title = view.findViewById(R.id.adult_history_title);
            if (title != null) {
                title.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "Adult section hidden by parental controls");
    }

    /**
     * The content type picks the target. Movie, TV and adult entries get their ids from contentId.
     * Anime entries use animeId, and live TV entries use pkId and linksUrl. Any other type only
     * shows a toast.
     */
    private void onHistoryItemClick(WatchlistDatabaseHelper.WatchProgress history) {
        Log.d(TAG, "History item clicked: " + history.contentId + " - " + history.title +
                " (type: " + history.contentType + ")");

        // Navigate to the appropriate screen based on content type
        switch (history.contentType) {
            case "movie":
                // Navigate to movie details
                String movieId = history.contentId.replace("movie_", "");
                // For example, contentId "movie_550" becomes "550" and then 550. An id that is not
                // a number shows an error toast and opens nothing.
                try {
                    int tmdbId = Integer.parseInt(movieId);
                    Intent movieIntent = new Intent(getContext(), MovieDetailsActivity.class);
                    movieIntent.putExtra("movie_id", tmdbId);
                    Log.d(TAG, "Opening movie ID: " + tmdbId);
                    startActivity(movieIntent);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Invalid movie ID: " + movieId, e);
                    Toast.makeText(getContext(), "Error: Invalid movie ID", Toast.LENGTH_SHORT).show();
                }
                break;

            case "tv":
                // Navigate to TV show details
                String[] parts = history.contentId.split("_");
                // The show id is the second part after splitting on underscores, so "tv_1399_2_5"
                // gives 1399. A contentId with no underscore has one part and gets the format
                // error.
                if (parts.length >= 2) {
                    try {
                        int tvId = Integer.parseInt(parts[1]);
                        Intent tvIntent = new Intent(getContext(), TvShowDetailsActivity.class);
                        tvIntent.putExtra("tv_show_id", tvId);
                        Log.d(TAG, "Opening TV show ID: " + tvId);
                        startActivity(tvIntent);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Invalid TV show ID: " + parts[1], e);
                        Toast.makeText(getContext(), "Error: Invalid TV show ID", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Error: Invalid TV show format", Toast.LENGTH_SHORT).show();
                }
                break;

            case "livetv":
                // Check if we have stream info to replay
                if (history.pkId != null && history.linksUrl != null && !history.linksUrl.isEmpty()) {
                    // Replay needs both a pkId and a non-empty linksUrl. Older entries without
                    // them can only show the toast below.
                    Log.d(TAG, "Fetching Live TV stream: pk_id=" + history.pkId + ", links_url=" + history.linksUrl);
                    Toast.makeText(getContext(), "Loading stream...", Toast.LENGTH_SHORT).show();

                    // Fetch stream URL and play
                    if (history.linksUrl.contains("tvnow.to")) {
                        // A linksUrl that contains the TVNow host name is resolved by pkId through
                        // the TVNow service. Any other linksUrl goes whole to the DDL service.
                        fetchTVNowLinkAndPlay(history);
                    } else {
                        fetchDDLLinkAndPlay(history);
                    }
                } else {
                    // History item without stream info - cannot replay
                    Toast.makeText(getContext(), "Cannot replay Live TV from history. Stream info not available.",
                            Toast.LENGTH_LONG).show();
                    Log.d(TAG, "Live TV clicked from history without stream info: " + history.title);
                }
                break;

            case "anime":
                // Navigate to anime details (requires anime_id)
                if (history.animeId != null && !history.animeId.isEmpty()) {
                    // Without an animeId there is no details screen to open, so the user is sent
                    // to the Anime section.
                    Intent animeIntent = new Intent(getContext(), AnimeDetailsActivity.class);
                    animeIntent.putExtra("anime_id", history.animeId);
                    Log.d(TAG, "Opening anime ID: " + history.animeId);
                    startActivity(animeIntent);
                } else {
                    Toast.makeText(getContext(), "Please continue watching \"" + history.title +
                            "\" from the Anime section", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "Anime clicked from history without animeId: " + history.title);
                }
                break;

            case "adult":
                // Navigate to adult video details
                String videoId = history.contentId.replace("adult_", "");
                // Unlike movie and TV ids, the adult video id stays a string and is never parsed.
                // "adult_abc" gives "abc".
                Intent adultIntent = new Intent(getContext(), AdultDetailsActivity.class);
                adultIntent.putExtra("video_id", videoId);
                Log.d(TAG, "Opening adult video ID: " + videoId);
                startActivity(adultIntent);
                break;

            default:
                Toast.makeText(getContext(), "Unknown content type: " + history.contentType, Toast.LENGTH_SHORT).show();
                Log.w(TAG, "Unknown content type: " + history.contentType);
                break;
        }
    }

    /**
     * Show loading indicator
     */
    private void showLoading(String message) {
        // No dialog is created once the hosting activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The dialog is created once and reused. A second call only changes its message and does
        // not stack another dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hide loading indicator
     */
    private void hideLoading() {
        // Does nothing when the dialog was never created or is already closed, so every result
        // path can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fetch DDL link from API and play (for Live TV replay from history)
     */
    private void fetchDDLLinkAndPlay(WatchlistDatabaseHelper.WatchProgress history) {
        Log.d(TAG, "Fetching DDL link for: " + history.title + ", linksUrl: " + history.linksUrl);
        showLoading("Fetching stream for " + history.title + "...");

        // The stored linksUrl goes to the DDL service unchanged as the request argument.
        String ddlUrl = history.linksUrl;
        LiveTvApiClient.getDDLApiService().getDDLLink(ddlUrl).enqueue(new Callback<DDLLinkResponse>() {
            @Override
            public void onResponse(Call<DDLLinkResponse> call, Response<DDLLinkResponse> response) {
                // A screen left before the answer has nothing to show it on.
                if (!isAdded()) return;
                Log.d(TAG, "DDL API response code: " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    DDLLinkResponse.DDLLinkData data = response.body().getData();
                    Log.d(TAG, "DDL response data: " + (data != null ? "present" : "null"));
                    if (data != null) {
                        Log.d(TAG, "DDL source: " + data.getSource());
                    }
                    // Play only starts when the response carries a source URL. A successful call
                    // without one falls to the "Stream not available" path.
                    if (data != null && data.getSource() != null) {
                        hideLoading();
                        Intent intent = new Intent(getContext(), PlayerActivity.class);
                        intent.putExtra("stream_url", data.getSource());
                        intent.putExtra("stream_title", history.title);
                        intent.putExtra("content_id", history.contentId);
                        intent.putExtra("content_type", "livetv");
                        intent.putExtra("poster_path", history.posterPath);
                        // Live TV has no seasons or episodes, so both are passed as 0.
                        intent.putExtra("season", 0);
                        intent.putExtra("episode", 0);

                        // Pass stream info for watch history replay
                        if (history.pkId != null) {
                            intent.putExtra("live_tv_pk_id", history.pkId);
                        }
                        if (history.linksUrl != null) {
                            intent.putExtra("live_tv_links_url", history.linksUrl);
                        }

                        // Pass headers
                        Bundle headers = new Bundle();
                        if (data.getReferer() != null) {
                            headers.putString("Referer", data.getReferer());
                        }
                        if (data.getOrigin() != null) {
                            headers.putString("Origin", data.getOrigin());
                        }
                        if (data.getUserAgent() != null) {
                            headers.putString("User-Agent", data.getUserAgent());
                        }
                        // The header Bundle is attached only when the response gave at least one
                        // of Referer, Origin or User-Agent.
                        if (!headers.isEmpty()) {
                            intent.putExtra("stream_headers", headers);
                        }
                        startActivity(intent);
                    } else {
                        // Each failure path closes the loading dialog before its toast. The dialog
                        // cannot be cancelled by the user, so it would otherwise stay open.
                        hideLoading();
                        Toast.makeText(getContext(), "Stream not available", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "DDL data or source is null");
                    }
                } else {
                    hideLoading();
                    Toast.makeText(getContext(), "Failed to fetch stream", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "DDL API error: " + response.code() + ", body: " + (response.body() != null ? "present" : "null"));
                }
            }

            @Override
            public void onFailure(Call<DDLLinkResponse> call, Throwable t) {
                if (!isAdded()) return;
                // On a network failure the loading dialog is closed and a toast tells the user,
                // and no player is started.
                hideLoading();
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "DDL API failure: " + t.getMessage(), t);
            }
        });
    }

    /**
     * Fetch TVNow link from API and play (for Live TV replay from history)
     */
    private void fetchTVNowLinkAndPlay(WatchlistDatabaseHelper.WatchProgress history) {
        showLoading("Fetching stream for " + history.title + "...");

        // The TVNow service is queried by pkId alone. linksUrl is only passed on to the player.
        LiveTvApiClient.getTVNowApiService().getTVNowLink(history.pkId).enqueue(new Callback<TVNowLinkResponse>() {
            @Override
            public void onResponse(Call<TVNowLinkResponse> call, Response<TVNowLinkResponse> response) {
                // A screen left before the answer has nothing to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    TVNowLinkResponse tvnowResponse = response.body();
                    List<TVNowLinkResponse.TVNowLink> links = tvnowResponse.getLinks();

                    if (links != null && !links.isEmpty()) {
                        // Only the first link group is read, and any others in the response are
                        // ignored.
                        TVNowLinkResponse.TVNowLink link = links.get(0);
                        List<TVNowLinkResponse.TVNowUrlItem> urlItems = link.getUrl();

                        String streamUrl = null;
                        String userAgent = null;

                        // Across the items, the last non-empty link other than the placeholder
                        // "Link" and the last non-null user agent win.
                        if (urlItems != null) {
                            // For example, items ("Link", agent A), (u1, no agent), ("", agent B)
                            // leave streamUrl as u1 and userAgent as B.
                            for (TVNowLinkResponse.TVNowUrlItem item : urlItems) {
                                if ("Link".equals(item.getLink())) {
                                    // The placeholder word is no URL and leaves streamUrl as it is.
                                } else if (item.getLink() != null && !item.getLink().isEmpty()) {
                                    streamUrl = item.getLink();
                                }
                                if (item.getUserAgent() != null) {
                                    userAgent = item.getUserAgent();
                                }
                            }
                        }

                        // If every item was empty or the placeholder, streamUrl stays null and the
                        // user gets "No stream available".
                        if (streamUrl != null) {
                            hideLoading();
                            Intent intent = new Intent(getContext(), PlayerActivity.class);
                            intent.putExtra("stream_url", streamUrl);
                            intent.putExtra("stream_title", history.title);
                            intent.putExtra("content_id", history.contentId);
                            intent.putExtra("content_type", "livetv");
                            intent.putExtra("poster_path", history.posterPath);
                            intent.putExtra("season", 0);
                            intent.putExtra("episode", 0);

                            // Pass stream info for watch history replay
                            if (history.pkId != null) {
                                intent.putExtra("live_tv_pk_id", history.pkId);
                            }
                            if (history.linksUrl != null) {
                                intent.putExtra("live_tv_links_url", history.linksUrl);
                            }

                            // Only a User-Agent header can come from this service, and it is
                            // attached only when some item supplied one.
                            if (userAgent != null) {
                                Bundle headers = new Bundle();
                                headers.putString("User-Agent", userAgent);
                                intent.putExtra("stream_headers", headers);
                            }
                            startActivity(intent);
                        } else {
                            hideLoading();
                            Toast.makeText(getContext(), "No stream available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A response with a null or empty link list gets its own toast.
                        hideLoading();
                        Toast.makeText(getContext(), "No links available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A call that succeeds at the network level but returns a non-2xx code or no
                    // body is logged with its status code.
                    hideLoading();
                    Toast.makeText(getContext(), "Failed to fetch stream", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "TVNOW API error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<TVNowLinkResponse> call, Throwable t) {
                if (!isAdded()) return;
                hideLoading();
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "TVNOW API failure", t);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog cannot be cancelled, so it goes with the screen.
        hideLoading();
        // The helper may be null if onCreate never got as far as creating it.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}

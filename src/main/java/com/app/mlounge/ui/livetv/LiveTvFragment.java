/*
 * Shows a grid of live TV channels loaded over the network, narrows it by a first-letter filter
 * and a text search, and starts playback of a chosen channel. Creating the view queues the
 * channel-list request, and its callback screens and sorts results into allChannels. That list
 * stays the master copy, while currentFilter and currentSearchQuery decide what
 * getFilteredChannels hands to the adapter. A click, by touch or by remote key, sends the
 * channel's pk id to a second request whose links become parallel lists of stream URLs and user
 * agents. Those lists feed a player choice dialog, which starts either PlayerActivity or an
 * outside app.
 */
package com.app.mlounge.ui.livetv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.app.mlounge.PlayerActivity;
import com.app.mlounge.PlayerSelectionDialog;
import com.app.mlounge.R;
import com.app.mlounge.adapters.LiveTvAdapter;
import com.app.mlounge.api.LiveTvApiClient;
import com.app.mlounge.api.LiveTvApiService;
import com.app.mlounge.models.LiveTvChannel;
import com.app.mlounge.models.TVNowChannelResponse;
import com.app.mlounge.models.TVNowLinkResponse;
import com.app.mlounge.models.TVNowResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveTvFragment extends Fragment {
    private static final String TAG = "LiveTvFragment";

    private GridView liveTvGrid;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    private TextView errorText;
    private Button retryButton;
    private LiveTvAdapter liveTvAdapter;
    /**
     * Set once in onCreate and used only for the channel list; fetchTVNowLink asks LiveTvApiClient
     * for a service on every tap instead.
     */
    private LiveTvApiService tvnowApiService;
    /**
     * Master list of screened, name-sorted channels. loadChannels clears it and the list callback
     * refills it. When the filter is "ALL" and the query is empty, getFilteredChannels returns
     * this very list rather than a new one.
     */
    private List<LiveTvChannel> allChannels;
    /**
     * Holds "ALL", "#" or one capital letter picked in the filter dialog. resetAndReload puts it
     * back to "ALL", but nothing resets currentSearchQuery.
     */
    private String currentFilter = "ALL";
    private String currentSearchQuery = "";


    /**
     * Created lazily on the first tap and reused for later ones, so only its message changes
     * between channels.
     */
    private ProgressDialog streamLoadingDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives onCreateOptionsMenu, so the search and filter
        // items would not appear.
        setHasOptionsMenu(true);
        tvnowApiService = LiveTvApiClient.getTVNowApiService();
        // Made in onCreate rather than onCreateView, so it outlives a rebuilt view; loadChannels
        // clears it before each fetch.
        allChannels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tv, container, false);

        initViews(view);
        setupGridView();
        // Runs on every view creation, so a view rebuilt from the back stack fetches the channels
        // again.
        loadChannels();

        return view;
    }

    private void initViews(View view) {
        liveTvGrid = view.findViewById(R.id.live_tv_grid);
        loadingLayout = view.findViewById(R.id.loading_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        errorText = view.findViewById(R.id.error_text);
        retryButton = view.findViewById(R.id.retry_button);

        // Retry drops the letter filter but keeps any search text, which is applied again once the
        // reload finishes.
        retryButton.setOnClickListener(v -> resetAndReload());
    }

    private void setupGridView() {
        // Starts empty and is filled through updateChannels once the channel request answers.
        liveTvAdapter = new LiveTvAdapter(getContext(), new ArrayList<>());
        liveTvGrid.setAdapter(liveTvAdapter);

        // The adapter hands over the channel object itself, so this path needs no position lookup;
        // its outcome matches the grid's own item click below.
        liveTvAdapter.setOnChannelClickListener((channel, position) -> {
            Integer pkId = channel.getPkId();
            if (pkId != null) {
                fetchTVNowLink(channel, pkId);
            } else {
                Toast.makeText(requireActivity(), "No stream link available", Toast.LENGTH_SHORT).show();
            }
        });

        // Sets the columns before the first layout; onConfigurationChanged recalculates them
        // later.
        setGridViewColumns();
        liveTvGrid.setFocusable(true);
        // The grid can take focus from a D-pad but is not given focus by touch.
        liveTvGrid.setFocusableInTouchMode(false);

        liveTvGrid.setLongClickable(true);
        // Takes over Enter and D-pad center to tell short presses from long ones. Example: DOWN
        // with repeat 0 at 0 ms stores the time; repeats then arrive, and the first one held at
        // least 500 ms, say 550 ms, fires the long click once; the UP that follows is swallowed. A
        // DOWN at 0 ms and an UP at 200 ms with no repeats instead performs an item click on UP.
        liveTvGrid.setOnKeyListener(new View.OnKeyListener() {
            // These fields live in the listener and are shared by all events of one press, so a
            // new press must reset them on its first DOWN.
            private long keyDownTime = 0;
            private static final long LONG_PRESS_THRESHOLD_MS = 500; // 500ms to detect long press
            private boolean longPressTriggered = false;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    int position = liveTvGrid.getSelectedItemPosition();
                    if (position != GridView.INVALID_POSITION) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            if (event.getRepeatCount() == 0) {

                                keyDownTime = System.currentTimeMillis();
                                longPressTriggered = false;

                                Log.d(TAG, "Key DOWN - repeat: 0, time recorded");
                                // Not consuming the first DOWN leaves the grid's default handling
                                // of that event in place.
                                return false;
                            } else {

                                long pressDuration = System.currentTimeMillis() - keyDownTime;
                                Log.d(TAG, "Key DOWN - repeat: " + event.getRepeatCount() + ", held: " + pressDuration + "ms");

                                // If we've held long enough, trigger the long-press action
                                // Only trigger once (prevent multiple triggers from repeat events)
                                if (!longPressTriggered && pressDuration >= LONG_PRESS_THRESHOLD_MS) {
                                    longPressTriggered = true;
                                    View selectedView = liveTvGrid.getSelectedView();
                                    if (selectedView != null && liveTvGrid.getOnItemLongClickListener() != null) {
                                        Log.d(TAG, "D-pad long-press triggered on position: " + position);
                                        // Calls the listener set further down directly, passing
                                        // the selected cell and position as the grid itself would.
                                        liveTvGrid.getOnItemLongClickListener().onItemLongClick(
                                                liveTvGrid, selectedView, position, liveTvAdapter.getItemId(position));
                                    }
                                }
                                // Consume repeat events to prevent short-click from triggering
                                return true;
                            }
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Measured for the log only; whether this was a long press comes from
                            // the flag, not from this duration.
                            long pressDuration = System.currentTimeMillis() - keyDownTime;
                            Log.d(TAG, "Key UP - duration: " + pressDuration + "ms, longPressTriggered: " + longPressTriggered);

                            // If long-press was already triggered, just consume the UP event
                            if (longPressTriggered) {
                                Log.d(TAG, "Consuming UP after long-press");
                                return true;
                            } else {
                                // If it was a short press, trigger the click action
                                Log.d(TAG, "Short-press detected, triggering click");
                                // Dispatches to the OnItemClickListener below; returning true
                                // keeps the grid from handling the UP itself.
                                liveTvGrid.performItemClick(
                                        liveTvGrid.getSelectedView(), position, liveTvAdapter.getItemId(position));
                                return true;
                            }
                        }
                    }
                }
                // Other keys, and Enter with no selected cell, are left to the grid.
                return false;
            }
        });

        liveTvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions refer to the filtered list shown by the adapter
                LiveTvChannel channel = getFilteredChannels().get(position);
                Integer pkId = channel.getPkId();
                if (pkId != null) {
                    fetchTVNowLink(channel, pkId);
                } else {
                    Toast.makeText(requireActivity(), "No stream link available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        liveTvGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the long press to the cell view's own long-click handling and reports
                // false when there is no cell or it did not handle it.
                return (view != null) && view.performLongClick();
            }
        });
    }


    /**
     * Show stream loading indicator
     */
    private void showStreamLoading(String channelName) {
        // With no activity, or one that is closing, no dialog can be attached, so the call does
        // nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Not cancelable, so the user cannot dismiss it while the request runs; every branch of
        // the link callback hides it again.
        if (streamLoadingDialog == null) {
            streamLoadingDialog = new ProgressDialog(getActivity());
            streamLoadingDialog.setCancelable(false);
        }

        // Set on every call, so the reused dialog names the channel just tapped.
        streamLoadingDialog.setMessage("Loading " + channelName + "...");

        if (!streamLoadingDialog.isShowing()) {
            streamLoadingDialog.show();
        }
    }

    /**
     * Hide stream loading indicator
     */
    private void hideStreamLoading() {
        // Does nothing when the dialog was never made or is already hidden, so any callback branch
        // and onDestroy can call it.
        if (streamLoadingDialog != null && streamLoadingDialog.isShowing()) {
            streamLoadingDialog.dismiss();
        }
    }

    /**
     * Fetch TVNow link details using channel pk_id and collect stream URLs
     */
    private void fetchTVNowLink(LiveTvChannel channel, int pkId) {
        showStreamLoading(channel.getChannelName());

        LiveTvApiService apiService = LiveTvApiClient.getTVNowApiService();
        Call<TVNowLinkResponse> call = apiService.getTVNowLink(pkId);

        call.enqueue(new Callback<TVNowLinkResponse>() {
            @Override
            public void onResponse(Call<TVNowLinkResponse> call,
                                 Response<TVNowLinkResponse> response) {
                // A screen left before the answer has nothing to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    List<TVNowLinkResponse.TVNowLink> links = response.body().getLinks();
                    if (links != null && !links.isEmpty()) {
                        // Parallel lists: index i of userAgents belongs to streamUrls at index i.
                        // Both grow only together below, so they always have the same size.
                        ArrayList<String> streamUrls = new ArrayList<>();
                        ArrayList<String> userAgents = new ArrayList<>();

                        for (TVNowLinkResponse.TVNowLink link : links) {
                            String streamUrl = null;
                            String userAgent = null;

                            List<TVNowLinkResponse.TVNowUrlItem> urlList = link.getUrl();
                            if (urlList != null) {
                                // Within one link, the last item with a non-empty link value other
                                // than the placeholder "Link" wins, and separately the last non-null user agent wins. Example: items
                                // {link "a", agent "X"} then {link "b", agent null} give URL "b"
                                // with agent "X".
                                for (TVNowLinkResponse.TVNowUrlItem urlItem : urlList) {
                                    if ("Link".equals(urlItem.getLink())) {
                                        // The placeholder word is no URL and leaves streamUrl as it is.
                                    } else if (urlItem.getLink() != null && !urlItem.getLink().isEmpty() &&
                                        !urlItem.getLink().equals("Link")) {
                                        streamUrl = urlItem.getLink();
                                    }

                                    if (urlItem.getUserAgent() != null) {
                                        userAgent = urlItem.getUserAgent();
                                    }
                                }
                            }

                            // A link with no usable URL is dropped along with its agent. A missing
                            // agent is stored as "" so both lists keep the same length.
                            if (streamUrl != null) {
                                streamUrls.add(streamUrl);
                                userAgents.add(userAgent != null ? userAgent : "");
                            }
                        }

                        // Example: three links where one yields no URL give two entries, and the
                        // choice dialog opens; zero entries give a toast instead.
                        if (!streamUrls.isEmpty()) {
                            hideStreamLoading();
                            // The spinner is hidden before the choice dialog appears so the two do
                            // not overlap.
                            LiveTvFragment.this.showPlayerSelectionDialog(channel, streamUrls, userAgents);
                        } else {
                            hideStreamLoading();
                            Toast.makeText(requireActivity(), "No stream available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideStreamLoading();
                        Toast.makeText(requireActivity(), "No links available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideStreamLoading();
                    Toast.makeText(requireActivity(), "Failed to fetch stream link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TVNowLinkResponse> call, Throwable t) {
                // requireActivity throws once the fragment is detached, so a late failure is
                // ignored rather than shown.
                if (!isAdded()) return;
                hideStreamLoading();
                // A Throwable with no message yields the text "Error: null".
                Toast.makeText(requireActivity(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Show player selection dialog
     */
    private void showPlayerSelectionDialog(LiveTvChannel channel, ArrayList<String> streamUrls, ArrayList<String> userAgents) {
        PlayerSelectionDialog dialog = new PlayerSelectionDialog();
        dialog.setPlayerSelectionListener(option -> {
            if (option.isInternalPlayer) {
                playWithInternalPlayer(channel, streamUrls, userAgents);
            } else {
                // Use first available stream URL and user agent
                String streamUrl = streamUrls.get(0);
                // The dialog only opens with at least one URL, and both lists are the same size,
                // so this is the first agent, which may be "".
                String userAgent = userAgents.isEmpty() ? null : userAgents.get(0);
                playWithExternalPlayer(channel, streamUrl, userAgent, option.packageName);
            }
        });
        dialog.show(getParentFragmentManager(), "player_selection");
    }

    /**
     * Play with internal player
     */
    private void playWithInternalPlayer(LiveTvChannel channel, ArrayList<String> streamUrls, ArrayList<String> userAgents) {
        Intent intent = new Intent(requireActivity(), PlayerActivity.class);

        // Primary stream URL
        intent.putExtra("stream_url", streamUrls.get(0));

        // Pass all available stream URLs as fallbacks
        intent.putStringArrayListExtra("EXTRA_FALLBACK_STREAM_URLS", streamUrls);

        intent.putExtra("stream_title", channel.getChannelName());
        // Each character outside A–Z, a–z and 0–9 becomes one underscore, so "A&E Live" gives
        // "livetv_A_E_Live".
        intent.putExtra("content_id", "livetv_" + channel.getChannelName().replaceAll("[^a-zA-Z0-9]", "_"));
        intent.putExtra("content_type", "livetv");
        intent.putExtra("poster_path", channel.getLogoUrl());
        // Live channels have no season or episode, so both are sent as 0.
        intent.putExtra("season", 0);
        intent.putExtra("episode", 0);

        // Pass channel pkId and linksUrl when available
        Integer pkId = channel.getPkId();
        if (pkId != null) {
            intent.putExtra("live_tv_pk_id", pkId);
        }
        String linksUrl = channel.getLinksUrl();
        if (linksUrl != null) {
            intent.putExtra("live_tv_links_url", linksUrl);
        }

        // Pass user agent for primary stream
        if (!userAgents.isEmpty() && userAgents.get(0) != null && !userAgents.get(0).isEmpty()) {
            Bundle headers = new Bundle();
            headers.putString("User-Agent", userAgents.get(0));
            intent.putExtra("stream_headers", headers);

            // Pass all user agents for fallback sources
            intent.putStringArrayListExtra("EXTRA_FALLBACK_USER_AGENTS", userAgents);
        }

        Log.d(TAG, "Passing " + streamUrls.size() + " stream sources to internal player");
        requireActivity().startActivity(intent);
    }

    /**
     * Play with external player
     */
    private void playWithExternalPlayer(LiveTvChannel channel, String streamUrl, String userAgent, String packageName) {
        try {
            Intent externalIntent = new Intent(Intent.ACTION_VIEW);
            externalIntent.setDataAndType(Uri.parse(streamUrl), "video/*");
            // Limits the view intent to the chosen app; if that app cannot take it, startActivity
            // throws and the catch below shows a toast.
            externalIntent.setPackage(packageName);

            if (userAgent != null && !userAgent.isEmpty()) {
                // The header goes as a flat name/value string array.
                externalIntent.putExtra("headers", new String[]{"User-Agent", userAgent});
            }

            externalIntent.putExtra("title", channel.getChannelName());

            Log.d(TAG, "Opening stream in external player: " + packageName);
            requireActivity().startActivity(externalIntent);
        } catch (Exception e) {
            Log.e(TAG, "Error opening external player", e);
            Toast.makeText(requireActivity(), "Error opening player: " + e.getMessage(),
                         Toast.LENGTH_SHORT).show();
        }
    }
    
    private void setGridViewColumns() {
        // Calculate number of columns based on screen width
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: 1920 px at density 2.0 is 960 dp, 960/110 gives 8, clamped to 6; 720 px at 2.0
        // is 360 dp, giving 3 columns; 540 px is 270 dp, giving 2.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        
        int columns;

        // About 110dp per card, clamped to 2..6 columns
        columns = (int) (screenWidthDp / 110);
        columns = Math.max(2, Math.min(6, columns));
        
        liveTvGrid.setNumColumns(columns);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when a configuration change reaches the fragment without rebuilding it, such as a
        // rotation, and refits the columns to the new width.
        setGridViewColumns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stream loading dialog cannot be cancelled, so it goes with the screen.
        hideStreamLoading();
    }
    
    private void loadChannels() {
        // Clearing first keeps a retry from appending a second copy of the channels to the earlier
        // results.
        allChannels.clear();
        showLoading(true);
        loadTVNowChannels();
    }
    
    private void loadTVNowChannels() {
        tvnowApiService.getTVNowChannels().enqueue(new Callback<TVNowResponse>() {
            @Override
            public void onResponse(@NonNull Call<TVNowResponse> call, @NonNull Response<TVNowResponse> response) {
                // The spinner is hidden before any branch, and each branch then picks the final
                // error, empty or grid state.
                showLoading(false);
                if (response.isSuccessful() && response.body() != null) {
                    TVNowResponse tvnowResponse = response.body();
                    if (tvnowResponse.getChannels() != null) {
                        for (TVNowChannelResponse channel : tvnowResponse.getChannels()) {
                            LiveTvChannel liveTvChannel = channel.toLiveTvChannel();
                            // Filter adult/18+ channels and invalid names
                            if (isChannelAllowed(liveTvChannel)) {
                                allChannels.add(liveTvChannel);
                            }
                        }

                        // A list that screens down to nothing counts as an error, showing the
                        // retry button rather than the empty layout.
                        if (allChannels.isEmpty()) {
                            showError("No channels available");
                            return;
                        }

                        // Sort channels alphabetically by name
                        Collections.sort(allChannels, new Comparator<LiveTvChannel>() {
                            @Override
                            public int compare(LiveTvChannel c1, LiveTvChannel c2) {
                                return c1.getChannelName().compareToIgnoreCase(c2.getChannelName());
                            }
                        });
                        
                        // Apply current filters and search
                        List<LiveTvChannel> filteredChannels = getFilteredChannels();
                        // Any letter and search text already set still apply, so a rebuilt view
                        // keeps the earlier selection; resetAndReload first sets the letter back
                        // to "ALL".
                        liveTvAdapter.updateChannels(filteredChannels);

                        if (filteredChannels.isEmpty()) {
                            showEmpty(true);
                        } else {
                            showContent(true);
                        }
                        return;
                    }
                }
                // Reached when the request is unsuccessful, has no body, or the body has no
                // channel list.
                showError("Failed to load channels");
            }

            @Override
            public void onFailure(@NonNull Call<TVNowResponse> call, @NonNull Throwable t) {
                showLoading(false);
                showError("Error: " + t.getMessage());
            }
        });
    }
    
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.live_tv_menu, menu);

        // Setup D-pad navigation for toolbar items after menu is created
        liveTvGrid.post(() -> {
            setupToolbarFocusHandling(menu);
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupToolbarFocusHandling(Menu menu) {
        // Handle filter button D-pad down navigation
        if (menu.findItem(R.id.action_filter) != null) {
            // Looks up the toolbar view for the menu item in the activity; when none is found, no
            // key handling is added.
            View filterButton = requireActivity().findViewById(R.id.action_filter);
            if (filterButton != null) {
                filterButton.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Move focus to grid when D-pad down is pressed
                        liveTvGrid.requestFocusFromTouch();
                        // Selecting the first visible cell gives the grid a highlighted item right
                        // after focus arrives.
                        liveTvGrid.setSelection(liveTvGrid.getFirstVisiblePosition());
                        return true;
                    }
                    return false;
                });
            }
        }

        // Handle search view setup and D-pad down navigation
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint("Search channels...");
            // Lets the expanded search field use the full toolbar width instead of the default
            // limit.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // Handle D-pad navigation for search action view
            View searchButton = requireActivity().findViewById(R.id.action_search);
            if (searchButton != null) {
                searchButton.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Move focus to grid when D-pad down is pressed
                            liveTvGrid.requestFocusFromTouch();
                            liveTvGrid.setSelection(liveTvGrid.getFirstVisiblePosition());
                            return true;
                        }
                    }
                    return false;
                });
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Blank submits are ignored; a non-empty one mostly repeats what
                    // onQueryTextChange already applied, and also hides the keyboard.
                    if (!query.trim().isEmpty()) {
                        performSearch(query.trim());
                        searchView.clearFocus(); // Close keyboard
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke refilters the grid; the text is trimmed, so " news " matches
                    // as "news".
                    currentSearchQuery = newText.trim();
                    applyFiltersAndSearch();
                    return true;
                }
            });
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void performSearch(String query) {
        currentSearchQuery = query;
        applyFiltersAndSearch();
    }
    
    private List<LiveTvChannel> getFilteredChannels() {
        // Filters in two steps: by first letter, then by search text. Example: filter "B" and
        // query "news" keep "BBC News" but drop "Sky News". With no query the letter-filtered list
        // itself is returned, which for "ALL" is allChannels.
        List<LiveTvChannel> filtered = new ArrayList<>();
        List<LiveTvChannel> sourceList;
        
        // Apply alphabet filter first
        if (currentFilter.equals("ALL")) {
            sourceList = allChannels;
        } else {
            sourceList = new ArrayList<>();
            for (LiveTvChannel channel : allChannels) {
                String firstLetter = channel.getFirstLetter();
                // Handle special case for numeric filter
                if (currentFilter.equals("#")) {
                    if (firstLetter.equals("#")) {
                        sourceList.add(channel);
                    }
                } else if (firstLetter.equals(currentFilter)) {
                    sourceList.add(channel);
                }
            }
        }
        
        // Apply search filter if there's a query
        if (currentSearchQuery.isEmpty()) {
            return sourceList;
        }
        
        // Lowercasing both sides makes this a case-insensitive substring match, so "NEWS" finds
        // "Sky News".
        String query = currentSearchQuery.toLowerCase();
        for (LiveTvChannel channel : sourceList) {
            if (channel.getChannelName().toLowerCase().contains(query)) {
                filtered.add(channel);
            }
        }
        
        return filtered;
    }
    
    private List<String> getAvailableLetters() {
        // Collects only the letters A–Z that start at least one channel, in alphabetical order;
        // "#" is never offered.
        List<String> letters = new ArrayList<>();
        
        // Check for each letter A-Z if there are any channels
        for (char c = 'A'; c <= 'Z'; c++) {
            String letter = String.valueOf(c);
            for (LiveTvChannel channel : allChannels) {
                String channelFirstLetter = channel.getFirstLetter();
                if (channelFirstLetter.equals(letter)) {
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                    }
                    // One matching channel is enough for a letter, so the scan moves on to the
                    // next letter.
                    break;
                }
            }
        }
        
        return letters;
    }
    
    private void applyFilter(String filter) {
        // Called by the filter dialog with the picked letter; the search text stays as it is.
        currentFilter = filter;
        applyFiltersAndSearch();
    }
    
    private void applyFiltersAndSearch() {
        // Shared by search and letter changes; no match shows the empty layout, not the error
        // layout.
        List<LiveTvChannel> filteredChannels = getFilteredChannels();
        liveTvAdapter.updateChannels(filteredChannels);
        
        if (filteredChannels.isEmpty()) {
            showEmpty(true);
        } else {
            showContent(true);
        }
    }
    
    private void showFilterDialog() {
        List<String> availableLetters = getAvailableLetters();

        // The current letter is passed so the dialog can open with it as the selection.
        LiveTvFilterDialogFragment filterDialog = LiveTvFilterDialogFragment.newInstance(currentFilter, availableLetters);
        filterDialog.setFilterListener(this::applyFilter);
        filterDialog.show(getParentFragmentManager(), "live_tv_filter_dialog");
    }
    
    private void resetAndReload() {
        currentFilter = "ALL";
        loadChannels();
    }

    // UI state management methods
    private void showLoading(boolean show) {
        // Passing false only hides the spinner; the caller must then choose the error, empty or
        // grid state.
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            liveTvGrid.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void showError(String message) {
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
        liveTvGrid.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showEmpty(boolean show) {
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Passing false hides the empty layout and shows the grid instead.
        liveTvGrid.setVisibility(show ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showContent(boolean show) {
        // Passing false hides every layout, including the grid.
        liveTvGrid.setVisibility(show ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Filter out 18+ channels and channels with invalid names
     */
    private boolean isChannelAllowed(@Nullable LiveTvChannel channel) {
        // Rejects null channels, blank names, names containing "18+" and names starting with "#"
        // once trimmed. Example: " #promo" and "Movies 18+" are dropped, "BBC One" passes. Later
        // code relies on this to treat names as non-null.
        if (channel == null) {
            return false;
        }

        String name = channel.getChannelName();

        // Filter out null or whitespace-only names
        if (name == null || name.trim().isEmpty()) {
            return false;
        }

        String nameLower = name.toLowerCase();
        // Filter out 18+ channels
        if (nameLower.contains("18+")) {
            return false;
        }

        // Filter out invalid channel names starting with #
        if (name.trim().startsWith("#")) {
            return false;
        }

        return true;
    }

}

/*
 * Shows a grid of videos fetched over HTTP with OkHttp and parsed with Gson, browsed by category
 * or by free-text search, with focus set up for D-pad remotes. When the view is created it fetches
 * the category list, makes the first category current and loads its first page; scrolling near the
 * end loads the next page, the filter dialog switches category, and the search box runs a delayed
 * search. Network callbacks run on OkHttp threads and post back to the main thread before touching
 * the shared state: allVideos, currentPage, hasMorePages, isLoading and videosRequest. The show*
 * helpers switch among the loading, error, empty and grid panels.
 */
package com.app.mlounge.ui.adult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import com.app.mlounge.AdultDetailsActivity;
import com.app.mlounge.R;
import com.app.mlounge.adapters.AdultAdapter;
import com.app.mlounge.models.AdultCategoryResponse;
import com.app.mlounge.models.AdultSearchResponse;
import com.app.mlounge.models.AdultVideo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdultFragment extends Fragment implements AdultFilterDialogFragment.FilterListener {
    /**
     * Search and category loads both use this endpoint with a query parameter; PER_PAGE also
     * decides paging, since a page with fewer than 30 raw items ends it.
     */
    private static final String BASE_URL = "https://api.videos.example/api/";
    private static final String CATEGORIES_URL = "https://api.videos.example/api/cats";
    private static final int PER_PAGE = 30;
    /**
     * Typing waits this long after the last change before searching; pressing submit skips the
     * wait.
     */
    private static final long SEARCH_DELAY_MS = 1000;

    private GridView adultGrid;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    private TextView errorText;
    private Button retryButton;

    private AdultAdapter adultAdapter;
    /**
     * Backing list for adultAdapter: it is changed only in place with clear and addAll, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<AdultVideo> allVideos = new ArrayList<>();
    private List<String> categories = new ArrayList<>();
    /**
     * Null until categories load; the retry button uses it to choose between reloading videos and
     * reloading categories.
     */
    private String currentCategory = null;
    /**
     * Page number of the last non-empty result, so the next scroll load asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Set while a request runs; loadVideos returns at once when it is set, and the scroll listener
     * checks it before asking for another page.
     */
    private boolean isLoading = false;
    /** Counts loadVideos requests; only the answer to the latest one is shown. */
    private int videosRequest;
    /**
     * Stays true while the last page came back full, and turns false on an empty page so scrolling
     * stops asking for more.
     */
    private boolean hasMorePages = true;

    private OkHttpClient httpClient;
    private Gson gson;
    /**
     * Main-thread handler used only to delay and cancel the pending search.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable;
    /**
     * Empty means browsing by category; non-empty makes scroll paging use the query instead of the
     * category.
     */
    private String currentSearchQuery = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the filter and search items.
        setHasOptionsMenu(true);
        
        // One client and one Gson serve every request this fragment makes.
        httpClient = new OkHttpClient();
        gson = new Gson();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adult, container, false);
        
        // Views and the adapter must exist before loadCategories, whose callback writes to them.
        initViews(view);
        setupGridView();
        loadCategories();
        
        return view;
    }

    private void initViews(View view) {
        adultGrid = view.findViewById(R.id.adult_grid);
        loadingLayout = view.findViewById(R.id.loading_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        errorText = view.findViewById(R.id.error_text);
        retryButton = view.findViewById(R.id.retry_button);

        // Before categories load currentCategory is null, so retry fetches categories; afterwards
        // it reloads page 1 of the current category, even when the failure came from a search.
        retryButton.setOnClickListener(v -> {
            if (currentCategory != null) {
                loadVideos(currentCategory, 1, false);
            } else {
                loadCategories();
            }
        });
    }

    private void setupGridView() {
        adultAdapter = new AdultAdapter(getContext(), allVideos);
        adultGrid.setAdapter(adultAdapter);
        
        // Set columns based on screen width
        setGridViewColumns();
        
        // Enable focus for TV remote navigation
        adultGrid.setFocusable(true);
        adultGrid.setFocusableInTouchMode(false); // Disable touch mode for remote control
        
        // Let Enter/Center on the remote open the selected item
        adultGrid.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // If Enter/Center is pressed, trigger item click
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Under D-pad navigation the grid keeps a selected position; INVALID_POSITION
                    // means nothing is selected, so the key is left unhandled.
                    int position = adultGrid.getSelectedItemPosition();
                    if (position != AdapterView.INVALID_POSITION) {
                        // Sends the key through the same item click listener as a tap, so both
                        // open the details screen the same way.
                        adultGrid.performItemClick(
                            adultGrid.getSelectedView(),
                            position,
                            adultGrid.getItemIdAtPosition(position));
                        return true;
                    }
                }
            }
            // Other keys and key-up events return false so the grid's own D-pad movement still
            // works.
            return false;
        });
        adultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more when reaching near the end
                if (!isLoading && hasMorePages) {
                    // onScroll fires on every scroll and layout pass, so the isLoading and
                    // hasMorePages checks keep it from requesting the same page twice. Example: 60
                    // items, first visible 48, 8 visible gives 56 >= 55, so page currentPage + 1
                    // is requested.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    if (lastVisibleItem >= totalItemCount - 5) { // Load when 5 items from end
                        // While a search is active the query is the paging term, and loadVideos
                        // lowercases it before encoding.
                        loadVideos(currentSearchQuery.isEmpty() ? currentCategory : currentSearchQuery, currentPage + 1, true);
                    }
                }
            }
        });

        adultGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Navigate to video detail activity
            Intent intent = new Intent(requireActivity(), AdultDetailsActivity.class);
            // position indexes allVideos directly, which matches the grid because the adapter is
            // built over this list.
            intent.putExtra("video_id", allVideos.get(position).getId());
            intent.putExtra("video_title", allVideos.get(position).getTitle());
            startActivity(intent);
        });
    }

    private void setGridViewColumns() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        
        // One column per 110dp, clamped to 2..6
        int columns = Math.max(2, Math.min(6, (int)(screenWidthDp / 110.0f)));
        
        adultGrid.setNumColumns(columns);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.adult_menu, menu);
        
        // Setup focus handling for toolbar items
        adultGrid.post(() -> {
            setupToolbarFocusHandling(menu);
        });
        
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    private void setupToolbarFocusHandling(Menu menu) {
        // Setup focus for filter button
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        if (filterItem != null) {
            View filterView = requireActivity().findViewById(R.id.action_filter);
            if (filterView != null) {
                filterView.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Move focus to GridView
                            adultGrid.requestFocusFromTouch();
                            // Selects the first item already on screen so focus lands on something
                            // visible instead of jumping to the top.
                            adultGrid.setSelection(adultGrid.getFirstVisiblePosition());
                            return true;
                        }
                    }
                    return false;
                });
            }
        }
        
        // Setup focus for search button
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchViewWidget = (SearchView) searchItem.getActionView();
            
            if (searchViewWidget != null) {
                searchViewWidget.setQueryHint("Search videos...");
                // Integer.MAX_VALUE lets the expanded search field use the full toolbar width.
                searchViewWidget.setMaxWidth(Integer.MAX_VALUE);
                
                // Enable focus for remote control
                searchViewWidget.setFocusable(true);
                searchViewWidget.setIconifiedByDefault(true);
                searchViewWidget.setFocusableInTouchMode(true);
                
                View searchView = requireActivity().findViewById(R.id.action_search);
                if (searchView != null) {
                    searchView.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Move focus to GridView
                                adultGrid.requestFocusFromTouch();
                                adultGrid.setSelection(adultGrid.getFirstVisiblePosition());
                                return true;
                            }
                        }
                        return false;
                    });
                }
                
                // Handle SearchView expansion to ensure EditText is focused
                searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Focus the SearchView when expanded
                        searchViewWidget.requestFocus();
                        
                        // Post a request to ensure EditText inside gets focus
                        searchViewWidget.post(() -> {
                            searchViewWidget.requestFocus();
                            
                            // Find and focus the EditText inside SearchView
                            View searchEditText = searchViewWidget.findViewById(androidx.appcompat.R.id.search_src_text);
                            if (searchEditText != null) {
                                searchEditText.requestFocus();
                            }
                        });
                        
                        // Returning true lets the expand go ahead; the collapse handler below does
                        // the same.
                        return true;
                    }
                    
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // When collapsed, ensure focus returns to GridView
                        adultGrid.requestFocusFromTouch();
                        adultGrid.setSelection(adultGrid.getFirstVisiblePosition());
                        return true;
                    }
                });
                
                searchViewWidget.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Cancel any pending search
                        if (searchRunnable != null) {
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                        // Perform search immediately
                        performSearch(query);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Cancel any pending search
                        if (searchRunnable != null) {
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                        
                        // If search is cleared, show current category
                        if (newText.isEmpty()) {
                            currentSearchQuery = "";
                            currentPage = 1;
                            hasMorePages = true;
                            if (currentCategory != null) {
                                loadVideos(currentCategory, 1, false);
                            }
                            return true;
                        }
                        
                        // Create new search runnable with delay
                        searchRunnable = () -> performSearch(newText);
                        searchHandler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads page 1 of a search and always replaces the grid; the query is sent as typed, while
     * later pages come from the scroll listener through loadVideos, which lowercases it.
     */
    private void performSearch(String query) {
        currentSearchQuery = query;
        currentPage = 1;
        hasMorePages = true;
        // Set before the request so scroll paging waits until the search answer arrives.
        isLoading = true;
        
        // Show loading indicator
        showLoading();
        
        try {
            // URLEncoder form-encodes, so spaces become '+'; the checked exception it declares is
            // caught at the end of this method.
            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            String url = BASE_URL + "?query=" + encodedQuery + 
                        "&per_page=" + PER_PAGE + 
                        "&page=1" + 
                        "&thumbsize=big&gay=1&lq=1&format=json";

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // enqueue runs these callbacks on an OkHttp worker thread, so every field and view
            // change is posted to the main thread, and only while the fragment still has an
            // activity.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            isLoading = false;
                            loadingLayout.setVisibility(View.GONE);
                            showError("Search failed: " + e.getMessage());
                        });
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it on the worker thread; only
                        // the text is passed to the main thread.
                        String jsonResponse = response.body().string();
                        
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                try {
                                    // The answer is read as a JSON array whose first element holds
                                    // the videos; further elements are ignored.
                                    AdultSearchResponse[] searchResponses = gson.fromJson(jsonResponse, AdultSearchResponse[].class);
                                    
                                    if (searchResponses != null && searchResponses.length > 0) {
                                        AdultSearchResponse searchResponse = searchResponses[0];
                                        
                                        if (searchResponse.getVideos() != null && !searchResponse.getVideos().isEmpty()) {
                                            List<AdultVideo> rawVideos = searchResponse.getVideos();
                                            // Filter videos by title validation
                                            List<AdultVideo> filteredVideos = filterValidTitles(rawVideos);
                                            
                                            allVideos.clear();
                                            allVideos.addAll(filteredVideos);
                                            adultAdapter.notifyDataSetChanged();
                                            
                                            // Check if there are more pages (check raw videos, not filtered)
                                            hasMorePages = rawVideos.size() == PER_PAGE;
                                            
                                            if (!filteredVideos.isEmpty()) {
                                                hideAllLayouts();
                                                adultGrid.setVisibility(View.VISIBLE);
                                                
                                                // Show toast with result count
                                                int resultCount = filteredVideos.size();
                                                String message = resultCount == 1 ? "Found 1 video" : "Found " + resultCount + " videos";
                                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                            } else {
                                                showEmpty();
                                                Toast.makeText(getContext(), "No valid videos found", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            showEmpty();
                                            Toast.makeText(getContext(), "No videos found", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        showEmpty();
                                        Toast.makeText(getContext(), "No videos found", Toast.LENGTH_SHORT).show();
                                    }
                                    
                                } catch (Exception e) {
                                    showError("Failed to parse search results: " + e.getMessage());
                                }
                                
                                // Runs after the try on every path, including the parse-error
                                // branch, so loading always ends.
                                isLoading = false;
                                loadingLayout.setVisibility(View.GONE);
                            });
                        }
                    } else {
                        // Closed here because the body is not read on this path.
                        response.close();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                isLoading = false;
                                loadingLayout.setVisibility(View.GONE);
                                showError("Search failed");
                            });
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Reached when encoding or building the request throws, for example on a malformed
            // URL; no callback will run, so the flags are reset here.
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            showError("Search error: " + e.getMessage());
        }
    }

    private void showFilterDialog() {
        // The dialog needs the category list, so until categories load only a toast is shown.
        if (categories.isEmpty()) {
            Toast.makeText(getContext(), "Loading categories...", Toast.LENGTH_SHORT).show();
            return;
        }

        // currentCategory may be null here; the dialog then leaves its first item selected.
        AdultFilterDialogFragment filterDialog = AdultFilterDialogFragment.newInstance(
                categories, currentCategory);
        filterDialog.setFilterListener(this);
        filterDialog.show(getParentFragmentManager(), "AdultFilterDialog");
    }

    @Override
    public void onFiltersApplied(String category) {
        currentCategory = category;
        currentSearchQuery = "";
        currentPage = 1;
        hasMorePages = true;
        // A page still loading for the old category must not hold back this one; its answer is
        // dropped when it arrives.
        isLoading = false;
        // The grid is emptied at once so old-category items do not stay visible while the new page
        // loads.
        allVideos.clear();
        adultAdapter.notifyDataSetChanged();
        loadVideos(category, 1, false);
    }

    /**
     * Keeps videos whose title passes isValidTitle, in their original order, in a new list.
     */
    private List<AdultVideo> filterValidTitles(List<AdultVideo> videos) {
        List<AdultVideo> filtered = new ArrayList<>();
        for (AdultVideo video : videos) {
            String title = video.getTitle();
            if (title != null && isValidTitle(title)) {
                filtered.add(video);
            }
        }
        return filtered;
    }

    private boolean isValidTitle(String title) {
        if (title == null || title.trim().isEmpty()) return false;
        
        // Strip whitespace and punctuation before checking
        String cleanTitle = title.replaceAll("[\\s\\p{Punct}]", "");
        
        // Nothing left after stripping
        if (cleanTitle.isEmpty()) return false;
        
        // Count ASCII letters and digits
        int validChars = 0;
        for (char c : cleanTitle.toCharArray()) {
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                validChars++;
            }
        }
        
        // Require at least 70% valid characters
        return ((double) validChars / cleanTitle.length()) >= 0.7;
    }

    /**
     * Fetches the category list; on success it stores it, makes the first entry current and loads
     * its first page, and on any failure it shows an error so the retry button can call it again.
     */
    private void loadCategories() {
        Request request = new Request.Builder()
                .url(CATEGORIES_URL)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        showError("Failed to load categories: " + e.getMessage());
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String jsonResponse = response.body().string();
                    AdultCategoryResponse parsed = null;
                    try {
                        // Parsed on the worker thread; a null body text or a shape Gson cannot map
                        // also leaves parsed null or throws into the catch.
                        parsed = gson.fromJson(jsonResponse, AdultCategoryResponse.class);
                    } catch (JsonParseException e) {
                        // Left null, so malformed JSON shows "Invalid categories response" below.
                    }
                    // The lambda below needs an effectively final variable, and parsed is assigned
                    // twice.
                    AdultCategoryResponse categoryResponse = parsed;
                    
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (categoryResponse != null && categoryResponse.getCategories() != null) {
                                // Replaced in place, so a second call after a retry does not
                                // duplicate entries.
                                categories.clear();
                                categories.addAll(categoryResponse.getCategories());
                                // Set default category
                                if (!categories.isEmpty()) {
                                    currentCategory = categories.get(0);
                                    loadVideos(currentCategory, 1, false);
                                }
                            } else {
                                showError("Invalid categories response");
                            }
                        });
                    }
                } else {
                    response.close();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            showError("Failed to load categories");
                        });
                    }
                }
            }
        });
    }

    /**
     * Loads one page for a category or search term. With isLoadMore the results are appended and
     * only the loading bar is shown over the grid; without it the grid is replaced and the full
     * loading panel shown. Errors during a load-more are not shown, so the items already listed
     * stay on screen.
     */
    private void loadVideos(String category, int page, boolean isLoadMore) {
        // Drops the call while another load runs, which is why onFiltersApplied clears isLoading
        // before calling.
        if (isLoading) return;

        isLoading = true;
        // Each call gets a new number, and callbacks return early when a newer call has started.
        // Example: page 2 of category A is number 4, the user picks B as number 5, and when 4
        // answers it changes neither the grid nor isLoading.
        int requestNumber = ++videosRequest;

        if (!isLoadMore) {
            showLoading();
        } else {
            // Only the loading bar appears here, so the grid stays visible while more items are
            // fetched.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        try {
            // The lowercased category name, or search query when a search pages, is the search term.
            // For example, "New Items" is sent as "new+items".
            String encodedCategory = URLEncoder.encode(category.toLowerCase(), "UTF-8");
            String url = BASE_URL + "?query=" + encodedCategory + 
                        "&per_page=" + PER_PAGE + 
                        "&page=" + page + 
                        "&thumbsize=big&gay=1&lq=1&format=json";

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // A stale failure must not clear isLoading, which now belongs to the
                            // newer request.
                            if (requestNumber != videosRequest) return;
                            isLoading = false;
                            loadingLayout.setVisibility(View.GONE);
                            if (!isLoadMore) {
                                showError("Failed to load videos: " + e.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonResponse = response.body().string();
                        
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // A newer request, such as another category, replaced this one.
                                if (requestNumber != videosRequest) return;
                                try {
                                    AdultSearchResponse[] searchResponses = gson.fromJson(jsonResponse, AdultSearchResponse[].class);
                                    
                                    if (searchResponses != null && searchResponses.length > 0) {
                                        AdultSearchResponse searchResponse = searchResponses[0];
                                        
                                        if (searchResponse.getVideos() != null && !searchResponse.getVideos().isEmpty()) {
                                            List<AdultVideo> rawVideos = searchResponse.getVideos();
                                            // Filter videos by title validation
                                            List<AdultVideo> filteredVideos = filterValidTitles(rawVideos);
                                            
                                            if (isLoadMore) {
                                                // Append new videos
                                                allVideos.addAll(filteredVideos);
                                                adultAdapter.notifyDataSetChanged();
                                            } else {
                                                // Replace videos
                                                allVideos.clear();
                                                allVideos.addAll(filteredVideos);
                                                adultAdapter.notifyDataSetChanged();
                                            }
                                            
                                            // currentPage moves only on a non-empty page; after a
                                            // failed load-more hasMorePages is still true, so the
                                            // next scroll asks for the same page again.
                                            currentPage = page;
                                            // Check if there are more pages (check raw videos, not filtered)
                                            hasMorePages = rawVideos.size() == PER_PAGE;
                                            
                                            hideAllLayouts();
                                            adultGrid.setVisibility(View.VISIBLE);
                                        } else {
                                            if (!isLoadMore) {
                                                showEmpty();
                                            }
                                            // An empty page ends paging for this term until a new
                                            // category, search or cleared search sets hasMorePages
                                            // back to true.
                                            hasMorePages = false;
                                        }
                                    } else {
                                        if (!isLoadMore) {
                                            showEmpty();
                                        }
                                        hasMorePages = false;
                                    }
                                    
                                } catch (Exception e) {
                                    // A parse error during a load-more leaves the grid as it is
                                    // and is not reported.
                                    if (!isLoadMore) {
                                        showError("Failed to parse response: " + e.getMessage());
                                    }
                                }
                                
                                // Runs after the try on every path, so a parse error still ends
                                // loading.
                                isLoading = false;
                                loadingLayout.setVisibility(View.GONE);
                            });
                        }
                    } else {
                        response.close();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (requestNumber != videosRequest) return;
                                isLoading = false;
                                loadingLayout.setVisibility(View.GONE);
                                if (!isLoadMore) {
                                    showError("Failed to load videos");
                                }
                            });
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Reached when encoding or building the request throws, including a null category,
            // whose toLowerCase throws; the videosRequest number is already used, so any earlier
            // answer is still dropped.
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (!isLoadMore) {
                showError("Failed to encode category: " + e.getMessage());
            }
        }
    }

    /**
     * Hides the grid too, so it is used for first-page loads and searches, never for a load-more.
     */
    private void showLoading() {
        hideAllLayouts();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showError(String message) {
        hideAllLayouts();
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        hideAllLayouts();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each show* helper starts here so only the chosen panel is visible afterwards.
     */
    private void hideAllLayouts() {
        adultGrid.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }
}

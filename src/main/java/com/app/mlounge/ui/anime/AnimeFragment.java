/*
 * Every screen state is shown through showOnly, so exactly one of grid, loading, error or empty is
 * visible. All loads go through startRequest, which cancels the previous call; pendingCall,
 * isLoading, hasNextPage and currentPage are shared by the home loader, the search loader and the
 * scroll listener. loadAnimes chooses between home and search from the query and the five filter
 * labels, each passed through toApiValue. The search box and the filter dialog only change those
 * fields and call loadAnimes. A failed first page shows the error state, whose retry button
 * restarts through loadAnimes.
 */
package com.app.mlounge.ui.anime;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.app.mlounge.R;
import com.app.mlounge.adapters.AnimeAdapter;
import com.app.mlounge.api.AnimeApiClient;
import com.app.mlounge.api.AnimeApiService;
import com.app.mlounge.models.Anime;
import com.app.mlounge.models.AnimeHomeResponse;
import com.app.mlounge.models.AnimeSearchResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Anime grid. With no search and no filter it shows the API's home lists in one grid; a search
 * or a filter choice shows the paged search results instead, and scrolling near the end appends
 * the next page. Rows open the details screen themselves (AnimeAdapter).
 */
public class AnimeFragment extends Fragment {
    private static final String TAG = "AnimeFragment";

    private GridView animeGrid;
    private View loadingLayout;
    private View errorLayout;
    private View emptyLayout;
    private TextView errorText;
    private AnimeAdapter animeAdapter;
    private AnimeApiService apiService;
    /** Genre names from the home payload, offered by the filter dialog. */
    private List<String> genres = new ArrayList<>();

    /**
     * Last search page shown. It is set only when a page arrives, so after a failed page the next
     * scroll asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Stays false for the home lists, so the scroll listener only pages search results.
     */
    private boolean hasNextPage = false;
    /**
     * True from startRequest until a reply or a non-cancelled failure. It keeps the scroll
     * listener from starting a second page while one is still loading.
     */
    private boolean isLoading = false;
    /** The request in flight; a new first page cancels it so a stale page never lands in the grid. */
    private Call<?> pendingCall;
    /** Null while no search is submitted. */
    private String currentSearchQuery;
    // The filter dialog's labels as chosen; null until the dialog is first applied.
    private String selectedGenre;
    private String selectedType;
    private String selectedStatus;
    private String selectedLanguage;
    private String selectedSort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and
        // neither search nor filter appears.
        setHasOptionsMenu(true);
        // Fetched once per fragment instance and reused by every load, including after the view is
        // recreated.
        apiService = AnimeApiClient.getApiService();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anime, container, false);
        animeGrid = view.findViewById(R.id.anime_grid);
        loadingLayout = view.findViewById(R.id.loading_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        errorText = view.findViewById(R.id.error_text);
        Button retryButton = view.findViewById(R.id.retry_button);
        // Retry restarts at the first page with the current query and filters, whichever request
        // failed.
        retryButton.setOnClickListener(v -> loadAnimes());

        // The adapter and scroll listener must exist before the first load, because its reply
        // writes into the adapter.
        setupGridView();
        // Runs each time the view is created, so coming back to the fragment reloads from the
        // first page.
        loadAnimes();
        return view;
    }

    private void setupGridView() {
        // The adapter gets its own list; the first page hands it a fresh list, never this one.
        animeAdapter = new AnimeAdapter(getContext(), new ArrayList<>());
        animeGrid.setAdapter(animeAdapter);
        // About 110dp per card, clamped to 2..6 columns
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // On a 411dp-wide screen, 411/110 = 3.7, truncated to 3 columns; 800dp gives 7, capped at
        // 6; 200dp gives 1, raised to 2.
        animeGrid.setNumColumns(Math.max(2, Math.min(6, (int) (screenWidthDp / 110))));
        animeGrid.setFocusable(true);
        // The grid takes focus from keys or a remote, but a touch does not focus it.
        animeGrid.setFocusableInTouchMode(false);
        animeGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load when 5 items from the end; only search results have further pages.
                if (!isLoading && hasNextPage && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                    // With 40 items, the first visible at 30 and 6 visible, 36 >= 35, so the next
                    // page is requested.
                    searchAnimes(currentPage + 1);
                }
            }
        });
    }

    /** Starts over at the first page: the home lists, or search results when searching or filtering. */
    private void loadAnimes() {
        // "All Genres" or "Default" map to null, so choosing those everywhere with no query goes
        // back to the home lists.
        if (currentSearchQuery == null && toApiValue(selectedGenre) == null && toApiValue(selectedType) == null
                && toApiValue(selectedStatus) == null && toApiValue(selectedLanguage) == null
                && toApiValue(selectedSort) == null) {
            loadHome();
        } else {
            searchAnimes(1);
        }
    }

    private void loadHome() {
        // Runs before the new call is stored, while the previous pendingCall is still reachable
        // and can be cancelled.
        startRequest(1);
        Call<AnimeHomeResponse> call = apiService.getAnimeHome();
        pendingCall = call;
        call.enqueue(new Callback<AnimeHomeResponse>() {
            @Override
            public void onResponse(@NonNull Call<AnimeHomeResponse> call, @NonNull Response<AnimeHomeResponse> response) {
                isLoading = false;
                AnimeHomeResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    // A reply without genres keeps the previous list for the filter dialog.
                    if (body.getData().getGenres() != null) {
                        genres = body.getData().getGenres();
                    }
                    // Cleared here so a hasNextPage left over from an earlier search cannot make
                    // the scroll listener page search results under the home grid.
                    hasNextPage = false;
                    showAnimes(collectHomeAnimes(body.getData()), 1);
                } else {
                    Log.e(TAG, "Failed to load anime home: " + response.code());
                    showError("Failed to load anime");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnimeHomeResponse> call, @NonNull Throwable t) {
                onRequestFailed(call, t, 1);
            }
        });
    }

    /**
     * The home lists in one grid, each anime once, in the order most popular, spotlight, latest
     * episodes, trending.
     */
    private List<Anime> collectHomeAnimes(AnimeHomeResponse.AnimeHomeData data) {
        // LinkedHashMap keeps first-insertion order and putIfAbsent keeps the first copy. An anime
        // that is both most popular and trending appears once, in its most-popular place.
        Map<String, Anime> byId = new LinkedHashMap<>();
        for (List<Anime> list : Arrays.asList(data.getMostPopularAnimes(), data.getSpotlightAnimes(),
                data.getLatestEpisodeAnimes(), data.getTrendingAnimes())) {
            // A missing list is skipped instead of failing the whole home screen.
            if (list != null) {
                for (Anime anime : list) {
                    byId.putIfAbsent(anime.getId(), anime);
                }
            }
        }
        return new ArrayList<>(byId.values());
    }

    private void searchAnimes(int page) {
        startRequest(page);
        // currentSearchQuery is null here when only filters are set. The same five mapped values
        // go with every page, so later pages match the first.
        Call<AnimeSearchResponse> call = apiService.searchAnime(currentSearchQuery, page,
                toApiValue(selectedGenre), toApiValue(selectedType), toApiValue(selectedStatus),
                toApiValue(selectedLanguage), toApiValue(selectedSort));
        pendingCall = call;
        call.enqueue(new Callback<AnimeSearchResponse>() {
            @Override
            public void onResponse(@NonNull Call<AnimeSearchResponse> call, @NonNull Response<AnimeSearchResponse> response) {
                isLoading = false;
                AnimeSearchResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null
                        && body.getData().getAnimes() != null) {
                    // Set only on success, so a failed page does not move the page count forward.
                    currentPage = page;
                    hasNextPage = body.getData().hasNextPage();
                    showAnimes(body.getData().getAnimes(), page);
                } else {
                    Log.e(TAG, "Failed to search anime: " + response.code());
                    // Later pages fail silently and leave the grid as it is. isLoading is already
                    // cleared, so scrolling again retries the same page.
                    if (page == 1) {
                        showError("Failed to load anime");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnimeSearchResponse> call, @NonNull Throwable t) {
                onRequestFailed(call, t, page);
            }
        });
    }

    /** Cancels the request in flight; a first page also shows the loading state. */
    private void startRequest(int page) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        isLoading = true;
        // Later pages keep the grid visible while they load.
        if (page == 1) {
            showOnly(loadingLayout);
        }
    }

    private void onRequestFailed(Call<?> call, Throwable t, int page) {
        // A cancelled call was replaced by a newer one, which owns the screen now.
        if (call.isCanceled()) {
            return;
        }
        // Cleared only for a real failure. A cancelled call's successor has already set it, and
        // clearing it here would let the scroll listener start another page during that request.
        isLoading = false;
        Log.e(TAG, "Error loading anime", t);
        if (page == 1) {
            showError("Error: " + t.getMessage());
        }
    }

    /** The first page replaces the grid; later pages are appended. */
    private void showAnimes(List<Anime> animes, int page) {
        if (page == 1) {
            // The adapter's contents are replaced, and an empty first page shows the empty state
            // instead of a blank grid.
            animeAdapter.updateAnimes(animes);
            showOnly(animes.isEmpty() ? emptyLayout : animeGrid);
        } else {
            animeAdapter.addAnimes(animes);
        }
    }

    /**
     * Maps a label of AnimeFilterDialogFragment to the search API's parameter value. null, the
     * "All ..." entries and "Default" send no parameter; any other label is lower-cased with
     * spaces turned into hyphens, which is the API's own spelling: "TV" -> "tv", "Movie" ->
     * "movie", "OVA" -> "ova", "ONA" -> "ona", "Special" -> "special"; "Finished Airing" ->
     * "finished-airing", "Currently Airing" -> "currently-airing", "Not Yet Aired" ->
     * "not-yet-aired"; "Sub" -> "sub", "Dub" -> "dub", "Sub & Dub" -> "sub-&-dub";
     * "Recently Added" -> "recently-added", "Recently Updated" -> "recently-updated", "Score" ->
     * "score", "Name A-Z" -> "name-a-z", "Released Date" -> "released-date", "Most Watched" ->
     * "most-watched"; genres such as "Slice of Life" -> "slice-of-life".
     */
    static String toApiValue(String label) {
        if (label == null || label.startsWith("All ") || label.equals("Default")) {
            return null;
        }
        return label.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.anime_menu, menu);
        // If the action view is missing, the menu still shows but no search listener is attached.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setQueryHint("Search anime...");
            // Lets the expanded search box take the whole toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Blank or whitespace-only queries are ignored, and the trimmed text is
                    // stored, so " abc " and "abc" search the same.
                    if (!query.trim().isEmpty()) {
                        currentSearchQuery = query.trim();
                        loadAnimes();
                        searchView.clearFocus(); // Close keyboard
                    }
                    // Returning true marks the submit as handled, so SearchView does not run its
                    // own default search action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the box, or closing the search (which clears it), drops the query;
                    // filters stay. Typing alone sends nothing.
                    if (newText.isEmpty() && currentSearchQuery != null) {
                        currentSearchQuery = null;
                        loadAnimes();
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The dialog gets the genres of the latest home reply that carried them, and the
            // current labels so it can show the present choices.
            AnimeFilterDialogFragment filterDialog = AnimeFilterDialogFragment.newInstance(genres, selectedGenre,
                    selectedType, selectedStatus, selectedLanguage, selectedSort);
            // Applying replaces all five labels at once and restarts from the first page. If every
            // label maps to no parameter and no query is set, loadAnimes returns to the home
            // lists.
            filterDialog.setFilterListener((genre, type, status, language, sort) -> {
                selectedGenre = genre;
                selectedType = type;
                selectedStatus = status;
                selectedLanguage = language;
                selectedSort = sort;
                loadAnimes();
            });
            filterDialog.show(getParentFragmentManager(), "anime_filter_dialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showError(String message) {
        errorText.setText(message);
        showOnly(errorLayout);
    }

    /** Shows exactly one of the grid and the loading, error and empty states. */
    private void showOnly(View shown) {
        // Views are compared by identity, so only the view passed in is shown and the other three
        // are hidden.
        for (View view : new View[]{animeGrid, loadingLayout, errorLayout, emptyLayout}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}

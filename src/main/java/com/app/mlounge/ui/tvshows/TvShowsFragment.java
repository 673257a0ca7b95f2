/*
 * Shows TMDB TV shows in a paged grid that either browses with the filter dialog's choices or
 * lists search results. Every change of source (first display, retry, new filters, a submitted
 * search or a cleared one) calls loadTvShows(1), which cancels any request in flight, replaces the
 * grid and resets paging. The scroll listener then asks for currentPage + 1 while totalPages
 * allows it and isLoading is false. The Retrofit service and the genre list are built once in
 * onCreate and outlive the view, while binding and the adapter are rebuilt in onCreateView.
 * showOnly keeps exactly one of the grid and the loading, error and empty views visible.
 */
package com.app.mlounge.ui.tvshows;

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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.app.mlounge.R;
import com.app.mlounge.adapters.TvShowAdapter;
import com.app.mlounge.api.TMDBApiService;
import com.app.mlounge.databinding.FragmentTvShowsBinding;
import com.app.mlounge.models.Genre;
import com.app.mlounge.models.GenreListResponse;
import com.app.mlounge.models.TvShow;
import com.app.mlounge.models.TvShowResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Paged grid of TMDB TV shows. Without a search it shows discover/tv with the filter dialog's
 * genre, year, sort and adult choices; a submitted search shows search/tv instead until the
 * search box is cleared or closed. Scrolling near the end appends the next page. Rows open the
 * details screen themselves (TvShowAdapter).
 */
public class TvShowsFragment extends Fragment {
    private static final String TAG = "TvShowsFragment";
    private static final String API_KEY = "YOUR_TMDB_API_KEY";

    private FragmentTvShowsBinding binding;
    private TvShowAdapter tvShowAdapter;
    private TMDBApiService apiService;
    /**
     * Filled asynchronously by loadGenres; until that reply arrives it holds only the "All Genres"
     * entry.
     */
    private final List<Genre> genres = new ArrayList<>();

    /**
     * currentPage is the last page that arrived and totalPages the count the server reported; both
     * start at 1, so no scroll paging happens before the first reply.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * Stops the scroll listener from asking for a page twice; cleared by both callbacks except for
     * a cancelled call, whose replacement has already set it.
     */
    private boolean isLoading = false;
    /** The request in flight; a new page 1 cancels it so a stale page never lands in the grid. */
    private Call<TvShowResponse> pendingCall;
    /** Null while browsing; the submitted query while search results are shown. */
    private String currentSearchQuery;
    /**
     * The filter choices survive a search, so clearing the search returns to the same filtered
     * browse.
     */
    private String selectedGenreId;
    private Integer selectedYear;
    private String selectedSortBy = "popularity.desc";
    private boolean includeAdult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the search and filter items.
        setHasOptionsMenu(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.themoviedb.org/3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(TMDBApiService.class);

        // The filter dialog reports id 0 as "no genre", so this entry must stay first.
        Genre allGenres = new Genre();
        allGenres.setName("All Genres");
        genres.add(allGenres);
        // Runs once per fragment rather than per view, since the genre list lives in a field made
        // here.
        loadGenres();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTvShowsBinding.inflate(inflater, container, false);
        setupGridView();
        // Retry reloads page 1 of whichever source is current, search or browse.
        binding.retryButton.setOnClickListener(v -> loadTvShows(1));
        // Runs on every view creation, so returning to the fragment fetches page 1 again and
        // resets paging.
        loadTvShows(1);
        return binding.getRoot();
    }

    private void setupGridView() {
        // The adapter gets its own list; page 1 hands it the response's list, never this one.
        tvShowAdapter = new TvShowAdapter(getContext(), new ArrayList<>());
        binding.tvShowsGrid.setAdapter(tvShowAdapter);
        setGridViewColumns();
        // Focusable for key navigation only; touching the grid does not give it focus.
        binding.tvShowsGrid.setFocusable(true);
        binding.tvShowsGrid.setFocusableInTouchMode(false);
        binding.tvShowsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load when 5 items from the end; an empty grid has nothing to page yet.
                if (!isLoading && currentPage < totalPages && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                    // Example: with 40 items loaded and items 30 to 35 visible, 30 + 6 = 36
                    // reaches 40 - 5 = 35, so the next page is requested; isLoading then blocks
                    // repeats from further scroll events.
                    loadTvShows(currentPage + 1);
                }
            }
        });
    }

    private void setGridViewColumns() {
        // About 110dp per card, clamped to 2..6 columns
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.75 is about 392.7 dp, and 392.7 / 110 truncates to 3
        // columns; 320 dp gives 2, and 1280 dp gives 11, which is clamped to 6.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        binding.tvShowsGrid.setNumColumns(Math.max(2, Math.min(6, (int) (screenWidthDp / 110))));
    }

    private void loadGenres() {
        apiService.getTvGenres(API_KEY).enqueue(new Callback<GenreListResponse>() {
            @Override
            public void onResponse(@NonNull Call<GenreListResponse> call, @NonNull Response<GenreListResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getGenres() != null) {
                    // Appended after the placeholder so it keeps index 0; on failure only "All
                    // Genres" remains, and the error is only logged.
                    genres.addAll(response.body().getGenres());
                } else {
                    Log.e(TAG, "Failed to load genres: " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GenreListResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Error loading genres", t);
            }
        });
    }

    /**
     * Page 1 shows the loading state and replaces the grid; later pages are appended. A search
     * query takes search/tv, otherwise the filters go to discover/tv.
     */
    private void loadTvShows(int page) {
        // Cancelling the old request makes its onFailure see isCanceled and return without
        // touching isLoading or the screen.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        isLoading = true;
        if (page == 1) {
            showOnly(binding.loadingLayout);
        }
        // A query takes priority: genre, year and sort are not sent while a search is active, but
        // includeAdult goes to both endpoints.
        pendingCall = currentSearchQuery != null
                ? apiService.searchTvShows(API_KEY, currentSearchQuery, includeAdult, page)
                : apiService.discoverTvShows(API_KEY, selectedGenreId, selectedYear, selectedSortBy, includeAdult, page);
        pendingCall.enqueue(new Callback<TvShowResponse>() {
            @Override
            public void onResponse(@NonNull Call<TvShowResponse> call, @NonNull Response<TvShowResponse> response) {
                isLoading = false;
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    List<TvShow> tvShows = response.body().getResults();
                    // Paging state changes only on success, so a failed later page leaves
                    // currentPage as it was and the next scroll asks for the same page again.
                    currentPage = page;
                    totalPages = response.body().getTotalPages();
                    if (page == 1) {
                        tvShowAdapter.updateTvShows(tvShows);
                        // An empty first page shows the empty state instead of a blank grid.
                        showOnly(tvShows.isEmpty() ? binding.emptyLayout : binding.tvShowsGrid);
                    } else {
                        // Later pages are appended to the adapter's list while the grid stays
                        // visible.
                        tvShowAdapter.addTvShows(tvShows);
                    }
                } else {
                    Log.e(TAG, "Failed to load TV shows: " + response.code());
                    // A failed later page is only logged, and the items already loaded stay on
                    // screen.
                    if (page == 1) {
                        showError("Failed to load TV shows");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TvShowResponse> call, @NonNull Throwable t) {
                // A cancelled call was replaced by a newer one, which owns the screen now.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                Log.e(TAG, "Error loading TV shows", t);
                if (page == 1) {
                    showError("Error: " + t.getMessage());
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.tv_shows_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setQueryHint("Search TV shows...");
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A blank submit is ignored and leaves the keyboard open.
                    if (!query.trim().isEmpty()) {
                        currentSearchQuery = query.trim();
                        loadTvShows(1);
                        searchView.clearFocus(); // Close keyboard
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the box, or closing the search (which clears it), goes back to
                    // browsing. Typing alone sends nothing; only a submit searches.
                    if (newText.isEmpty() && currentSearchQuery != null) {
                        currentSearchQuery = null;
                        loadTvShows(1);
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
            showFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilterDialog() {
        TvShowFilterDialogFragment filterDialog = TvShowFilterDialogFragment.newInstance(
                genres, selectedGenreId, selectedYear, selectedSortBy, includeAdult);
        // All four filter values are replaced at once and page 1 reloads; if a search is active,
        // the reload still shows search results and the new filters take effect once the search is
        // cleared.
        filterDialog.setFilterListener((genreId, year, sortBy, adult) -> {
            selectedGenreId = genreId;
            selectedYear = year;
            selectedSortBy = sortBy;
            includeAdult = adult;
            loadTvShows(1);
        });
        filterDialog.show(getParentFragmentManager(), "tv_show_filter_dialog");
    }

    private void showError(String message) {
        binding.errorText.setText(message);
        showOnly(binding.errorLayout);
    }

    /** Shows exactly one of the grid and the loading, error and empty states. */
    private void showOnly(View shown) {
        for (View view : new View[]{binding.tvShowsGrid, binding.loadingLayout, binding.errorLayout, binding.emptyLayout}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}

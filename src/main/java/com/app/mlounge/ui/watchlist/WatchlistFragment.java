/*
 * Shows the saved watchlist as five horizontal rows for movies, TV shows, live TV, anime and adult
 * items, all read from a database helper that is opened in onCreate and closed in onDestroy.
 * onCreateView finds the views, attaches one adapter per row and loads the data, and onResume
 * loads everything again. Each row shows either its items or its empty text, and the whole adult
 * row is hidden when the settings say adult content should not be listed. A tap opens a details
 * screen, except for live TV, where a stream link is fetched from one of two services before the
 * player starts. A long press removes a live TV channel.
 */
package com.app.mlounge.ui.watchlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.app.mlounge.adapters.WatchlistAdapter;
import com.app.mlounge.api.LiveTvApiClient;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.Anime;
import com.app.mlounge.models.DDLLinkResponse;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.TVNowLinkResponse;
import com.app.mlounge.models.TvShow;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchlistFragment extends Fragment {

    private static final String TAG = "WatchlistFragment";

    /**
     * Each row has a recycler and an empty-state text, and updateSection shows exactly one of the
     * pair; hideAdultSection is the one place where both are hidden.
     */
    private RecyclerView moviesWatchlistRecycler, tvShowsWatchlistRecycler, liveTvWatchlistRecycler, animeWatchlistRecycler, adultWatchlistRecycler;
    private TextView moviesWatchlistEmpty, tvShowsWatchlistEmpty, liveTvWatchlistEmpty, animeWatchlistEmpty, adultWatchlistEmpty;

    private WatchlistAdapter moviesAdapter;
    private WatchlistAdapter tvShowsAdapter;
    private WatchlistAdapter liveTvAdapter;
    private WatchlistAdapter animeAdapter;
    private WatchlistAdapter adultAdapter;

    /**
     * Created in onCreate, so it exists before the first load in onCreateView, and closed in
     * onDestroy.
     */
    private WatchlistDatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new WatchlistDatabaseHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchlist, container, false);

        // The order matters: the views must be found before adapters are attached, and the
        // adapters must exist before loadWatchlist hands them items.
        initViews(view);
        setupRecyclerViews();
        // On first display this load and the one in onResume both run, so the database is read
        // twice.
        loadWatchlist();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the rows match the database whenever the fragment comes
        // back to the front.
        loadWatchlist();
    }

    private void initViews(View view) {
        moviesWatchlistRecycler = view.findViewById(R.id.movies_watchlist_recycler);
        moviesWatchlistEmpty = view.findViewById(R.id.movies_watchlist_empty);
        tvShowsWatchlistRecycler = view.findViewById(R.id.tv_shows_watchlist_recycler);
        tvShowsWatchlistEmpty = view.findViewById(R.id.tv_shows_watchlist_empty);
        liveTvWatchlistRecycler = view.findViewById(R.id.live_tv_watchlist_recycler);
        liveTvWatchlistEmpty = view.findViewById(R.id.live_tv_watchlist_empty);
        animeWatchlistRecycler = view.findViewById(R.id.anime_watchlist_recycler);
        animeWatchlistEmpty = view.findViewById(R.id.anime_watchlist_empty);
        adultWatchlistRecycler = view.findViewById(R.id.adult_watchlist_recycler);
        adultWatchlistEmpty = view.findViewById(R.id.adult_watchlist_empty);
    }

    private void setupRecyclerViews() {
        // Movies
        LinearLayoutManager moviesLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        moviesWatchlistRecycler.setLayoutManager(moviesLayoutManager);
        // Every adapter starts with no items (null) and gets its list from updateSection. Each
        // type string given here, together with its item class, is what onWatchlistItemClick
        // tests.
        moviesAdapter = new WatchlistAdapter(getContext(), null, "movie", this::onWatchlistItemClick);
        moviesWatchlistRecycler.setAdapter(moviesAdapter);

        // TV Shows
        LinearLayoutManager tvShowsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tvShowsWatchlistRecycler.setLayoutManager(tvShowsLayoutManager);
        tvShowsAdapter = new WatchlistAdapter(getContext(), null, "tv", this::onWatchlistItemClick);
        tvShowsWatchlistRecycler.setAdapter(tvShowsAdapter);

        // Live TV
        LinearLayoutManager liveTvLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        liveTvWatchlistRecycler.setLayoutManager(liveTvLayoutManager);
        liveTvAdapter = new WatchlistAdapter(getContext(), null, "livetv", this::onWatchlistItemClick);
        // Only the live TV row gets a long-press handler, so it is the only row whose entries can
        // be removed from this screen.
        liveTvAdapter.setOnLongClickListener(this::onWatchlistItemLongClick);
        liveTvWatchlistRecycler.setAdapter(liveTvAdapter);

        // Anime
        LinearLayoutManager animeLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        animeWatchlistRecycler.setLayoutManager(animeLayoutManager);
        animeAdapter = new WatchlistAdapter(getContext(), null, "anime", this::onWatchlistItemClick);
        animeWatchlistRecycler.setAdapter(animeAdapter);

        // Adult
        LinearLayoutManager adultLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adultWatchlistRecycler.setLayoutManager(adultLayoutManager);
        adultAdapter = new WatchlistAdapter(getContext(), null, "adult", this::onWatchlistItemClick);
        adultWatchlistRecycler.setAdapter(adultAdapter);
    }

    /**
     * Every section is read again in full from the database on each call, and nothing is kept
     * between calls.
     */
    private void loadWatchlist() {
        Log.d(TAG, "Loading watchlist...");

        // Load movies
        List<Movie> movies = dbHelper.getAllWatchlistMovies();
        updateSection(movies, moviesAdapter, moviesWatchlistRecycler, moviesWatchlistEmpty, "Movies");

        // Load TV shows
        List<TvShow> tvShows = dbHelper.getAllWatchlistTvShows();
        updateSection(tvShows, tvShowsAdapter, tvShowsWatchlistRecycler, tvShowsWatchlistEmpty, "TV Shows");

        // Load Live TV channels
        List<WatchlistDatabaseHelper.WatchlistItem> liveTvChannels = dbHelper.getAllWatchlistLiveTvChannels();
        updateSection(liveTvChannels, liveTvAdapter, liveTvWatchlistRecycler, liveTvWatchlistEmpty, "Live TV");

        // Load Anime
        List<Anime> anime = dbHelper.getAllWatchlistAnime();
        updateSection(anime, animeAdapter, animeWatchlistRecycler, animeWatchlistEmpty, "Anime");

        // Load Adult videos (check parental controls)
        if (SettingsFragment.shouldShowAdultInLists(requireContext())) {
            List<WatchlistDatabaseHelper.WatchlistItem> adultVideos = dbHelper.getAllWatchlistAdultVideos();
            updateSection(adultVideos, adultAdapter, adultWatchlistRecycler, adultWatchlistEmpty, "Adult");
            // The title that hideAdultSection hid comes back with the row.
            if (getView() != null) getView().findViewById(R.id.adult_watchlist_title).setVisibility(View.VISIBLE);
        } else {
            // While onCreateView runs, getView() is still null, so on the first load neither
            // branch touches the title. The onResume load that follows is the one that sets it.
            hideAdultSection();
        }
    }

    /**
     * Typed as List<?> so that one method serves rows of Movie, TvShow, Anime and WatchlistItem
     * alike, and a null list counts as empty. On the empty path the adapter is not cleared and
     * keeps its previous items, but the recycler is hidden and only the empty text is shown.
     */
    private void updateSection(List<?> items, WatchlistAdapter adapter, RecyclerView recycler, TextView emptyView, String sectionName) {
        if (items == null || items.isEmpty()) {
            recycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            Log.d(TAG, sectionName + " watchlist: empty");
        } else {
            adapter.updateItems(items);
            recycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            Log.d(TAG, sectionName + " watchlist: " + items.size() + " items");
        }
    }

    /**
     * Hides the recycler, the empty text and the title together so that the row takes no space,
     * and leaves the adapter as it is.
     */
    private void hideAdultSection() {
        adultWatchlistRecycler.setVisibility(View.GONE);
        adultWatchlistEmpty.setVisibility(View.GONE);
        View view = getView();
        if (view != null) {
            TextView adultTitle = view.findViewById(R.id.adult_watchlist_title);
            if (adultTitle != null) {
                adultTitle.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "Adult section hidden by parental controls");
    }

    /**
     * Movies, TV shows and anime need both the matching type string and the matching class,
     * otherwise nothing opens. Live TV and adult items are cast to WatchlistItem without a check.
     * Live TV returns early because its player is started later from a network callback, so only
     * the other screens are started at the end.
     */
    private void onWatchlistItemClick(Object item, String type) {
        Intent intent = null;

        if ("movie".equals(type) && item instanceof Movie) {
            Movie movie = (Movie) item;
            intent = new Intent(getContext(), MovieDetailsActivity.class);
            intent.putExtra("movie_id", movie.getId());
            Log.d(TAG, "Opening movie: " + movie.getTitle());

        } else if ("tv".equals(type) && item instanceof TvShow) {
            TvShow tvShow = (TvShow) item;
            intent = new Intent(getContext(), TvShowDetailsActivity.class);
            intent.putExtra("tv_show_id", tvShow.getId());
            Log.d(TAG, "Opening TV show: " + tvShow.getName());

        } else if ("anime".equals(type) && item instanceof Anime) {
            Anime anime = (Anime) item;
            intent = new Intent(getContext(), AnimeDetailsActivity.class);
            intent.putExtra("anime_id", anime.getId());
            Log.d(TAG, "Opening anime: " + anime.getName());

        } else if ("livetv".equals(type)) {
            // For Live TV, directly open the video stream
            WatchlistDatabaseHelper.WatchlistItem watchlistItem = (WatchlistDatabaseHelper.WatchlistItem) item;
            String sourceType = watchlistItem.subtitle; // "DDL" or "TVNow"

            // Check which provider and fetch the stream link
            if ("ddl".equalsIgnoreCase(sourceType) && watchlistItem.linksUrl != null) {
                fetchDDLLinkAndPlay(watchlistItem);
                return;
            } else if ("tvnow".equalsIgnoreCase(sourceType) && watchlistItem.pkId != null) {
                fetchTVNowLinkAndPlay(watchlistItem);
                return;
            } else {
                Toast.makeText(getContext(), "Unable to play: missing stream information", Toast.LENGTH_SHORT).show();
            }
        } else if ("adult".equals(type)) {
            // Adult entries use the same WatchlistItem type as live TV and open by their id field.
            WatchlistDatabaseHelper.WatchlistItem watchlistItem = (WatchlistDatabaseHelper.WatchlistItem) item;
            intent = new Intent(getContext(), AdultDetailsActivity.class);
            intent.putExtra("video_id", watchlistItem.id);
            Log.d(TAG, "Opening adult video: " + watchlistItem.title);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Removal is keyed by title and extraData together, so only an entry matching both is removed.
     * On success the whole live TV list is read again instead of one entry being dropped from the
     * adapter. If that was the last channel, the row switches to its empty text.
     */
    private void onWatchlistItemLongClick(Object item, String type, int position) {
        if ("livetv".equals(type)) {
            WatchlistDatabaseHelper.WatchlistItem watchlistItem = (WatchlistDatabaseHelper.WatchlistItem) item;
            String title = watchlistItem.title;
            String sourceUrl = watchlistItem.extraData;

            boolean removed = dbHelper.removeLiveTvChannelFromWatchlist(title, sourceUrl);
            if (removed) {
                Toast.makeText(getContext(), title + " removed from watchlist", Toast.LENGTH_SHORT).show();
                List<WatchlistDatabaseHelper.WatchlistItem> liveTvChannels = dbHelper.getAllWatchlistLiveTvChannels();
                updateSection(liveTvChannels, liveTvAdapter, liveTvWatchlistRecycler, liveTvWatchlistEmpty, "Live TV");
                Log.d(TAG, "Removed Live TV channel: " + title);
            } else {
                Toast.makeText(getContext(), "Failed to remove from watchlist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchDDLLinkAndPlay(WatchlistDatabaseHelper.WatchlistItem watchlistItem) {
        // Retrofit's enqueue runs the request in the background and delivers onResponse or
        // onFailure later on the main thread, so the fragment may have been left by then.
        Call<DDLLinkResponse> call = LiveTvApiClient.getDDLApiService().getDDLLink(watchlistItem.linksUrl);

        call.enqueue(new Callback<DDLLinkResponse>() {
            @Override
            public void onResponse(Call<DDLLinkResponse> call, Response<DDLLinkResponse> response) {
                // A screen left before the answer has nothing to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    DDLLinkResponse.DDLLinkData data = response.body().getData();
                    // Even a successful reply plays nothing unless it carries data with a source
                    // URL.
                    if (data != null && data.getSource() != null) {
                        Intent intent = new Intent(requireActivity(), PlayerActivity.class);
                        intent.putExtra("stream_url", data.getSource());
                        intent.putExtra("stream_title", watchlistItem.title);
                        // The content id is the title with every character outside A–Z, a–z and
                        // 0–9 replaced by an underscore, so "News 24/7" becomes
                        // "livetv_News_24_7".
                        intent.putExtra("content_id", "livetv_" + watchlistItem.title.replaceAll("[^a-zA-Z0-9]", "_"));
                        intent.putExtra("content_type", "livetv");
                        intent.putExtra("poster_path", watchlistItem.posterPath);
                        // Live channels have no season or episode, so both are sent as 0.
                        intent.putExtra("season", 0);
                        intent.putExtra("episode", 0);
                        intent.putExtra("live_tv_pk_id", watchlistItem.pkId);
                        intent.putExtra("live_tv_links_url", watchlistItem.linksUrl);

                        // Add headers if available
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
                        // The header bundle is attached only when at least one of the three values
                        // came back; otherwise the player gets no stream_headers extra at all.
                        if (!headers.isEmpty()) {
                            intent.putExtra("stream_headers", headers);
                        }

                        requireActivity().startActivity(intent);
                    } else {
                        Toast.makeText(requireActivity(), "No stream available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(requireActivity(), "Failed to fetch stream link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DDLLinkResponse> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(requireActivity(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchTVNowLinkAndPlay(WatchlistDatabaseHelper.WatchlistItem watchlistItem) {
        // This service is asked by pkId rather than by the links URL.
        Call<TVNowLinkResponse> call = LiveTvApiClient.getTVNowApiService().getTVNowLink(watchlistItem.pkId);

        call.enqueue(new Callback<TVNowLinkResponse>() {
            @Override
            public void onResponse(Call<TVNowLinkResponse> call, Response<TVNowLinkResponse> response) {
                // A screen left before the answer has nothing to show it on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    List<TVNowLinkResponse.TVNowLink> links = response.body().getLinks();
                    if (links != null && !links.isEmpty()) {
                        // Only the first link is read, and any further links in the reply are
                        // ignored.
                        TVNowLinkResponse.TVNowLink firstLink = links.get(0);
                        String streamUrl = null;
                        String userAgent = null;

                        // Iterate through the first link's URLs; the last non-empty link other than
                        // the placeholder "Link" is used
                        if (firstLink.getUrl() != null) {
                            // Each later valid entry overwrites the earlier one, so entries
                            // "Link", "A", "B" give "B", and "Link", "A", "" give "A". The user
                            // agent is taken from every entry, the placeholder included, and the
                            // last non-null one wins.
                            for (TVNowLinkResponse.TVNowUrlItem urlItem : firstLink.getUrl()) {
                                if ("Link".equals(urlItem.getLink())) {
                                    // The placeholder word is no URL and leaves streamUrl as it is.
                                } else if (urlItem.getLink() != null && !urlItem.getLink().isEmpty()) {
                                    streamUrl = urlItem.getLink();
                                }
                                // Extract User-Agent if available
                                if (urlItem.getUserAgent() != null) {
                                    userAgent = urlItem.getUserAgent();
                                }
                            }
                        }

                        // A first link whose entries are all placeholders, empty or null ends here
                        // with no stream.
                        if (streamUrl != null) {
                            Intent intent = new Intent(requireActivity(), PlayerActivity.class);
                            intent.putExtra("stream_url", streamUrl);
                            intent.putExtra("stream_title", watchlistItem.title);
                            // The intent carries the same extras as the other service's path, so
                            // the player gets one shape of intent from both.
                            intent.putExtra("content_id", "livetv_" + watchlistItem.title.replaceAll("[^a-zA-Z0-9]", "_"));
                            intent.putExtra("content_type", "livetv");
                            intent.putExtra("poster_path", watchlistItem.posterPath);
                            intent.putExtra("season", 0);
                            intent.putExtra("episode", 0);
                            intent.putExtra("live_tv_pk_id", watchlistItem.pkId);
                            intent.putExtra("live_tv_links_url", watchlistItem.linksUrl);

                            // Pass User-Agent as header if available
                            if (userAgent != null) {
                                // Unlike the other service, this path can send only a User-Agent
                                // header.
                                Bundle headers = new Bundle();
                                headers.putString("User-Agent", userAgent);
                                intent.putExtra("stream_headers", headers);
                            }

                            requireActivity().startActivity(intent);
                        } else {
                            Toast.makeText(requireActivity(), "No stream available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(requireActivity(), "No links available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(requireActivity(), "Failed to fetch stream link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TVNowLinkResponse> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(requireActivity(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The database is closed only when the fragment itself is destroyed, after its view is
        // gone, so the rows no longer read from it by then.
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}

/*
 * Exercises the movie, TV show and anime grids of MainActivity, each through the same sequence of
 * steps. It waits for the first page, selects the last loaded item to make the next page load, and
 * searches from the toolbar. It then collapses the search to get the full list back, applies one
 * filter choice and clicks the only cell left. setUp builds a fresh MainActivity for each test,
 * and the helpers search, closeSearch and chooseInFilter all work on that instance's toolbar and
 * fragments. Titles are read through a per-test Function because the grids hold Movie, TvShow or
 * Anime objects.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.openDrawerItem;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.models.Anime;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.TvShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The movie, TV show and anime grids, opened from the drawer and fed by the stand-in server:
 * paging, search, a filter choice and opening an item.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Rebuilt for every test; each helper reads its toolbar, views and fragment manager.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void moviesGridPagesSearchesFiltersAndOpensDetails() {
        // Movies is the start screen: discover/movie by popularity, six a page, adult left out.
        GridView grid = main.findViewById(R.id.movies_grid);
        // Casts each adapter item to Movie, so any other model type in the grid would throw
        // ClassCastException.
        Function<Object, String> title = o -> ((Movie) o).getTitle();
        waitFor(() -> grid.getCount() >= 6);
        assertEquals(List.of("Starfall Protocol", "Iron Meadow", "The Glass Harbor", "The Quiet Orbit",
                "Desert Crown", "Hollow Pines"), titles(grid, title).subList(0, 6));
        // Selecting position 5, the last of the first six, triggers loading the next page; a count
        // of 9 means that page held three movies.
        grid.setSelection(5);
        waitFor(() -> grid.getCount() == 9);
        assertEquals(List.of("Paper Lanterns", "Laughing Matters", "Tidewater"), titles(grid, title).subList(6, 9));

        search("orbit");
        // The search replaces the grid's contents, so the whole list must equal the single match.
        waitFor(() -> titles(grid, title).equals(List.of("The Quiet Orbit")));
        closeSearch();
        // Collapsing the search brings back both loaded pages, nine items.
        waitFor(() -> grid.getCount() == 9);

        chooseInFilter("movie_filter_dialog", R.id.genre_spinner, "Horror");
        // Both the adapter count and the laid-out children are checked, so the click below lands
        // on a view bound to the filtered item.
        waitFor(() -> titles(grid, title).equals(List.of("Hollow Pines")) && grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison instead of passing silently.
        assertEquals(900107, next.getIntExtra("movie_id", -1));
    }

    @Test
    public void tvShowsGridPagesSearchesFiltersAndOpensDetails() {
        openDrawerItem(main, R.id.nav_tv_shows);
        GridView grid = main.findViewById(R.id.tv_shows_grid);
        Function<Object, String> name = o -> ((TvShow) o).getName();
        waitFor(() -> grid.getCount() >= 6);
        assertEquals("Kingdoms of Ash", name.apply(grid.getItemAtPosition(0)));
        grid.setSelection(5);
        // Here the second page adds a single show, bringing the total to seven.
        waitFor(() -> grid.getCount() == 7);
        assertEquals("Pixel Pals", name.apply(grid.getItemAtPosition(6)));

        search("small town");
        waitFor(() -> titles(grid, name).equals(List.of("Small Town Cases")));
        closeSearch();
        waitFor(() -> grid.getCount() == 7);

        chooseInFilter("tv_show_filter_dialog", R.id.genre_spinner, "Comedy");
        waitFor(() -> titles(grid, name).equals(List.of("Orbital Kitchen")) && grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900203, next.getIntExtra("tv_show_id", -1));
    }

    @Test
    public void animeGridShowsHomePagesSearchesFiltersAndOpensDetails() {
        openDrawerItem(main, R.id.nav_anime);
        GridView grid = main.findViewById(R.id.anime_grid);
        // Anime cells are read by their display title.
        Function<Object, String> name = o -> ((Anime) o).getDisplayTitle();
        // The home lists in one grid, each anime once, most popular first.
        waitFor(() -> grid.getCount() > 0);
        assertEquals(List.of("Steel Garden", "Sky Blade Chronicle", "Midnight Ramen Club", "Lantern Spirits",
                "Harbor Song"), titles(grid, name));

        search("ramen");
        waitFor(() -> titles(grid, name).equals(List.of("Midnight Ramen Club")));
        closeSearch();
        waitFor(() -> grid.getCount() == 5);

        // A filter alone searches; its results come four a page.
        chooseInFilter("anime_filter_dialog", R.id.language_spinner, "Sub");
        waitFor(() -> grid.getCount() >= 4 && !name.apply(grid.getItemAtPosition(0)).equals("Midnight Ramen Club"));
        // After the filter the first page holds four titles; selecting index 3, the last of them,
        // loads a fifth.
        assertEquals(List.of("Steel Garden", "Sky Blade Chronicle", "Midnight Ramen Club", "Lantern Spirits"),
                titles(grid, name).subList(0, 4));
        grid.setSelection(3);
        waitFor(() -> grid.getCount() == 5);
        assertEquals("Harbor Song", name.apply(grid.getItemAtPosition(4)));

        chooseInFilter("anime_filter_dialog", R.id.type_spinner, "Movie");
        // The type choice narrows the results to one anime, again checked against the laid-out
        // children before clicking.
        waitFor(() -> titles(grid, name).equals(List.of("Steel Garden")) && grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimeDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Anime ids travel as string extras, unlike the int ids of movies and shows.
        assertEquals("steel-garden-103", next.getStringExtra("anime_id"));
    }

    private MenuItem toolbarItem(int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private void search(String query) {
        // The search item lives in the toolbar menu, not the drawer.
        MenuItem item = toolbarItem(R.id.action_search);
        // Expanding the action view first creates and attaches the SearchView; setQuery with
        // submit set to true then fires the submit listener as a keyboard search would.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    private void closeSearch() {
        // Collapsing the search item is what restores the unsearched list on each screen.
        toolbarItem(R.id.action_search).collapseActionView();
    }

    /** Opens the screen's filter dialog, picks the label in one spinner and applies. */
    private void chooseInFilter(String tag, int spinnerId, String label) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The filter dialog is added through a fragment transaction, so its tag appears only after
        // the main looper runs.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        Spinner spinner = dialog.findViewById(spinnerId);
        // Matches on each item's toString; if several items carry the label the last one wins, and
        // if none does the assertion below fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
            }
        }
        assertEquals(label, spinner.getSelectedItem().toString());
        dialog.findViewById(R.id.apply_button).performClick();
    }

    /**
     * Reads every adapter item, not only the visible children, through the given extractor; an
     * empty grid gives an empty list.
     */
    private static List<String> titles(GridView grid, Function<Object, String> title) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(title.apply(grid.getItemAtPosition(i)));
        }
        return titles;
    }
}

/*
 * Robolectric tests of the adult grid in MainActivity, reached from the drawer, covering paging,
 * search and the category filter. setUp opens the grid and waits for the first page. search and
 * pickCategory drive the toolbar items. Each test selects a position near the end to trigger the
 * next page, then checks titles by position. Pages hold up to 30 items, so a count past 30 means a
 * second page was appended.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.idleRealTime;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.models.AdultVideo;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The adult grid from the drawer (no PIN set), fed by the stand-in's video API 30 a page: the
 * first page and search results stay in the grid, and scrolling pages what is shown: the search,
 * or the category picked after it, also while the next page still loads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdultGridTest {

    private MainActivity main;
    private GridView grid;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_adult_xxx, 0);
        shadowOf(Looper.getMainLooper()).idle();
        grid = main.findViewById(R.id.adult_grid);
        // The tests index into the first page, so it must have loaded before any of them runs.
        waitFor(() -> grid.getCount() > 0);
    }

    private List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int i = from; i < to; i++) {
            // The range is half-open: from is included, to is not.
            titles.add(((AdultVideo) grid.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** Opens the search, waits for the reload that its empty query starts, and submits the query. */
    private void search(String query) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        // Hidden loading marks the empty-query reload as finished, so the submitted query's
        // results are what the grid shows next.
        waitFor(() -> main.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    /** The grid keeps the list it was handed. */
    @Test
    public void firstPageAndSearchResultsStayAndScrollingAppendsTheNextPage() {
        // Category "All", newest first; the title with too few Latin letters is left out.
        assertEquals(List.of("Garden Picnic", "Hotel Room Story", "Gym Partners", "Sunset Beach Walk",
                "Vintage Film Reel", "Trail Walk 30"), titles(0, 6));
        // Selecting position 28 brings the end of the first page into view, which starts loading
        // the next page.
        grid.setSelection(28);
        // 29 of page 1 and the 6 of page 2.
        waitFor(() -> grid.getCount() == 35);
        assertEquals(List.of("Trail Walk 7", "Trail Walk 6"), titles(28, 30));

        search("beach");
        // The whole grid is compared, which shows the search replaced the list instead of
        // appending to it.
        waitFor(() -> titles(0, grid.getCount()).equals(List.of("Sunset Beach Walk")));
    }

    /** After a search, scrolling loads the search's next page, not the category's. */
    @Test
    public void scrollingAfterSearchAppendsTheSearchPage() {
        search("outdoor");
        // A full page of 30 search results means scrolling should ask for the search's page 2.
        waitFor(() -> grid.getCount() == 30 && "Garden Picnic".equals(titles(0, 1).get(0)));
        grid.setSelection(29);
        waitFor(() -> grid.getCount() > 30);
        // Idling after the count changes lets any further append land before the exact tail is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two titles after position 30 show that page 2 of the search was loaded.
        assertEquals(List.of("Trail Walk 2", "Trail Walk 1"), titles(30, grid.getCount()));
    }

    /** Opens the category filter and picks the category, leaving the dialog to apply it. */
    private Dialog pickCategory(String category) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AdultFilterDialog")).getDialog();
        Spinner spinner = dialog.findViewById(R.id.category_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are compared with equals. A name that matches nothing leaves the
            // selection unchanged.
            if (category.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        return dialog;
    }

    /** A category picked after a search ends the search: scrolling pages the category. */
    @Test
    public void scrollingAfterACategoryPickedPastASearchAppendsTheCategoryPage() {
        search("beach");
        waitFor(() -> grid.getCount() == 1);
        // Outdoor's first page of 30 replaces the single search result.
        pickCategory("Outdoor").findViewById(R.id.apply_button).performClick();
        waitFor(() -> grid.getCount() == 30);
        grid.setSelection(29);
        // 32 is 30 plus the category's two further items. This is the same tail the outdoor search
        // gave.
        waitFor(() -> grid.getCount() == 32);
        assertEquals(List.of("Trail Walk 2", "Trail Walk 1"), titles(30, 32));
    }

    /** A category applied while the next page still loads: the grid shows the new category alone. */
    @Test
    public void categoryAppliedWhileTheNextPageLoads() {
        Dialog dialog = pickCategory("Outdoor");
        // Scrolled near the end and laid out at once, so page 2 is on its way when Apply is tapped.
        grid.setSelection(28);
        // Measuring and laying out by hand makes the grid apply the selection now, so page 2 is
        // requested before Apply is clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        // The visible loading layout confirms page 2 is still loading.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_layout).getVisibility());
        dialog.findViewById(R.id.apply_button).performClick();
        // Outdoor's page 1, then its page 2, as the grid is still scrolled down.
        waitFor(() -> grid.getCount() == 32 && "Garden Picnic".equals(titles(0, 1).get(0)));
        // One second of real time passes, so an answer for the old page 2 would have arrived by
        // now. The check below shows only Outdoor titles.
        idleRealTime(1000);
        // Positions 29 to 31 span the end of Outdoor's page 1 and its page 2.
        assertEquals(List.of("Trail Walk 3", "Trail Walk 2", "Trail Walk 1"), titles(29, grid.getCount()));
    }
}

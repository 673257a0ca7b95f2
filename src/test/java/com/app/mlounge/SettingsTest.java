/*
 * Exercises SettingsFragment through MainActivity. Switching a section off hides its drawer item,
 * and the choice holds for a newly built MainActivity. Switching adult rows off hides them in
 * History and Watchlist. A four-digit PIN set in settings then guards both turning the requirement
 * off and opening the adult section. Test rows are written straight into WatchlistDatabaseHelper,
 * and every navigation step idles the main looper so the new fragment is in place before its views
 * are looked up.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.ui.adult.AdultFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings through the main screen: drawer sections hidden and shown again, adult rows left out
 * of Watchlist and History, and the PIN that guards the adult section.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reassigned in the first test, and drawer must be refreshed with it, since each activity has
     * its own menu.
     */
    private MainActivity main;
    private Menu drawer;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private void open(int navId) {
        drawer.performIdentifierAction(navId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        // The fragment shown in the content area, checked by type to tell which section is open.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
    }

    /** Types the PIN into the PIN dialog on top and confirms it. */
    private static void enterPin(String pin) {
        // Callers run this right after the action that shows the PIN dialog, so the latest dialog
        // is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One field per digit, so the pin needs at least four characters; "4821" puts 4, 8, 2 and
        // 1 into fields one to four.
        int[] fields = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(pin.substring(i, i + 1));
        }
        dialog.findViewById(R.id.btn_confirm_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hiddenSectionLeavesTheDrawerAndComesBack() {
        // Settings is reached here through the options menu item, later through the drawer item.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof SettingsFragment);

        SwitchCompat showMovies = main.findViewById(R.id.cb_show_movies);
        showMovies.setChecked(false);
        // The switch listener runs on setChecked, so the drawer item is hidden without idling.
        assertFalse(drawer.findItem(R.id.nav_movies).isVisible());
        // Still hidden when the main screen comes back, which then opens the next section.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertFalse(drawer.findItem(R.id.nav_movies).isVisible());
        assertEquals("TV Shows", main.getTitle().toString());

        open(R.id.nav_settings);
        ((SwitchCompat) main.findViewById(R.id.cb_show_movies)).setChecked(true);
        assertTrue(drawer.findItem(R.id.nav_movies).isVisible());
    }

    @Test
    public void adultInListsSwitchHidesAdultRowsOfHistoryAndWatchlist() {
        WatchlistDatabaseHelper db = new WatchlistDatabaseHelper(main);
        // One adult video in the watchlist and one progress row for it, keyed "adult_av1", give
        // each list exactly one row.
        db.addAdultVideoToWatchlist("av1", "Clip One", "https://api.videos.example/thumbs/av1.jpg", "4.5", "10:00", 100);
        db.saveWatchProgress("adult_av1", "adult", "Clip One", "https://api.videos.example/thumbs/av1.jpg",
                0, 0, 60_000, 600_000, null, null, null);

        open(R.id.nav_watched);
        RecyclerView history = main.findViewById(R.id.adult_history_recycler);
        // Both lists show the row before the switch changes, so the GONE views below come from the
        // switch alone.
        waitFor(() -> history.getChildCount() == 1);
        open(R.id.nav_favorites);
        RecyclerView watchlist = main.findViewById(R.id.adult_watchlist_recycler);
        waitFor(() -> watchlist.getChildCount() == 1);

        open(R.id.nav_settings);
        ((SwitchCompat) main.findViewById(R.id.cb_show_adult_in_lists)).setChecked(false);

        open(R.id.nav_watched);
        // The whole adult part of each screen goes, its heading and empty text included, not only
        // the rows.
        assertEquals(View.GONE, main.findViewById(R.id.adult_history_recycler).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adult_history_title).getVisibility());
        open(R.id.nav_favorites);
        assertEquals(View.GONE, main.findViewById(R.id.adult_watchlist_recycler).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adult_watchlist_empty).getVisibility());
    }

    @Test
    public void pinGateRefusesWrongPinAndOpensOnTheRightOne() {
        open(R.id.nav_settings);
        main.findViewById(R.id.btn_set_pin).performClick();
        // Setting a PIN also goes through the PIN dialog; the status text confirms it was saved.
        enterPin("4821");
        assertEquals("PIN is set", ((TextView) main.findViewById(R.id.tv_pin_status)).getText().toString());

        // Turning the requirement off needs the PIN too: a wrong one turns the switch back.
        SwitchCompat disablePin = main.findViewById(R.id.cb_disable_pin_requirement);
        // Checking this switch opens the PIN dialog, and the wrong PIN leaves the switch
        // unchecked.
        disablePin.setChecked(true);
        enterPin("0000");
        assertFalse(disablePin.isChecked());

        // The adult item asks for the PIN first; a wrong one shows a toast and leaves settings on
        // screen.
        open(R.id.nav_adult_xxx);
        enterPin("1111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof SettingsFragment);

        open(R.id.nav_adult_xxx);
        // The right PIN opens AdultFragment and sets the activity title to the section's name.
        enterPin("4821");
        assertTrue(screen() instanceof AdultFragment);
        assertEquals(main.getString(R.string.menu_adult_xxx), main.getTitle().toString());
    }
}

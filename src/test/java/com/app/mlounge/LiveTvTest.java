/*
 * Drives the live TV screen of the main activity under Robolectric. Each test starts with the
 * drawer's live TV item open and the grid filled. It then acts through the toolbar's filter
 * action, the search view and grid clicks, and reads the results back as channel names or as the
 * intent handed to the player. The helpers idle the main looper after each action so that dialog
 * creation and adapter refreshes finish before the next assertion. The letter filter and the
 * search narrow the same grid, so a search only sees what the filter left.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.idleRealTime;
import static com.app.mlounge.TestUtil.openDrawerItem;
import static com.app.mlounge.TestUtil.playInBuiltInPlayer;
import static com.app.mlounge.TestUtil.text;
import static com.app.mlounge.TestUtil.waitAdvancing;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.models.LiveTvChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The live TV grid from the drawer, fed by the stand-in's TVNow API: the 18+ channel left out, the
 * letter filter, search, playing a channel (its next source when the first fails), the screen
 * recreated while a channel's links load, and a channel kept in the watchlist played from there.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Kept so that screenRecreatedWhileLinksLoad can recreate the activity; main still points at
     * the first instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView grid;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so the drawer and
        // toolbar exist before the drawer item is picked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        openDrawerItem(main, R.id.nav_live_tv);
        grid = main.findViewById(R.id.live_tv_grid);
        // The grid fills only once the channel list answer has run on the main looper, and every
        // test reads or clicks the grid, so setup polls until it has items.
        waitFor(() -> grid.getCount() > 0);
    }

    /**
     * Reads names through the grid's adapter in adapter order, not from child views, so items
     * scrolled off screen still count.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((LiveTvChannel) grid.getItemAtPosition(i)).getChannelName());
        }
        return names;
    }

    /**
     * The idle lets the dialog fragment attach and create its dialog before it is looked up by its
     * tag.
     */
    private Spinner openFilter() {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("live_tv_filter_dialog")).getDialog();
        return dialog.findViewById(R.id.filter_spinner);
    }

    /** Picks the label in the open filter dialog and applies it. */
    private void choose(Spinner spinner, String label) {
        // When no item carries the label, the selection stays where it was and the assert below
        // fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
            }
        }
        assertEquals(label, spinner.getSelectedItem().toString());
        // Apply lives in the dialog's own hierarchy, so it is reached from the spinner's root view
        // rather than from main.
        spinner.getRootView().findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The second setQuery argument submits the query, and the idle lets the grid refilter before
     * names() is read.
     */
    private void search(String query) {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridFiltersByLetterSearchesAndPlaysAChannel() {
        // Names come in alphabetical order with the digit-led name first, nine in all; the 18+
        // channel is not among them.
        assertEquals(List.of("24 Hour Cooking", "Arena Sports 2", "Canal Europa", "Cinema Classics", "Coastline Sports",
                "Kids Planet", "Metro News 24", "Nature World", "Rhythm FM TV"), names());

        choose(openFilter(), "C");
        assertEquals(List.of("Canal Europa", "Cinema Classics", "Coastline Sports"), names());
        search("sports");
        assertEquals(List.of("Coastline Sports"), names());
        // After letter C and "sports" only one cell is left, so child 0 is that channel; its id
        // 102 reappears in the stream and links URLs below.
        grid.getChildAt(0).performClick();
        Intent player = playInBuiltInPlayer(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://tvnow.to/live/102/1/index.m3u8", player.getStringExtra("stream_url"));
        assertEquals("Coastline Sports", player.getStringExtra("stream_title"));
        // The content id is "livetv_" plus the name with spaces turned into underscores, e.g.
        // "Coastline Sports" gives "livetv_Coastline_Sports", and "Metro News 24" gives
        // "livetv_Metro_News_24" in the watchlist test.
        assertEquals("livetv_Coastline_Sports", player.getStringExtra("content_id"));
        assertEquals(102, player.getIntExtra("live_tv_pk_id", -1));
        assertEquals("https://tvnow.to/api/links/102", player.getStringExtra("live_tv_links_url"));
    }

    /** A channel whose first source is off the air plays its second in the built-in player. */
    @Test
    public void channelPlaysItsNextSourceWhenTheFirstFails() {
        search("arena");
        grid.getChildAt(0).performClick();
        // The intent is used to build PlayerActivity itself, so the player's own source handling
        // runs.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, playInBuiltInPlayer(main)).setup().get();
        // waitAdvancing moves the looper clock a second per round, so the player's timed retry
        // fires without real waiting; the toast marks the switch to source 2 of 2.
        waitAdvancing(() -> "Trying alternate source (2/2)...".equals(ShadowToast.getTextOfLatestToast()));
        // The zero-padded mm:ss text compares as a string in time order, e.g. "00:03" >= "00:02",
        // so this waits for two seconds of playback.
        waitAdvancing(() -> text(player.findViewById(R.id.position_text)).compareTo("00:02") >= 0);
    }

    /** The screen recreated (say, turned) while a channel's links load: the answer finds it gone. */
    @Test
    public void screenRecreatedWhileLinksLoad() {
        // Clicking a channel shows a loading dialog while its links are requested; that dialog is
        // captured before the recreate.
        grid.getChildAt(0).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The activity that owns the dialog is destroyed here, and a real second of idling lets
        // the links answer arrive after it is gone.
        controller.recreate();
        idleRealTime(1000);
        assertFalse(loading.isShowing());
    }

    /** The dialog's "All Channels" and digit choices against the grid's filter values. */
    @Test
    public void filterChoicesAllChannelsAndNumbers() {
        // This choice keeps names that do not start with a letter, here only "24 Hour Cooking".
        choose(openFilter(), "# (Numbers & Symbols)");
        assertEquals(List.of("24 Hour Cooking"), names());

        // Reopening the dialog shows the choice kept from the previous apply.
        Spinner spinner = openFilter();
        assertEquals("# (Numbers & Symbols)", spinner.getSelectedItem().toString());
        choose(spinner, "All Channels");
        // Nine is the full list from the first test.
        assertEquals(9, grid.getCount());
    }

    /** A channel long-pressed into the watchlist and played from there keeps its replay data. */
    @Test
    public void channelPlayedFromWatchlistKeepsReplayData() {
        search("metro");
        // The long press is what adds the channel to the watchlist.
        grid.getChildAt(0).performLongClick();
        openDrawerItem(main, R.id.nav_favorites);
        RecyclerView watchlist = main.findViewById(R.id.live_tv_watchlist_recycler);
        // The watchlist screen loads its rows asynchronously, so the wait is for exactly the one
        // saved channel.
        waitFor(() -> watchlist.getChildCount() == 1);
        watchlist.getChildAt(0).performClick();

        // Peeking waits without consuming the intent; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("livetv_Metro_News_24", player.getStringExtra("content_id"));
        assertEquals(101, player.getIntExtra("live_tv_pk_id", -1));
        assertEquals("https://tvnow.to/api/links/101", player.getStringExtra("live_tv_links_url"));
    }
}

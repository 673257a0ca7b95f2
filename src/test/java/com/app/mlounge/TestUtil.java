/*
 * Gathers the polling and navigation steps the Robolectric tests share, all on the test thread.
 * waitFor alternates idling the paused main looper with short real sleeps, so answers from network
 * threads get posted and then run. waitAdvancing also moves the looper clock a second per round,
 * for delays the screens schedule. The navigation helpers build on both to reach the links screen
 * and the player intent in the order a user would.
 */
package com.app.mlounge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Idles the main looper until the condition holds, so that callbacks of requests to the
     * stand-in server get delivered; fails when it does not hold within ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, so the looper clock that waitAdvancing moves never
        // shortens it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling comes before the first check, so a condition met by tasks already queued
            // returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Condition not met within 10 s");
            }
            try {
                // The short sleep gives OkHttp's threads time to post their callbacks before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for the given wall-clock time, so that answers on their way arrive. */
    public static void idleRealTime(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The end is fixed once; with millis over ten seconds waitFor's own deadline fails first.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Picks the drawer item and idles the main looper so that its screen shows. */
    public static MainActivity openDrawerItem(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Returns main so calls can be chained.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Idles the main looper one second of clock time per step until the condition holds. */
    public static void waitAdvancing(BooleanSupplier condition) {
        waitFor(() -> {
            // With 20 ms sleeps, the ten real seconds allow a few hundred rounds, so about that
            // many seconds of looper time can pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The intent the movie details screen sends to the links screen for The Glass Harbor. */
    public static Intent movieLinks(Context context) {
        // The same extras that MovieDetailsTest expects Play to send.
        return new Intent(context, LinksActivity.class).putExtra("movie_id", 900101)
                .putExtra("movie_title", "The Glass Harbor").putExtra("movie_year", 2019)
                .putExtra("poster_path", "https://image.tmdb.org/t/p/w500/p900101.jpg")
                .putExtra("media_type", "movie").putExtra("imdb_id", "tt9900101");
    }

    /** Picks the episode at the position in the details screen's episode dialog. */
    public static void pickEpisode(int position) {
        RecyclerView episodes = ShadowDialog.getLatestDialog().findViewById(R.id.episodes_recycler);
        // The dialog's episode list fills asynchronously, so this waits until the adapter holds
        // the position.
        waitFor(() -> episodes.getAdapter().getItemCount() > position);
        episodes.scrollToPosition(position);
        // A holder exists only once the row is bound after scrolling, so this waits for it before
        // clicking.
        waitFor(() -> episodes.findViewHolderForAdapterPosition(position) != null);
        episodes.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the links screen with a details screen's intent and waits for the source grid. */
    public static LinksActivity openLinks(Intent intent) {
        LinksActivity links = Robolectric.buildActivity(LinksActivity.class, intent).setup().get();
        // The grid turns visible only after timed work, so looper time is advanced, not just
        // idled.
        waitAdvancing(() -> links.findViewById(R.id.streams_grid).getVisibility() == View.VISIBLE);
        return links;
    }

    /** Opens the links screen for Northwind Station S1E2 through its details screen's Play and episode dialog. */
    public static LinksActivity openEpisodeLinks(Context context) {
        TvShowDetailsActivity details = Robolectric.buildActivity(TvShowDetailsActivity.class,
                new Intent(context, TvShowDetailsActivity.class).putExtra("tv_show_id", 900201)).setup().get();
        // Play is pressed only after the title shows, so it acts on the loaded show.
        waitFor(() -> "Northwind Station".equals(text(details.findViewById(R.id.tv_show_title))));
        details.findViewById(R.id.btn_play).performClick();
        // Position 1 in the episode list is the second episode, S1E2.
        pickEpisode(1);
        return openLinks(shadowOf(details).getNextStartedActivity());
    }

    /** Taps the grid cell of the stream at the position. */
    public static void tapStream(LinksActivity links, int position) {
        GridView grid = links.findViewById(R.id.streams_grid);
        // Children are indexed from the first visible position, so position 7 with first visible 4
        // is child 3.
        grid.setSelection(position);
        waitFor(() -> grid.getFirstVisiblePosition() <= position && position <= grid.getLastVisiblePosition());
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
    }

    /** Chooses the built-in player in the screen's player dialog and returns the intent it starts. */
    public static Intent playInBuiltInPlayer(FragmentActivity activity) {
        // The player dialog is shown after asynchronous work, so it is found by tag once it is
        // attached.
        waitAdvancing(() -> activity.getSupportFragmentManager().findFragmentByTag("player_selection") != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("player_selection")).getDialog();
        ListView players = dialog.findViewById(R.id.players_list);
        waitFor(() -> players.getChildCount() > 0);
        // The first entry must be the built-in player, so clicking child 0 picks it.
        assertEquals("Cinema HQ Player", text(players.getChildAt(0).findViewById(R.id.player_name)));
        players.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }
}

/*
 * Opens TvShowDetailsActivity with a show id and name, waits until the fields filled after loading
 * are present, and checks them. It then clicks a similar-show row and the Play button, walks the
 * season and episode picker dialog, and checks the extras handed to LinksActivity. Started
 * activities are read from the Robolectric activity shadow, whose getNextStartedActivity consumes
 * each intent, so every check sees only the intent its own click produced. The last step creates
 * and destroys a second screen for the same show, so its answers arrive after destruction.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.idleRealTime;
import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The TV show details screen as the TV show grid opens it, against the stand-in's TMDB catalogue:
 * details, certification, cast and similar shows, then Play with its season and episode picker, and
 * a screen left before its details arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class TvShowDetailsTest {

    /**
     * Casts the view with this id to TextView, so an id missing from root, or bound to another
     * view type, fails with an exception rather than giving an empty string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of a recycler in the picker whose text view shows the given text. */
    private static View row(RecyclerView recycler, int textId, String text) {
        // Requires the first row to show non-empty text, so the search below does not run over
        // rows that exist but are still blank; only attached children are searched, so a row not
        // laid out is never found.
        waitFor(() -> recycler.getVisibility() == View.VISIBLE && recycler.getChildCount() > 0
                && text(recycler.getChildAt(0), textId).length() > 0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (text.equals(text(recycler.getChildAt(i), textId))) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    @Test
    public void showsDetailsAndPlayPicksSeasonAndEpisode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvShowDetailsActivity.class)
                .putExtra("tv_show_id", 900201).putExtra("tv_show_name", "Northwind Station");
        TvShowDetailsActivity activity = Robolectric.buildActivity(TvShowDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        LinearLayout similar = activity.findViewById(R.id.similar_tv_shows_container);
        // A comma in the cast means at least two names arrived; each condition covers a field
        // asserted below, so none is checked before its data is bound.
        waitFor(() -> text(root, R.id.tv_show_cast).contains(",") && text(root, R.id.tv_show_subtitle).length() > 0
                && text(root, R.id.tv_show_certification).length() > 0 && similar.getChildCount() > 0);
        assertEquals("Northwind Station", text(root, R.id.tv_show_title));
        assertEquals("2017-2020 • 2 Seasons • 6 Episodes", text(root, R.id.tv_show_subtitle));
        assertEquals("TV-14", text(root, R.id.tv_show_certification));
        assertEquals("Aria Voss, Teo Brandt", text(root, R.id.tv_show_cast));
        assertEquals("Ilse Varga", text(root, R.id.tv_show_creator));
        assertEquals("Drama, Mystery, Sci-Fi & Fantasy", text(root, R.id.tv_show_genres));

        // Similar shows share a genre, most shared genres first, then the most popular.
        assertEquals(4, similar.getChildCount());
        assertEquals("Kingdoms of Ash", text(similar.getChildAt(0), R.id.tv_show_title));
        similar.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900204, next.getIntExtra("tv_show_id", -1));

        activity.findViewById(R.id.btn_play).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Northwind Station - Season 1", text(picker.getWindow().getDecorView(), R.id.dialog_title));
        RecyclerView episodes = picker.findViewById(R.id.episodes_recycler);
        row(episodes, R.id.episode_name, "Whiteout");
        row(picker.findViewById(R.id.seasons_recycler), R.id.season_text, "Season 2").performClick();
        assertEquals("Northwind Station - Season 2", text(picker.getWindow().getDecorView(), R.id.dialog_title));
        // row() alone would be satisfied by the stale season 1 rows, since it waits only for
        // non-empty text; waiting for the first season 2 episode proves the list was replaced.
        waitFor(() -> text(episodes.getChildAt(0), R.id.episode_name).equals("Thaw"));
        row(episodes, R.id.episode_name, "Echoes").performClick();

        // The similar-show intent was already popped, so this is the one the episode click
        // started; show id and year travel under movie_ keys, 2017 being the start of the
        // 2017-2020 run.
        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinksActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("tv", links.getStringExtra("media_type"));
        assertEquals(900201, links.getIntExtra("movie_id", -1));
        assertEquals("Northwind Station", links.getStringExtra("movie_title"));
        assertEquals(2017, links.getIntExtra("movie_year", 0));
        assertEquals("tt9900201", links.getStringExtra("imdb_id"));
        assertEquals(2, links.getIntExtra("season", -1));
        assertEquals(2, links.getIntExtra("episode", -1));

        // A screen left before its details arrive: the answers load no images into it.
        Robolectric.buildActivity(TvShowDetailsActivity.class, intent).create().destroy();
        // Gives the destroyed screen's pending answers real time to arrive while the case still
        // runs.
        idleRealTime(1000);
    }
}

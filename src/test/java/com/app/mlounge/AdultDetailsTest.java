/*
 * Robolectric tests that open AdultDetailsActivity with a video_id extra and check what its loaded
 * details put on screen. One test waits for the thumbnails, then checks the text fields, checks
 * that the watchlist button stores the video, and checks that Watch starts LinksActivity with the
 * video's extras. The other checks the error state for an unknown id and that Watch then starts
 * nothing.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mlounge.database.WatchlistDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The adult video details screen, fed by the stand-in's adult video API: details, the watchlist
 * button and Watch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdultDetailsTest {

    private AdultDetailsActivity open(String videoId) {
        // The activity gets only the video_id extra. setup() brings it to resumed while the
        // details load asynchronously.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdultDetailsActivity.class)
                .putExtra("video_id", videoId);
        return Robolectric.buildActivity(AdultDetailsActivity.class, intent).setup().get();
    }

    private static String text(AdultDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsLoadAndWatchOpensLinksForTheVideo() {
        AdultDetailsActivity details = open("aB3xY9kLm01");
        LinearLayout thumbs = details.findViewById(R.id.thumbs_container);
        // The three thumbnails signal that the details have loaded, and the loading layout is gone
        // by then.
        waitFor(() -> thumbs.getChildCount() == 3);
        assertEquals(View.GONE, details.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("Sunset Beach Walk", text(details, R.id.video_title));
        assertEquals("12:34", text(details, R.id.video_duration));
        assertEquals("4.52", text(details, R.id.video_rating));
        assertEquals("2025-01-12", text(details, R.id.video_date));
        assertEquals("beach, sunset, outdoor, couple", text(details, R.id.video_keywords));

        details.findViewById(R.id.watchlist_button).performClick();
        // The click writes to the database at once, so a new helper on the same context already
        // sees the entry.
        assertTrue(new WatchlistDatabaseHelper(details).isAdultVideoInWatchlist("aB3xY9kLm01"));

        details.findViewById(R.id.watch_button).performClick();
        Intent links = shadowOf(details).getNextStartedActivity();
        assertEquals(LinksActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("adult", links.getStringExtra("media_type"));
        assertEquals("aB3xY9kLm01", links.getStringExtra("video_id"));
        assertEquals("Sunset Beach Walk", links.getStringExtra("movie_title"));
        assertEquals("https://api.videos.example/thumbs/aB3xY9kLm01/1_640.jpg", links.getStringExtra("poster_path"));
    }

    @Test
    public void unknownVideoShowsErrorAndWatchWaits() {
        AdultDetailsActivity details = open("missing01");
        waitFor(() -> details.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals("Failed to load video details", text(details, R.id.error_text));

        details.findViewById(R.id.watch_button).performClick();
        // Without loaded details, Watch only shows a toast. getNextStartedActivity returns null
        // when nothing was started.
        assertEquals("Please wait for video details to load", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}

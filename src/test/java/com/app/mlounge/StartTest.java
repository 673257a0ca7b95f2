/*
 * Follows the cold start: SplashActivity's intro clip is ended through its completion listener,
 * and the intent it starts must target MainActivity. MainActivity built from that intent must show
 * drawer items for live TV and settings and open on Movies when no section is hidden.
 */
package com.app.mlounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.VideoView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherPlaysClipThenOpensMainWithDrawerItems() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.splash_video);
        // The completion listener is what moves on to the main screen; Robolectric plays no video,
        // so it is called directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertNotNull(menu.findItem(R.id.nav_live_tv));
        assertNotNull(menu.findItem(R.id.nav_settings));
        // Movies is the first section shown when settings hide nothing.
        assertEquals("Movies", main.getTitle().toString());
    }
}

/*
 * Drives the app's update and drawer features through Robolectric activities and checks what they
 * show and which intents they start. In the first test App must already hold a pending update from
 * its background version check before MainActivity is built, so the activity can find it and show
 * the dialog tagged "update". Clicking that dialog's button downloads the APK into the cache
 * directory and then starts an installer intent. The failure test builds the dialog directly with
 * a URL the server answers with HTTP 404, and the last two tests fire drawer menu items and read
 * the intents those items start. Work finishes on other threads, so every step is awaited with
 * waitFor.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.mlounge.models.VersionInfo;
import com.app.mlounge.ui.update.UpdateDialogFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

/**
 * The update dialog App's version check leads to (the stand-in's update server offers version 3,
 * the app is version 1), and the drawer's changelog, share and restart items.
 */
@RunWith(RobolectricTestRunner.class)
public class AppItemsTest {

    /**
     * Finds the view by id and reads its text; a missing id gives a NullPointerException, and a
     * view that is not a TextView gives a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Runs the menu item's action through the NavigationView menu with flags 0, so the activity's
     * selection handling runs without the drawer being opened.
     */
    private static void openDrawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void pendingUpdateDownloadsApkWithProgressAndOpensInstaller() throws Exception {
        // The version check runs in the background; waiting here lets MainActivity find the
        // pending update when it is created.
        waitFor(() -> App.getInstance().getPendingUpdate() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        Dialog dialog = update.getDialog();
        assertEquals("Version 3", text(dialog, R.id.version_info));

        // The download runs off the main thread, and the installer intent appearing is the signal
        // that it has finished.
        dialog.findViewById(R.id.update_button).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The dialog stays up after the installer is started, so its final progress, percent label
        // and status text can still be read.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.download_progress)).getProgress());
        assertEquals("100%", text(dialog, R.id.progress_percent));
        assertEquals("Installing...", text(dialog, R.id.download_status));

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a URI under the app's provider authority, with the
        // read-permission flag set so the installer can open it.
        assertEquals("com.app.mlounge.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI names the downloaded APK, the stand-in's archive.
        assertEquals("/updates/update.apk", install.getData().getPath());
        // The saved file must be a readable zip whose first entry is version.txt, which shows the
        // whole archive was written rather than an error body.
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(new File(main.getCacheDir(), "updates/update.apk")))) {
            assertEquals("version.txt", apk.getNextEntry().getName());
        }
    }

    @Test
    public void failedDownloadReportsErrorAndClosesDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Version 4 with a URL the server answers with 404, shown under its own tag so that it
        // does not depend on the pending update.
        UpdateDialogFragment.newInstance(new VersionInfo(4, "Fixes", "https://updates.example/v/mlounge-4.apk"))
                .show(main.getSupportFragmentManager(), "failing");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("failing") != null);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("failing");
        update.getDialog().findViewById(R.id.update_button).performClick();

        // On failure the fragment removes itself, so its tag disappearing is the signal to read
        // the toast.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("failing") == null);
        assertEquals("Update failed: Server returned HTTP 404", ShadowToast.getTextOfLatestToast());
        // A failed download starts no installer.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void changelogItemShowsServerChangelog() {
        // The changelog comes from the latest version info, so that info is awaited before the
        // activity is built.
        waitFor(() -> App.getInstance().getLatestVersionInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawerItem(main, R.id.nav_changelog);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("changelog") != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("changelog")).getDialog();
        assertEquals("Version 3", text(dialog, R.id.version_text));
        // The entries keep the server's newlines between them.
        assertEquals("- Live TV letter filter\n- Faster source search\n- Player fixes", text(dialog, R.id.changelog_text));
    }

    @Test
    public void shareAndRestartItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawerItem(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item wraps an ACTION_SEND intent in a chooser, and the inner intent is read
        // back from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("MLounge"));

        openDrawerItem(main, R.id.nav_restart);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Only these two bits are compared, so any other flags on the restart intent do not affect
        // the result.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        // Restart launches SplashActivity in a fresh task and finishes the current activity.
        assertTrue(main.isFinishing());
    }
}

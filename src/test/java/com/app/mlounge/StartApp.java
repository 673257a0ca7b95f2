/*
 * Runs the app the way a launch would. It resolves the launcher activity from the package manager,
 * ends its intro clip through the video's completion listener, and builds whichever activity that
 * start requests. It then polls the main looper until the content area shows no visible
 * ProgressBar. Finally it prints the title, the visible drawer entries as an indented tree and
 * every visible non-empty text, and, when start.screenshot names a file, renders the window into
 * that PNG. Nothing is asserted; the printed output is the result.
 */
package com.app.mlounge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command runs this under Robolectric, the app's host here. It
 * starts the launcher activity as a launcher would, lets the intro clip end, waits for the main
 * screen to load its data from the stand-in server, and prints what the screen shows. Where
 * Robolectric's native graphics load (the start profile sets start.screenshot there), it also
 * draws the screen into a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is looked up by package name, so the class started is whatever the
        // manifest marks as launcher, loaded by its name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName());
        // Passing the launch intent lets the activity see the same intent a launcher would send.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher: " + launcher.getSimpleName());
        // The host plays the intro clip to its end.
        VideoView clip = splash.findViewById(R.id.splash_video);
        // Robolectric's VideoView plays nothing, so calling the registered completion listener
        // directly triggers what the end of the clip does.
        shadowOf(clip).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> mainClass = (Class<? extends Activity>)
                Class.forName(next.getComponent().getClassName());
        // visible() attaches the window, so views get laid out with real sizes, which the
        // screenshot needs.
        Activity main = Robolectric.buildActivity(mainClass, next).setup().visible().get();
        View content = main.findViewById(R.id.nav_host_fragment_content_main);
        // At least five rounds run before the spinner check, so loads that have not started yet
        // get a chance to show one; at most 100 rounds of 100 ms, about ten seconds. The sleep
        // gives network threads time to post, and the idle runs what they posted.
        for (int i = 0; i < 100 && (i < 5 || isLoading(content)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + main.getTitle());
        System.out.println("Drawer items:");
        printMenu(((NavigationView) main.findViewById(R.id.nav_view)).getMenu(), "  ");
        System.out.println("Visible texts:");
        List<String> texts = new ArrayList<>();
        collectTexts(content, texts);
        texts.forEach(t -> System.out.println("  " + t));

        String screenshot = System.getProperty("start.screenshot");
        if (screenshot != null) {
            View root = main.getWindow().getDecorView();
            // Under w960dp-h540dp-mdpi one dp is one pixel, so the decor view and bitmap come out
            // about 960 by 540.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(screenshot);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } else {
            System.out.println("Screenshot: none (Robolectric's native graphics do not load on this machine)");
        }
    }

    /**
     * True when a visible ProgressBar sits anywhere in the subtree; a hidden view's children are
     * skipped, since they cannot show either.
     */
    private static boolean isLoading(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isLoading(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hidden items are skipped along with their submenus; each submenu level adds two spaces of
     * indent.
     */
    private static void printMenu(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                System.out.println(indent + item.getTitle());
                if (item.hasSubMenu()) {
                    printMenu(item.getSubMenu(), indent + "  ");
                }
            }
        }
    }

    /**
     * Walks depth first in child order, skipping hidden subtrees and empty texts; buttons and
     * other TextView subclasses count too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

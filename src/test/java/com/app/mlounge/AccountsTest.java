/*
 * Robolectric tests that drive the Real-Debrid and Premiumize screens of MainActivity through the
 * navigation drawer, and check which views each login step leaves visible. The Real-Debrid test
 * walks the device flow: it starts the login, reads the user code, checks the browser intent and
 * approves the code with its own POST. It then advances the looper until polling logs in, the
 * token is renewed and logout restores the login section. The Premiumize test covers an empty key,
 * a rejected key and an accepted one.
 */
package com.app.mlounge;

import static com.app.mlounge.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.mlounge.premiumize.PremiumizeManager;
import com.app.mlounge.realdebrid.RealDebridManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The Real-Debrid and Premiumize account screens from the drawer, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Each test gets a fresh activity, brought to resumed by setup(). The helpers all read
        // views from it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void open(int navId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // Drawer actions post work to the main looper. Idling runs that work, so the chosen screen
        // is in place before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Approves the user code on the verification page, as the user would in a browser. */
    private static void approve(String userCode) throws Exception {
        // Runs on the test thread, outside the app. It must answer 200 for the test to go on.
        HttpURLConnection page = (HttpURLConnection) new URL("https://real-debrid.com/device").openConnection();
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(("code=" + userCode).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, page.getResponseCode());
    }

    @Test
    public void realDebridDeviceLoginShowsAccountThenLogsOut() throws Exception {
        open(R.id.nav_real_debrid);
        main.findViewById(R.id.btn_login).performClick();
        // Login starts asynchronously, so the test waits until the pending section holding the
        // user code is shown.
        waitFor(() -> shown(R.id.auth_pending_section));
        String userCode = text(R.id.tv_user_code);

        main.findViewById(R.id.btn_open_browser).performClick();
        // Robolectric only records the intent, so no browser starts and the test approves the code
        // itself.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://real-debrid.com/device?code=" + userCode, browser.getDataString());

        // One poll before approval is pending, the next after it logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        approve(userCode);
        // Each check moves the looper clock on by 5 seconds so that the next poll runs, and the
        // wait repeats until the account section appears.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return shown(R.id.account_info_section);
        });
        assertEquals("standin_viewer", text(R.id.tv_username));
        assertEquals("viewer@mail.example", text(R.id.tv_email));
        assertEquals("Account: premium", text(R.id.tv_account_type));
        assertEquals("Points: 1250", text(R.id.tv_points));

        // A token with an hour or less left is renewed when the main screen starts.
        SharedPreferences prefs = main.getSharedPreferences("real_debrid_prefs", Context.MODE_PRIVATE);
        // The token is read before a second MainActivity starts. The wait ends once the stored
        // token differs. The old token serves as the fallback, so a removed key never ends the
        // wait.
        String token = prefs.getString("access_token", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !token.equals(prefs.getString("access_token", token)));

        // Logout takes effect at once: the login section and the stored login state are checked
        // right after the click.
        main.findViewById(R.id.btn_logout).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_section).getVisibility());
        assertFalse(new RealDebridManager(main).isLoggedIn());
    }

    @Test
    public void premiumizeRefusesEmptyAndWrongKeysAndLogsInWithGoodOne() {
        open(R.id.nav_premiumize);
        TextView apiKey = main.findViewById(R.id.et_api_key);
        main.findViewById(R.id.btn_login).performClick();
        // An empty key is refused with a toast before any request is made.
        assertEquals("Please enter your API key", ShadowToast.getTextOfLatestToast());

        apiKey.setText("wrongkey");
        main.findViewById(R.id.btn_login).performClick();
        // The button stays disabled during the request. Its re-enabling shows the failure was
        // handled before the toast is read.
        waitFor(() -> main.findViewById(R.id.btn_login).isEnabled());
        assertEquals("Login failed: Not logged in. Please log in with a valid API key.", ShadowToast.getTextOfLatestToast());
        assertFalse(new PremiumizeManager(main).isLoggedIn());

        apiKey.setText("pmstandinkey0001");
        main.findViewById(R.id.btn_login).performClick();
        // A good key swaps the login section for the account details.
        waitFor(() -> shown(R.id.account_info_section));
        assertEquals("Status: success", text(R.id.tv_account_status));
        assertEquals("Customer ID: 1234567", text(R.id.tv_customer_id));
        assertEquals("Space used: 5.0%", text(R.id.tv_space_used));
        assertEquals("Traffic used: 18.0%", text(R.id.tv_traffic_used));
        assertFalse(shown(R.id.login_section));
    }
}

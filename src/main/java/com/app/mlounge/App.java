/*
 * Sets up the whole process: forces dark mode and, on a single background thread, fetches a JSON
 * version record once per process start and compares it with the installed version code. A newer
 * server version is kept as a pending update. Otherwise, a version newer than the one last
 * recorded in shared preferences becomes a pending changelog and is recorded at once. Callers read
 * and clear these through the static instance, and the same preferences file also holds the
 * Renmetra on/off flag.
 */
package com.app.mlounge;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.app.mlounge.models.VersionInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static App instance;
    private ExecutorService executorService;
    /**
     * The check writes these two fields from the executor thread once it finishes; both stay null
     * until then, so a caller that asks too early sees nothing pending.
     */
    private VersionInfo pendingChangelog;
    private VersionInfo pendingUpdate;
    /**
     * The last version record fetched from the server, kept for the drawer's changelog item.
     */
    private VersionInfo latestVersionInfo;

    private static final String VERSION_URL = "https://updates.example/v/version.json";
    private static final String PREFS_NAME = "app_settings";
    private static final String KEY_LAST_VERSION = "last_seen_version";

    private static final String KEY_RENMETRA_ENABLED = "renmetra_enabled";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Android refuses network access on the main thread, so the version fetch runs on this
        // single worker thread.
        executorService = Executors.newSingleThreadExecutor();

        configureNightMode();
        checkForChangelog();
    }

    public static App getInstance() {
        return instance;
    }

    private void configureNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    private void checkForChangelog() {
        Log.d("App", "Starting changelog check...");
        executorService.execute(() -> {
            try {
                URL url = new URL(VERSION_URL);
                Log.d("App", "Connecting to: " + VERSION_URL);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Ten-second connect and read limits; a timeout throws into the catch and leaves
                // nothing pending.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                int responseCode = connection.getResponseCode();
                Log.d("App", "Response code: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder response = new StringBuilder();
                    // Lines are joined without newlines, which does not affect the JSON parsing.
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    }

                    String jsonResponse = response.toString();
                    Log.d("App", "JSON Response: " + jsonResponse);

                    JSONObject json = new JSONObject(jsonResponse);
                    // Version and Changelog are required, and getInt and getString throw if either
                    // is missing; UpdateURL is optional and null when absent.
                    int version = json.getInt("Version");
                    String changelog = json.getString("Changelog");
                    String updateURL = json.optString("UpdateURL", null);

                    Log.d("App", "Parsed - Version: " + version + ", UpdateURL: " + updateURL);

                    VersionInfo versionInfo = new VersionInfo(version, changelog, updateURL);
                    latestVersionInfo = versionInfo;

                    int currentVersion = getCurrentAppVersion();
                    Log.d("App", "Current app version: " + currentVersion + ", Server version: " + version);

                    // With server 12 and installed 11 the record becomes a pending update. With
                    // server 11, installed 11 and last seen 10 it becomes a pending changelog, and
                    // 11 is stored, so the next start shows nothing.
                    if (version > currentVersion) {
                        pendingUpdate = versionInfo;
                        Log.d("App", "Update available! Storing pending update.");
                    } else {
                        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        int lastSeenVersion = prefs.getInt(KEY_LAST_VERSION, 0);

                        if (version > lastSeenVersion) {
                            pendingChangelog = versionInfo;
                            Log.d("App", "New changelog detected! Storing pending changelog.");
                            // The version is recorded as seen when it is detected, before any
                            // caller reads pendingChangelog.
                            prefs.edit().putInt(KEY_LAST_VERSION, version).apply();
                        } else {
                            Log.d("App", "No new version or changelog.");
                        }
                    }
                } else {
                    Log.e("App", "Failed to fetch changelog. Response code: " + responseCode);
                }

                connection.disconnect();
            } catch (Exception e) {
                // Network and JSON errors are only logged, leaving both pending fields unset.
                Log.e("App", "Error checking changelog: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Returns 0 when the package lookup fails, which makes any positive server version count as an
     * update.
     */
    private int getCurrentAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("App", "Failed to get app version", e);
            return 0;
        }
    }

    public VersionInfo getPendingChangelog() {
        return pendingChangelog;
    }

    /**
     * Clearing after display keeps the same record from being offered twice in this process.
     */
    public void clearPendingChangelog() {
        pendingChangelog = null;
    }

    public VersionInfo getPendingUpdate() {
        return pendingUpdate;
    }

    public void clearPendingUpdate() {
        pendingUpdate = null;
    }

    public VersionInfo getLatestVersionInfo() {
        return latestVersionInfo;
    }

    public void enableRenmetra() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_RENMETRA_ENABLED, true).apply();
    }

    public void disableRenmetra() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_RENMETRA_ENABLED, false).apply();
    }

    /**
     * A flag that was never written reads as false.
     */
    public boolean isRenmetraEnabled() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(KEY_RENMETRA_ENABLED, false);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }
}

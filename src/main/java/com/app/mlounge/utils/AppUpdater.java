/*
 * Fetches an APK with HttpURLConnection on a single worker thread, writes it under the cache
 * directory and opens the system installer on it. downloadAndInstall runs download on the executor
 * and posts each outcome back through mainHandler; progress steps are posted the same way from
 * inside the copy loop. The listener is read when each posted task runs, not when it is posted.
 * shutdown clears the listener and interrupts the worker, after which the executor accepts no new
 * downloads.
 */
package com.app.mlounge.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an update APK on a background thread into the cache directory and hands it to the
 * package installer through the app's FileProvider (xml/provider_paths). Listener calls arrive on
 * the main thread.
 */
public class AppUpdater {
    private static final String TAG = "AppUpdater";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public interface DownloadListener {
        /** Percent downloaded, 0..100. */
        void onProgressUpdate(int progress);

        void onDownloadComplete(File file);

        void onDownloadError(String error);
    }

    private final Activity activity;
    /**
     * One thread, so downloads queue behind each other instead of writing update.apk at the same
     * time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when each posted call runs, so nothing reaches a listener dropped by shutdown.
     */
    private DownloadListener listener;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the download; on success the installer is opened, on any failure onDownloadError
     * gets the message.
     */
    public void downloadAndInstall(String url) {
        executor.execute(() -> {
            try {
                File apk = download(url);
                mainHandler.post(() -> {
                    if (listener == null) {
                        return;
                    }
                    listener.onDownloadComplete(apk);
                    install(apk);
                });
            } catch (Exception e) {
                Log.e(TAG, "Download failed: " + url, e);
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onDownloadError(message);
                    }
                });
            }
        });
    }

    private File download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for any single read; a stalled transfer throws and
        // ends in onDownloadError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned HTTP " + responseCode);
            }
            // -1 when the server sends no length; progress then jumps to 100 at the end.
            long total = connection.getContentLengthLong();
            File dir = new File(activity.getCacheDir(), "updates");
            // The result is ignored, since an existing directory also returns false; a real
            // failure shows up when the FileOutputStream opens.
            dir.mkdirs();
            // A fixed name, so each download overwrites the previous APK.
            File apk = new File(dir, "update.apk");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // shutdownNow interrupts the worker, and this check runs after each read
                    // returns; a read already blocked still waits for data or the timeout.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("Download cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Example: 3,000,000 of 12,000,000 bytes gives 25; the long arithmetic
                        // matters because done * 100 would pass the int range above about 21 MB.
                        int percent = (int) (done * 100 / total);
                        // Posted only when the whole percent changes, so at most 101 progress
                        // posts reach the main thread.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
                // Sent only when the loop did not already report 100, as with an unknown length.
                if (lastPercent != 100) {
                    postProgress(100);
                }
            }
            return apk;
        } finally {
            connection.disconnect();
        }
    }

    private void postProgress(int percent) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onProgressUpdate(percent);
            }
        });
    }

    private void install(File apk) {
        // The authority must match a provider declared for this package with the ".provider"
        // suffix, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No package installer", e);
            // This runs inside the posted task after its null check, so listener is set here.
            listener.onDownloadError("No package installer found");
        }
    }

    /**
     * Stops a running download and drops the listener.
     */
    public void shutdown() {
        listener = null;
        executor.shutdownNow();
    }
}

/*
 * Shows an app-update dialog whose version number and changelog come from the fragment's
 * arguments, and whose update button hands the download URL to an AppUpdater. The updater's
 * listener is set once in onCreate. It drives the progress bar and percent text, logs completion,
 * and on error shows a toast and dismisses the dialog. The view fields are filled only in
 * onCreateDialog, so the progress callback checks them for null. The updater is shut down in
 * onDestroy.
 */
package com.app.mlounge.ui.update;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.R;
import com.app.mlounge.models.VersionInfo;
import com.app.mlounge.utils.AppUpdater;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {
    private static final String ARG_VERSION_INFO = "versionInfo";

    /**
     * Rebuilt in onCreate from the three argument values, and left null when no arguments were
     * set; onCreateDialog and startUpdate both check for that.
     */
    private VersionInfo versionInfo;
    private AppUpdater appUpdater;

    // UI Components
    private LinearLayout progressLayout;
    /**
     * buttonLayout and progressLayout swap visibility in startUpdate: the button row is hidden and
     * the progress row is shown in its place.
     */
    private LinearLayout buttonLayout;
    private TextView downloadStatus;
    private ProgressBar downloadProgress;
    private TextView progressPercent;
    private Button updateButton;

    /**
     * The VersionInfo is split into three bundle entries that onCreate reads back under the same
     * keys, so renaming a key in only one place leaves that value at 0 or null.
     */
    public static UpdateDialogFragment newInstance(VersionInfo versionInfo) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putInt("version", versionInfo.getVersion());
        args.putString("changelog", versionInfo.getChangelog());
        args.putString("updateURL", versionInfo.getUpdateURL());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int version = getArguments().getInt("version");
            String changelog = getArguments().getString("changelog");
            String updateURL = getArguments().getString("updateURL");
            versionInfo = new VersionInfo(version, changelog, updateURL);
        }

        // The updater and its listener are in place from onCreate, before any button press, so the
        // listener is already set when startUpdate begins a download.
        appUpdater = new AppUpdater(requireActivity());
        setupDownloadListener();
    }

    private void setupDownloadListener() {
        appUpdater.setDownloadListener(new AppUpdater.DownloadListener() {
            @Override
            public void onProgressUpdate(int progress) {
                // Progress can arrive before onCreateDialog has found the views, and such updates
                // are dropped.
                if (downloadProgress != null && progressPercent != null) {
                    downloadProgress.setProgress(progress);
                    progressPercent.setText(progress + "%");

                    // At 100 the status text switches to installing; any value above 100 takes the
                    // same path.
                    if (progress >= 100) {
                        downloadStatus.setText("Installing...");
                    }
                }
            }

            @Override
            public void onDownloadComplete(File file) {
                Log.d("UpdateDialog", "Download complete, opening installer");
            }

            @Override
            public void onDownloadError(String error) {
                Log.e("UpdateDialog", "Download error: " + error);
                Toast.makeText(requireContext(), "Update failed: " + error, Toast.LENGTH_LONG).show();
                // The dialog closes after every download error, once the toast has been shown.
                dismiss();
            }
        });
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView below.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_update, null);

        // Get UI components
        TextView versionText = view.findViewById(R.id.version_info);
        TextView changelogText = view.findViewById(R.id.changelog_text);
        progressLayout = view.findViewById(R.id.progress_layout);
        buttonLayout = view.findViewById(R.id.button_layout);
        downloadStatus = view.findViewById(R.id.download_status);
        downloadProgress = view.findViewById(R.id.download_progress);
        progressPercent = view.findViewById(R.id.progress_percent);
        updateButton = view.findViewById(R.id.update_button);

        // Set data
        if (this.versionInfo != null) {
            // Version number is shown with every "0" turned into "."
            String versionString = String.valueOf(this.versionInfo.getVersion());
            versionString = versionString.replace("0", ".");
            // For example, version 102 becomes "1.2" and the text reads "Version 1.2".
            versionText.setText("Version " + versionString);
            changelogText.setText(this.versionInfo.getChangelog());
        }

        // Set up button click listener
        updateButton.setOnClickListener(v -> startUpdate());

        builder.setView(view);
        AlertDialog dialog = builder.create();

        // Prevent dismissing by touching outside
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void startUpdate() {
        // With no URL there is nothing to download, so the dialog stays as it is and the button is
        // still shown.
        if (versionInfo == null || versionInfo.getUpdateURL() == null) {
            Toast.makeText(requireContext(), "Update URL not available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Show progress UI
        progressLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);

        // Prevent dialog from being dismissed during download
        setCancelable(false);

        Log.d("UpdateDialog", "Starting download from: " + versionInfo.getUpdateURL());

        // Start download
        appUpdater.downloadAndInstall(versionInfo.getUpdateURL());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The updater's shutdown runs when the fragment is destroyed, whether or not a download
        // was started; the null check covers a destroy that comes without a completed onCreate.
        if (appUpdater != null) {
            appUpdater.shutdown();
        }
    }
}

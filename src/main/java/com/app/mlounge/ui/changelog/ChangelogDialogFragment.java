/*
 * Shows one version's changelog in a modal dialog. A VersionInfo is split into plain Bundle values
 * in newInstance and rebuilt in onCreate, and onCreateDialog puts it into the inflated layout.
 * This split means the fragment can be rebuilt by the framework from its arguments alone. The
 * dialog closes through its own button, and touching outside it does not close it.
 */
package com.app.mlounge.ui.changelog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.R;
import com.app.mlounge.models.VersionInfo;

/**
 * Dialog to display a version's changelog
 */
public class ChangelogDialogFragment extends DialogFragment {
    
    private static final String ARG_VERSION_INFO = "versionInfo";
    private VersionInfo versionInfo;
    
    /**
     * The version number and changelog text go into the arguments Bundle under the keys "version"
     * and "changelog". onCreate reads them back under the same keys, so the two methods must keep
     * those keys in step.
     */
    public static ChangelogDialogFragment newInstance(VersionInfo versionInfo) {
        ChangelogDialogFragment fragment = new ChangelogDialogFragment();
        Bundle args = new Bundle();
        // Store version info fields directly as Bundle supports these types
        args.putInt("version", versionInfo.getVersion());
        args.putString("changelog", versionInfo.getChangelog());
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, versionInfo stays null and the dialog shows whatever the layout's
        // text views hold by default.
        if (getArguments() != null) {
            // Reconstruct VersionInfo from bundle fields
            int version = getArguments().getInt("version");
            String changelog = getArguments().getString("changelog");
            versionInfo = new VersionInfo(version, changelog);
        }
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // The root is null because the AlertDialog supplies the parent once setView attaches this
        // view.
        View dialogView = inflater.inflate(R.layout.dialog_changelog, null);
        
        TextView versionText = dialogView.findViewById(R.id.version_text);
        TextView changelogText = dialogView.findViewById(R.id.changelog_text);
        Button closeButton = dialogView.findViewById(R.id.close_button);
        
        if (versionInfo != null) {
            String versionStr = String.valueOf(versionInfo.getVersion());
            // The version is shown with every 0 digit turned into a dot, so 102 becomes "Version
            // 1.2".
            versionText.setText("Version " + versionStr.replace("0", "."));
            changelogText.setText(versionInfo.getChangelog());
        }
        
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        // Only the close button, or a cancel such as the back key, can dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }
}

/*
 * Binds the dialog_changelog layout to typed public fields: a LinearLayout with two TextViews and
 * a close Button. Either inflate overload creates the tree, or bind wraps an existing one. Every
 * path runs the same three checked lookups in bind.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * ViewBinding for {@code dialog_changelog.xml}.
 */
public final class DialogChangelogBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView changelogText;
    public final Button closeButton;
    public final TextView versionText;

    private DialogChangelogBinding(
            LinearLayout rootView,
            TextView changelogText,
            Button closeButton,
            TextView versionText) {
        this.rootView = rootView;
        this.changelogText = changelogText;
        this.closeButton = closeButton;
        this.versionText = versionText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static DialogChangelogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangelogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach. When attachToParent is true, the explicit addView needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_changelog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogChangelogBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so a break leaves it pointing at the view that was
        // not found.
        int id;
        missingId: {
        id = R.id.changelog_text;
        TextView changelogText = ViewBindings.findChildViewById(view, id);
        if (changelogText == null) break missingId;
        id = R.id.close_button;
        Button closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton == null) break missingId;
        id = R.id.version_text;
        TextView versionText = ViewBindings.findChildViewById(view, id);
        if (versionText == null) break missingId;

        // Reached only when changelog_text, close_button and version_text all exist; the cast
        // needs a LinearLayout root.
        return new DialogChangelogBinding(
                (LinearLayout) view,
                changelogText,
                closeButton,
                versionText);
        }
        // For instance, a layout missing only close_button passes the first lookup and breaks on
        // the second. The exception reports R.id.close_button by resource name, and version_text
        // is never searched.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_live_tv_filter layout to typed public fields: a ScrollView with one Spinner and
 * apply, cancel and reset Buttons. Every path to an instance passes through bind. bind looks up
 * the four children in order and throws with the name of the first one it cannot find.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * ViewBinding for {@code dialog_live_tv_filter.xml}.
 */
public final class DialogLiveTvFilterBinding implements ViewBinding {

    private final ScrollView rootView;
    public final Button applyButton;
    public final Button cancelButton;
    public final Spinner filterSpinner;
    public final Button resetButton;

    private DialogLiveTvFilterBinding(
            ScrollView rootView,
            Button applyButton,
            Button cancelButton,
            Spinner filterSpinner,
            Button resetButton) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.filterSpinner = filterSpinner;
        this.resetButton = resetButton;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static DialogLiveTvFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params, so the caller must place getRoot()
        // in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLiveTvFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the next line, which needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_live_tv_filter, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogLiveTvFilterBinding bind(@NonNull View view) {
        // id is assigned before each lookup so the error path knows which id failed.
        int id;
        missingId: {
        id = R.id.apply_button;
        Button applyButton = ViewBindings.findChildViewById(view, id);
        if (applyButton == null) break missingId;
        id = R.id.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) break missingId;
        id = R.id.filter_spinner;
        Spinner filterSpinner = ViewBindings.findChildViewById(view, id);
        if (filterSpinner == null) break missingId;
        id = R.id.reset_button;
        Button resetButton = ViewBindings.findChildViewById(view, id);
        if (resetButton == null) break missingId;

        // Every lookup has succeeded at this point; the cast expects view to be a ScrollView.
        return new DialogLiveTvFilterBinding(
                (ScrollView) view,
                applyButton,
                cancelButton,
                filterSpinner,
                resetButton);
        }
        // Example: a layout without filter_spinner finds apply_button and cancel_button, then
        // breaks on the third lookup with id set to R.id.filter_spinner. The message names that
        // resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

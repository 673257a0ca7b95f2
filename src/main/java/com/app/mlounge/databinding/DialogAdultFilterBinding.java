/*
 * Binds the dialog_adult_filter layout to typed public fields: a ScrollView holding a category
 * Spinner and apply, cancel and reset Buttons. Callers get an instance from either inflate
 * overload or from bind on an existing view, and every path goes through bind. bind looks up the
 * four children in a fixed order and builds a binding only when every one of them is present.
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
 * ViewBinding for {@code dialog_adult_filter.xml}.
 */
public final class DialogAdultFilterBinding implements ViewBinding {

    private final ScrollView rootView;
    public final Button applyButton;
    public final Button cancelButton;
    public final Spinner categorySpinner;
    public final Button resetButton;

    private DialogAdultFilterBinding(
            ScrollView rootView,
            Button applyButton,
            Button cancelButton,
            Spinner categorySpinner,
            Button resetButton) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.categorySpinner = categorySpinner;
        this.resetButton = resetButton;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static DialogAdultFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdultFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching keeps its layout params. The addView that
        // follows needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_adult_filter, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogAdultFilterBinding bind(@NonNull View view) {
        // id is set before each lookup, so when a lookup returns null and breaks out of the
        // labeled block, id names the view that was missing.
        int id;
        missingId: {
        id = R.id.apply_button;
        Button applyButton = ViewBindings.findChildViewById(view, id);
        if (applyButton == null) break missingId;
        id = R.id.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) break missingId;
        id = R.id.category_spinner;
        Spinner categorySpinner = ViewBindings.findChildViewById(view, id);
        if (categorySpinner == null) break missingId;
        id = R.id.reset_button;
        Button resetButton = ViewBindings.findChildViewById(view, id);
        if (resetButton == null) break missingId;

        return new DialogAdultFilterBinding(
                (ScrollView) view,
                applyButton,
                cancelButton,
                categorySpinner,
                resetButton);
        }
        // Example: if the layout lacks reset_button, the first three lookups succeed and id is set
        // to R.id.reset_button. The break then skips the return, and the exception reports that
        // resource name. If several views are missing, the first one in lookup order is reported.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

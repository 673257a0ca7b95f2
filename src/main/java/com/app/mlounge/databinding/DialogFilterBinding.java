/*
 * Binds the dialog_filter layout to typed public fields: a ScrollView with a SwitchCompat, genre,
 * sort and year Spinners, and apply, cancel and reset Buttons. Both inflate overloads inflate the
 * layout and pass the root to bind. bind checks the seven children one by one and builds the
 * binding only when none is missing.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * ViewBinding for {@code dialog_filter.xml}.
 */
public final class DialogFilterBinding implements ViewBinding {

    private final ScrollView rootView;
    /**
     * The view found for adult_checkbox is assigned as a SwitchCompat, so a view of another type
     * under that id makes bind throw ClassCastException.
     */
    public final SwitchCompat adultCheckbox;
    public final Button applyButton;
    public final Button cancelButton;
    public final Spinner genreSpinner;
    public final Button resetButton;
    public final Spinner sortSpinner;
    public final Spinner yearSpinner;

    private DialogFilterBinding(
            ScrollView rootView,
            SwitchCompat adultCheckbox,
            Button applyButton,
            Button cancelButton,
            Spinner genreSpinner,
            Button resetButton,
            Spinner sortSpinner,
            Spinner yearSpinner) {
        this.rootView = rootView;
        this.adultCheckbox = adultCheckbox;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.genreSpinner = genreSpinner;
        this.resetButton = resetButton;
        this.sortSpinner = sortSpinner;
        this.yearSpinner = yearSpinner;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form that inflates a root which gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach; the next line does, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_filter, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogFilterBinding bind(@NonNull View view) {
        int id;
        // Lookups run from adult_checkbox first to year_spinner last. A null result breaks out
        // with id still naming the view that was just searched.
        missingId: {
        id = R.id.adult_checkbox;
        SwitchCompat adultCheckbox = ViewBindings.findChildViewById(view, id);
        if (adultCheckbox == null) break missingId;
        id = R.id.apply_button;
        Button applyButton = ViewBindings.findChildViewById(view, id);
        if (applyButton == null) break missingId;
        id = R.id.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) break missingId;
        id = R.id.genre_spinner;
        Spinner genreSpinner = ViewBindings.findChildViewById(view, id);
        if (genreSpinner == null) break missingId;
        id = R.id.reset_button;
        Button resetButton = ViewBindings.findChildViewById(view, id);
        if (resetButton == null) break missingId;
        id = R.id.sort_spinner;
        Spinner sortSpinner = ViewBindings.findChildViewById(view, id);
        if (sortSpinner == null) break missingId;
        id = R.id.year_spinner;
        Spinner yearSpinner = ViewBindings.findChildViewById(view, id);
        if (yearSpinner == null) break missingId;

        // Built only after all seven lookups have returned views; the cast needs view to be a
        // ScrollView.
        return new DialogFilterBinding(
                (ScrollView) view,
                adultCheckbox,
                applyButton,
                cancelButton,
                genreSpinner,
                resetButton,
                sortSpinner,
                yearSpinner);
        }
        // Trace: with sort_spinner missing, five lookups succeed and id becomes R.id.sort_spinner.
        // The break skips construction, the message carries that resource name, and year_spinner
        // is never looked up.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

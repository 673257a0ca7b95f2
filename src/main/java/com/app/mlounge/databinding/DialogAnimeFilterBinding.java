/*
 * Binds the dialog_anime_filter layout to typed public fields: a ScrollView with genre, language,
 * sort, status and type Spinners plus apply, cancel and reset Buttons. Both inflate overloads and
 * direct calls end in bind. bind looks up all eight children in a fixed order and constructs the
 * binding only once every lookup has returned a view.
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
 * ViewBinding for {@code dialog_anime_filter.xml}.
 */
public final class DialogAnimeFilterBinding implements ViewBinding {

    private final ScrollView rootView;
    public final Button applyButton;
    public final Button cancelButton;
    public final Spinner genreSpinner;
    public final Spinner languageSpinner;
    public final Button resetButton;
    public final Spinner sortSpinner;
    public final Spinner statusSpinner;
    public final Spinner typeSpinner;

    /**
     * The constructor is private, so the only way to get an instance is through bind and its
     * checks.
     */
    private DialogAnimeFilterBinding(
            ScrollView rootView,
            Button applyButton,
            Button cancelButton,
            Spinner genreSpinner,
            Spinner languageSpinner,
            Button resetButton,
            Spinner sortSpinner,
            Spinner statusSpinner,
            Spinner typeSpinner) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.genreSpinner = genreSpinner;
        this.languageSpinner = languageSpinner;
        this.resetButton = resetButton;
        this.sortSpinner = sortSpinner;
        this.statusSpinner = statusSpinner;
        this.typeSpinner = typeSpinner;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static DialogAnimeFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, nothing is attached and no parent layout params are applied to the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAnimeFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent false keeps the inflater from attaching. The next line attaches by hand,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_anime_filter, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogAnimeFilterBinding bind(@NonNull View view) {
        int id;
        // Lookups run in alphabetical order of the field names. If several views are missing, the
        // error names the first in this order, for example genre_spinner before type_spinner.
        missingId: {
        id = R.id.apply_button;
        Button applyButton = ViewBindings.findChildViewById(view, id);
        if (applyButton == null) break missingId;
        id = R.id.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) break missingId;
        id = R.id.genre_spinner;
        Spinner genreSpinner = ViewBindings.findChildViewById(view, id);
        if (genreSpinner == null) break missingId;
        id = R.id.language_spinner;
        Spinner languageSpinner = ViewBindings.findChildViewById(view, id);
        if (languageSpinner == null) break missingId;
        id = R.id.reset_button;
        Button resetButton = ViewBindings.findChildViewById(view, id);
        if (resetButton == null) break missingId;
        id = R.id.sort_spinner;
        Spinner sortSpinner = ViewBindings.findChildViewById(view, id);
        if (sortSpinner == null) break missingId;
        id = R.id.status_spinner;
        Spinner statusSpinner = ViewBindings.findChildViewById(view, id);
        if (statusSpinner == null) break missingId;
        id = R.id.type_spinner;
        Spinner typeSpinner = ViewBindings.findChildViewById(view, id);
        if (typeSpinner == null) break missingId;

        // Reached only after all eight lookups are non-null; the cast requires view to be a
        // ScrollView.
        return new DialogAnimeFilterBinding(
                (ScrollView) view,
                applyButton,
                cancelButton,
                genreSpinner,
                languageSpinner,
                resetButton,
                sortSpinner,
                statusSpinner,
                typeSpinner);
        }
        // Traced example: a layout lacking status_spinner clears six lookups and sets id to
        // R.id.status_spinner. It breaks before type_spinner is searched and throws with that
        // resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

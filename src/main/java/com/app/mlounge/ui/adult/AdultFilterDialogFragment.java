/*
 * A dialog that lets the user pick one category from a spinner and reports the choice back through
 * FilterListener. newInstance packs the category list and the current choice into the fragment
 * arguments, and onCreate reads them back into fields. onCreateDialog then inflates the layout,
 * fills the spinner, preselects the current category and wires the three buttons. The caller sets
 * the listener with setFilterListener; with no listener, Apply only closes the dialog.
 */
package com.app.mlounge.ui.adult;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.R;

import java.util.ArrayList;
import java.util.List;

public class AdultFilterDialogFragment extends DialogFragment {
    private static final String ARG_CATEGORIES = "categories";
    private static final String ARG_SELECTED_CATEGORY = "selectedCategory";

    private List<String> categories;
    private String selectedCategory;
    private FilterListener filterListener;

    private Spinner categorySpinner;

    public interface FilterListener {
        void onFiltersApplied(String category);
    }

    /**
     * Copies the list because Bundle stores string lists only as ArrayList; selectedCategory may
     * be null, which leaves the spinner on its first item.
     */
    public static AdultFilterDialogFragment newInstance(List<String> categories, String selectedCategory) {
        AdultFilterDialogFragment fragment = new AdultFilterDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_CATEGORIES, new ArrayList<>(categories));
        args.putString(ARG_SELECTED_CATEGORY, selectedCategory);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment is built without newInstance; then both
        // fields stay null and the spinner gets no adapter.
        if (getArguments() != null) {
            categories = getArguments().getStringArrayList(ARG_CATEGORIES);
            selectedCategory = getArguments().getString(ARG_SELECTED_CATEGORY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_adult_filter, null);

        // Order matters: the spinner must be found before the adapter is set, and the adapter must
        // exist before setCurrentSelection can look up a position.
        initViews(view);
        setupSpinner();
        setCurrentSelection();
        setupButtons(view);

        builder.setView(view);
        return builder.create();
    }

    private void initViews(View view) {
        categorySpinner = view.findViewById(R.id.category_spinner);
    }

    private void setupSpinner() {
        // With no categories, no adapter is set, so setCurrentSelection does nothing and Apply
        // reports null.
        if (categories != null && !categories.isEmpty()) {
            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(requireContext(),
                    R.layout.spinner_item, categories);
            categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            categorySpinner.setAdapter(categoryAdapter);
        }
    }

    private void setCurrentSelection() {
        if (selectedCategory != null && categorySpinner.getAdapter() != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) categorySpinner.getAdapter();
            // getPosition matches by equals, so the name must match exactly; for ["a","b"] and "b"
            // this gives 1, while an unknown name gives -1 and leaves the first item selected.
            int categoryPosition = adapter.getPosition(selectedCategory);
            if (categoryPosition >= 0) {
                categorySpinner.setSelection(categoryPosition);
            }
        }
    }

    private void setupButtons(View view) {
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button resetButton = view.findViewById(R.id.reset_button);
        Button applyButton = view.findViewById(R.id.apply_button);

        // Cancel and Reset never notify the listener; only Apply does, so a reset has no effect
        // unless Apply follows.
        cancelButton.setOnClickListener(v -> dismiss());
        resetButton.setOnClickListener(v -> categorySpinner.setSelection(0)); // Reset to first category
        applyButton.setOnClickListener(v -> {
            applyFilters();
            dismiss();
        });
    }

    /**
     * Reports the selected item as text, or null when the spinner has no adapter or no items.
     */
    private void applyFilters() {
        String selectedCategoryResult = null;
        
        // Get selected category
        if (categorySpinner.getSelectedItem() != null) {
            selectedCategoryResult = categorySpinner.getSelectedItem().toString();
        }
        
        // Notify listener
        if (filterListener != null) {
            filterListener.onFiltersApplied(selectedCategoryResult);
        }
    }
}

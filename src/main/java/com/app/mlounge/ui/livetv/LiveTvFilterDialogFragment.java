/*
 * Shows a dialog where the user picks one channel filter from a spinner and reports the pick
 * through a listener. newInstance stores the current filter and the letter list as arguments, and
 * onCreate reads them back. onCreateDialog then builds the spinner options, preselects the current
 * filter and wires the buttons. Apply turns the chosen label into a filter value and reports it
 * before dismissing. Reset only moves the spinner, and Cancel closes the dialog without reporting.
 * The listener is kept only in a field set by setFilterListener, not in the arguments.
 */
package com.app.mlounge.ui.livetv;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.R;

import java.util.ArrayList;
import java.util.List;

public class LiveTvFilterDialogFragment extends DialogFragment {
    
    private static final String ARG_SELECTED_FILTER = "selectedFilter";
    private static final String ARG_AVAILABLE_LETTERS = "availableLetters";
    
    private String selectedFilter;
    private List<String> availableLetters;
    /**
     * Stays null unless the caller calls setFilterListener after creating the fragment; while
     * null, Apply reports nothing.
     */
    private FilterListener filterListener;
    
    // Views
    private Spinner filterSpinner;
    
    public interface FilterListener {
        void onFiltersApplied(String filter);
    }
    
    public static LiveTvFilterDialogFragment newInstance(String selectedFilter, List<String> availableLetters) {
        LiveTvFilterDialogFragment fragment = new LiveTvFilterDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SELECTED_FILTER, selectedFilter);
        // The Bundle takes an ArrayList, so the list is copied into one. A null list becomes an
        // empty list, which leaves the spinner with only the two fixed options.
        args.putStringArrayList(ARG_AVAILABLE_LETTERS, availableLetters != null ? new ArrayList<>(availableLetters) : new ArrayList<>());
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is built without newInstance. Both fields then
        // stay null, so only the fixed options appear and nothing is preselected.
        if (getArguments() != null) {
            selectedFilter = getArguments().getString(ARG_SELECTED_FILTER);
            availableLetters = getArguments().getStringArrayList(ARG_AVAILABLE_LETTERS);
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The root is null because the AlertDialog supplies the parent when the view is set.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_live_tv_filter, null);
        
        // The order matters: initViews sets filterSpinner, which setupSpinner needs, and
        // setCurrentSelection reads the adapter that setupSpinner installs.
        initViews(view);
        setupSpinner();
        setCurrentSelection();
        setupButtons(view);
        
        builder.setView(view);
        return builder.create();
    }
    
    private void initViews(View view) {
        filterSpinner = view.findViewById(R.id.filter_spinner);
    }
    
    private void setupSpinner() {
        // Positions are fixed: 0 is "All Channels", 1 is the "#" option, and the letters follow
        // from 2 in the given order. For example, ["A","B"] puts "B" at 3. Reset relies on 0 and
        // setCurrentSelection relies on 1.
        List<String> filterOptions = new ArrayList<>();
        filterOptions.add("All Channels");
        filterOptions.add("# (Numbers & Symbols)");
        
        // Add the available letters
        if (availableLetters != null) {
            // A duplicate letter shows up twice, and getPosition picks the first copy.
            filterOptions.addAll(availableLetters);
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), 
            R.layout.spinner_item, filterOptions);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        filterSpinner.setAdapter(adapter);
    }
    
    /**
     * Needs the adapter from setupSpinner. "#" selects "# (Numbers & Symbols)"; other filters match
     * labels with equals, so "ALL" or an unknown filter leaves "All Channels" selected.
     */
    private void setCurrentSelection() {
        if (selectedFilter != null && filterSpinner.getAdapter() != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) filterSpinner.getAdapter();
            int position = "#".equals(selectedFilter) ? 1 : adapter.getPosition(selectedFilter);
            if (position >= 0) {
                filterSpinner.setSelection(position);
            }
        }
    }
    
    private void setupButtons(View view) {
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button resetButton = view.findViewById(R.id.reset_button);
        Button applyButton = view.findViewById(R.id.apply_button);
        
        // Closes the dialog without calling the listener.
        cancelButton.setOnClickListener(v -> dismiss());
        
        // Only moves the spinner; the listener is not told until Apply.
        resetButton.setOnClickListener(v -> {
            filterSpinner.setSelection(0); // "All Channels"
        });
        
        applyButton.setOnClickListener(v -> {
            applyFilters();
            dismiss();
        });
    }
    
    /**
     * Reports the values LiveTvFragment filters on: "All Channels" as "ALL", "# (Numbers &
     * Symbols)" as "#", and a letter as its label. With no listener, nothing is reported, but
     * Apply still dismisses.
     */
    private void applyFilters() {
        if (filterListener != null) {
            String selectedFilterValue = "ALL";
            
            if (filterSpinner.getSelectedItem() != null) {
                String selected = filterSpinner.getSelectedItem().toString();
                // "All Channels" keeps "ALL"
                if (!selected.equals("All Channels")) {
                    // Any label that starts with "#" maps to "#", so the "# (Numbers & Symbols)"
                    // option reports "#". A letter label passes through unchanged, so "B" reports
                    // "B".
                    selectedFilterValue = selected.startsWith("#") ? "#" : selected;
                }
            }
            
            filterListener.onFiltersApplied(selectedFilterValue);
        }
    }
    
    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }
}

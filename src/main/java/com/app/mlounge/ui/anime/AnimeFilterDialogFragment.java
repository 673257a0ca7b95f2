/*
 * Shows a dialog with five spinners (genre, type, status, language, sort) and passes the chosen
 * display labels to a listener. newInstance packs the genre list and any earlier selections into
 * the argument Bundle, and onCreate unpacks them into fields. onCreateDialog inflates the layout
 * and then runs setupViews, setupSpinners, loadSavedState and setupButtons in that order, because
 * each step relies on the spinner references or adapters set by the one before. Apply reads every
 * spinner's current label, calls the listener and dismisses; Cancel dismisses without calling it.
 * The listener is held only in a field set through setFilterListener, never in the Bundle.
 */
package com.app.mlounge.ui.anime;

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
import java.util.Arrays;
import java.util.List;

public class AnimeFilterDialogFragment extends DialogFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads; both sides must use the same
     * constant or the value comes back null.
     */
    private static final String ARG_GENRES = "genres";
    private static final String ARG_SELECTED_GENRE = "selectedGenre";
    private static final String ARG_SELECTED_TYPE = "selectedType";
    private static final String ARG_SELECTED_STATUS = "selectedStatus";
    private static final String ARG_SELECTED_LANGUAGE = "selectedLanguage";
    private static final String ARG_SELECTED_SORT = "selectedSort";

    /**
     * Filled from the arguments in onCreate. A null selection leaves its spinner on its first
     * entry.
     */
    private List<String> genres;
    private String selectedGenre;
    private String selectedType;
    private String selectedStatus;
    private String selectedLanguage;
    private String selectedSort;

    /**
     * Assigned in setupViews during onCreateDialog, so they are null before the dialog is built.
     */
    private Spinner genreSpinner;
    private Spinner typeSpinner;
    private Spinner statusSpinner;
    private Spinner languageSpinner;
    private Spinner sortSpinner;

    /**
     * Optional; when it is null, Apply just dismisses and the choice goes nowhere.
     */
    private FilterListener filterListener;

    /**
     * Receives the spinner labels verbatim, so "no filter" arrives as strings such as "All Genres"
     * or "Default" rather than null, and the receiver has to compare against those texts.
     */
    public interface FilterListener {
        void onFiltersApplied(String genre, String type, String status, String language, String sort);
    }

    public static AnimeFilterDialogFragment newInstance(List<String> genres, String selectedGenre,
                                                        String selectedType, String selectedStatus,
                                                        String selectedLanguage, String selectedSort) {
        AnimeFilterDialogFragment fragment = new AnimeFilterDialogFragment();
        Bundle args = new Bundle();
        // A copy is taken because putStringArrayList needs an ArrayList. A null genre list becomes
        // an empty one, so the genre spinner then shows only "All Genres".
        args.putStringArrayList(ARG_GENRES, genres != null ? new ArrayList<>(genres) : new ArrayList<>());
        args.putString(ARG_SELECTED_GENRE, selectedGenre);
        args.putString(ARG_SELECTED_TYPE, selectedType);
        args.putString(ARG_SELECTED_STATUS, selectedStatus);
        args.putString(ARG_SELECTED_LANGUAGE, selectedLanguage);
        args.putString(ARG_SELECTED_SORT, selectedSort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null and every spinner opens on its first entry.
        if (getArguments() != null) {
            genres = getArguments().getStringArrayList(ARG_GENRES);
            selectedGenre = getArguments().getString(ARG_SELECTED_GENRE);
            selectedType = getArguments().getString(ARG_SELECTED_TYPE);
            selectedStatus = getArguments().getString(ARG_SELECTED_STATUS);
            selectedLanguage = getArguments().getString(ARG_SELECTED_LANGUAGE);
            selectedSort = getArguments().getString(ARG_SELECTED_SORT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // No parent is passed because the builder supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.dialog_anime_filter, null);

        // setupSpinners needs the spinners found here, and loadSavedState needs the adapters set
        // there, so this order cannot change.
        setupViews(dialogView);
        setupSpinners();
        loadSavedState();
        setupButtons(dialogView);

        builder.setView(dialogView);
        return builder.create();
    }

    private void setupViews(View view) {
        genreSpinner = view.findViewById(R.id.genre_spinner);
        typeSpinner = view.findViewById(R.id.type_spinner);
        statusSpinner = view.findViewById(R.id.status_spinner);
        languageSpinner = view.findViewById(R.id.language_spinner);
        sortSpinner = view.findViewById(R.id.sort_spinner);
    }

    /**
     * Each list starts with an "all" or "Default" label at index 0. Reset relies on that index,
     * and clearFilters sends the same labels.
     */
    private void setupSpinners() {
        // Genre Spinner
        List<String> genreList = new ArrayList<>();
        // Added ahead of the supplied genres so that index 0 means no genre filter, even when the
        // list is empty.
        genreList.add("All Genres");
        if (genres != null) {
            genreList.addAll(genres);
        }
        // Every spinner here gets an ArrayAdapter of String, which the casts in loadSavedState
        // depend on.
        ArrayAdapter<String> genreAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, genreList);
        genreAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        genreSpinner.setAdapter(genreAdapter);

        // Type Spinner
        List<String> typeList = Arrays.asList("All Types", "TV", "Movie", "OVA", "ONA", "Special");
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, typeList);
        typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        // Status Spinner
        List<String> statusList = Arrays.asList("All Status", "Finished Airing", "Currently Airing", "Not Yet Aired");
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, statusList);
        statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        // Language Spinner
        List<String> languageList = Arrays.asList("All Languages", "Sub", "Dub", "Sub & Dub");
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, languageList);
        languageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);

        // Sort Spinner
        List<String> sortList = Arrays.asList("Default", "Recently Added", "Recently Updated", "Score", "Name A-Z", "Released Date", "Most Watched");
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, sortList);
        sortAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
    }

    private void setupButtons(View view) {
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button resetButton = view.findViewById(R.id.reset_button);
        Button applyButton = view.findViewById(R.id.apply_button);

        cancelButton.setOnClickListener(v -> dismiss());

        // Only moves the selections back to index 0. It neither notifies the listener nor
        // dismisses, so the cleared values take effect only if Apply is pressed afterwards.
        resetButton.setOnClickListener(v -> {
            // Reset all spinners to first item
            genreSpinner.setSelection(0);
            typeSpinner.setSelection(0);
            statusSpinner.setSelection(0);
            languageSpinner.setSelection(0);
            sortSpinner.setSelection(0);
        });

        // applyFilters runs before dismiss so the listener gets the values from this dialog's
        // spinners.
        applyButton.setOnClickListener(v -> {
            applyFilters();
            dismiss();
        });
    }

    /**
     * getPosition finds each saved label with equals. For example, if selectedGenre is "Action"
     * but "Action" is not in the current genre list, it returns -1 and the spinner stays at index
     * 0 ("All Genres").
     */
    private void loadSavedState() {
        // Set selected values if they exist
        if (selectedGenre != null) {
            // This unchecked cast holds only because setupSpinners installed an ArrayAdapter of
            // String on this spinner.
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) genreSpinner.getAdapter();
            int position = adapter.getPosition(selectedGenre);
            if (position >= 0) {
                genreSpinner.setSelection(position);
            }
        }

        if (selectedType != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) typeSpinner.getAdapter();
            int position = adapter.getPosition(selectedType);
            if (position >= 0) {
                typeSpinner.setSelection(position);
            }
        }

        if (selectedStatus != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) statusSpinner.getAdapter();
            int position = adapter.getPosition(selectedStatus);
            if (position >= 0) {
                statusSpinner.setSelection(position);
            }
        }

        if (selectedLanguage != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) languageSpinner.getAdapter();
            int position = adapter.getPosition(selectedLanguage);
            if (position >= 0) {
                languageSpinner.setSelection(position);
            }
        }

        if (selectedSort != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) sortSpinner.getAdapter();
            int position = adapter.getPosition(selectedSort);
            if (position >= 0) {
                sortSpinner.setSelection(position);
            }
        }
    }

    private void applyFilters() {
        // getSelectedItem has an item to return because every adapter holds at least its first
        // label, and toString gives the label text itself.
        String genre = genreSpinner.getSelectedItem().toString();
        String type = typeSpinner.getSelectedItem().toString();
        String status = statusSpinner.getSelectedItem().toString();
        String language = languageSpinner.getSelectedItem().toString();
        String sort = sortSpinner.getSelectedItem().toString();

        if (filterListener != null) {
            filterListener.onFiltersApplied(genre, type, status, language, sort);
        }
    }

    /**
     * Sends the five index-0 labels, the same values Reset leaves in the spinners, without
     * touching the spinners or dismissing.
     */
    private void clearFilters() {
        if (filterListener != null) {
            filterListener.onFiltersApplied("All Genres", "All Types", "All Status", "All Languages", "Default");
        }
    }

    /**
     * Has to be called by the host; if it is never called, or the fragment is rebuilt without
     * calling it again, filterListener stays null.
     */
    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }
}

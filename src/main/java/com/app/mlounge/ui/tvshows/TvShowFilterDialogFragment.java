/*
 * Lets the user pick a genre, a year, a sort order and an adult-content flag for TV shows, then
 * reports the choice through a listener. newInstance packs the genre list and current values into
 * arguments, and onCreate unpacks them into fields. onCreateDialog then builds the view, fills the
 * spinners, restores the saved choices and wires the buttons, in that order. Sort keys map to and
 * from spinner positions through two switch tables, which must stay in step with the sort label
 * array.
 */
package com.app.mlounge.ui.tvshows;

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
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.app.mlounge.R;
import com.app.mlounge.models.Genre;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TvShowFilterDialogFragment extends DialogFragment {

    private static final String ARG_GENRES = "genres";
    private static final String ARG_SELECTED_GENRE = "selectedGenre";
    private static final String ARG_SELECTED_YEAR = "selectedYear";
    private static final String ARG_SELECTED_SORT = "selectedSort";
    private static final String ARG_INCLUDE_ADULT = "includeAdult";

    private List<Genre> genres;
    private String selectedGenre;
    /**
     * Null means no year filter; it stays null unless the year argument key is present.
     */
    private Integer selectedYear;
    private String selectedSortBy;
    private boolean includeAdult;

    private Spinner genreSpinner;
    private Spinner yearSpinner;
    private Spinner sortSpinner;
    private SwitchCompat adultCheckbox;

    /**
     * This is set through setFilterListener, not through arguments; while it is null, Apply only
     * dismisses the dialog.
     */
    private FilterListener filterListener;

    /**
     * A null genreId or year means no filter for that field; sortBy is one of the eight keys in
     * getSortByFromPosition.
     */
    public interface FilterListener {
        void onFiltersApplied(String genreId, Integer year, String sortBy, boolean includeAdult);
    }

    public static TvShowFilterDialogFragment newInstance(List<Genre> genres, String selectedGenre, 
                                                        Integer selectedYear, String selectedSortBy, 
                                                        boolean includeAdult) {
        TvShowFilterDialogFragment fragment = new TvShowFilterDialogFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so it can be stored as a Serializable, which
        // requires Genre to be serializable too.
        args.putSerializable(ARG_GENRES, new ArrayList<>(genres));
        args.putString(ARG_SELECTED_GENRE, selectedGenre);
        // The key is left out when the year is null, so onCreate can tell "no year" apart from a
        // stored int, since getInt would otherwise give 0.
        if (selectedYear != null) {
            args.putInt(ARG_SELECTED_YEAR, selectedYear);
        }
        args.putString(ARG_SELECTED_SORT, selectedSortBy);
        args.putBoolean(ARG_INCLUDE_ADULT, includeAdult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            genres = (List<Genre>) getArguments().getSerializable(ARG_GENRES);
            selectedGenre = getArguments().getString(ARG_SELECTED_GENRE);
            if (getArguments().containsKey(ARG_SELECTED_YEAR)) {
                selectedYear = getArguments().getInt(ARG_SELECTED_YEAR);
            }
            // Falls back to popularity.desc (position 0) when the key is absent or holds null, so
            // the switch in getSortPosition never receives null.
            selectedSortBy = getArguments().getString(ARG_SELECTED_SORT, "popularity.desc");
            includeAdult = getArguments().getBoolean(ARG_INCLUDE_ADULT, false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // A null parent is used because the AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_tv_filter, null);

        // Order matters: selections can only be restored after the views are found and the
        // spinners have adapters.
        initViews(view);
        setupSpinners();
        setCurrentSelections();
        setupButtons(view);

        builder.setView(view);
        return builder.create();
    }

    private void initViews(View view) {
        genreSpinner = view.findViewById(R.id.genre_spinner);
        yearSpinner = view.findViewById(R.id.year_spinner);
        sortSpinner = view.findViewById(R.id.sort_spinner);
        adultCheckbox = view.findViewById(R.id.adult_checkbox);
    }

    private void setupSpinners() {
        // Set up genre spinner
        if (genres != null && !genres.isEmpty()) {
            // With a null or empty list, the genre spinner gets no adapter, so it has no selected
            // item and applyFilters sends a null genre.
            ArrayAdapter<Genre> genreAdapter = new ArrayAdapter<>(requireContext(), 
                    R.layout.spinner_item, genres);
            genreAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            genreSpinner.setAdapter(genreAdapter);
        }

        // Set up year spinner with years from 1950 to current year
        List<String> years = new ArrayList<>();
        // Position 0 is the no-year entry, followed by years from newest to oldest; a current year
        // Y gives Y − 1950 + 2 entries in all.
        years.add("All Years");
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = currentYear; year >= 1950; year--) {
            years.add(String.valueOf(year));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.spinner_item, years);
        yearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        // Set up sort spinner
        String[] sortOptions = {
            "Popularity Descending",
            "Popularity Ascending", 
            "Rating Descending",
            "Rating Ascending",
            "First Air Date Descending",
            "First Air Date Ascending",
            "Name A-Z",
            "Name Z-A"
        };
        // The label order must match the positions used by getSortPosition and
        // getSortByFromPosition.
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
    }

    private void setCurrentSelections() {
        // Set current genre selection
        if (selectedGenre != null && genres != null) {
            // Ids are compared as strings because the selected genre arrives as a string; with no
            // match, the spinner stays on its first item.
            for (int i = 0; i < genres.size(); i++) {
                if (selectedGenre.equals(String.valueOf(genres.get(i).getId()))) {
                    genreSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Set current year selection
        if (selectedYear != null) {
            // A year outside 1950 to the current year finds no entry, so the spinner stays on All
            // Years.
            ArrayAdapter<String> yearAdapter = (ArrayAdapter<String>) yearSpinner.getAdapter();
            String yearString = String.valueOf(selectedYear);
            for (int i = 0; i < yearAdapter.getCount(); i++) {
                if (yearString.equals(yearAdapter.getItem(i))) {
                    yearSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Set current sort selection
        int sortPosition = getSortPosition(selectedSortBy);
        sortSpinner.setSelection(sortPosition);

        // Set adult content checkbox
        adultCheckbox.setChecked(includeAdult);
    }

    /**
     * Unknown keys map to 0, popularity descending; for example, vote_average.asc gives 3, the
     * Rating Ascending label.
     */
    private int getSortPosition(String sortBy) {
        switch (sortBy) {
            case "popularity.desc": return 0;
            case "popularity.asc": return 1;
            case "vote_average.desc": return 2;
            case "vote_average.asc": return 3;
            case "first_air_date.desc": return 4;
            case "first_air_date.asc": return 5;
            case "name.asc": return 6;
            case "name.desc": return 7;
            default: return 0;
        }
    }

    /**
     * Inverse of getSortPosition for positions 0 to 7; any other position, including −1 when
     * nothing is selected, gives popularity.desc.
     */
    private String getSortByFromPosition(int position) {
        switch (position) {
            case 0: return "popularity.desc";
            case 1: return "popularity.asc";
            case 2: return "vote_average.desc";
            case 3: return "vote_average.asc";
            case 4: return "first_air_date.desc";
            case 5: return "first_air_date.asc";
            case 6: return "name.asc";
            case 7: return "name.desc";
            default: return "popularity.desc";
        }
    }

    private void setupButtons(View view) {
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button resetButton = view.findViewById(R.id.reset_button);
        Button applyButton = view.findViewById(R.id.apply_button);

        cancelButton.setOnClickListener(v -> dismiss());

        // Reset only changes the controls and reports nothing until Apply is pressed; it selects
        // the first genre, All Years and popularity descending.
        resetButton.setOnClickListener(v -> {
            genreSpinner.setSelection(0);
            yearSpinner.setSelection(0);
            sortSpinner.setSelection(0);
            adultCheckbox.setChecked(false);
        });

        applyButton.setOnClickListener(v -> {
            applyFilters();
            dismiss();
        });
    }

    private void applyFilters() {
        if (filterListener != null) {
            // Get selected genre
            Genre selectedGenreObj = (Genre) genreSpinner.getSelectedItem();
            // A genre with id 0 is treated as no genre filter, the same as having no selection at
            // all.
            String genreId = selectedGenreObj != null && selectedGenreObj.getId() != 0 ? 
                    String.valueOf(selectedGenreObj.getId()) : null;

            // Get selected year
            String selectedYearString = (String) yearSpinner.getSelectedItem();
            Integer year = null;
            // This label must match the first entry added in setupSpinners; that entry becomes a
            // null year.
            if (selectedYearString != null && !selectedYearString.equals("All Years")) {
                try {
                    // Every other entry was built from an int, so parsing normally succeeds; on
                    // failure, the year stays null.
                    year = Integer.parseInt(selectedYearString);
                } catch (NumberFormatException e) {
                    // Keep year as null for invalid format
                }
            }

            // Get selected sort
            int sortPosition = sortSpinner.getSelectedItemPosition();
            String sortBy = getSortByFromPosition(sortPosition);

            // Get adult content preference
            boolean includeAdult = adultCheckbox.isChecked();

            filterListener.onFiltersApplied(genreId, year, sortBy, includeAdult);
        }
    }

    /**
     * Must be called before Apply is pressed for the chosen filters to be delivered.
     */
    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }
}

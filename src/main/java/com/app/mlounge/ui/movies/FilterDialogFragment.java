/*
 * Shows a movie filter dialog with genre, year and sort spinners and an adult-content switch,
 * seeded from the values given to newInstance and reported to a FilterListener when Apply is
 * pressed. newInstance packs the inputs into the fragment arguments, onCreate unpacks them into
 * fields, and onCreateDialog inflates the layout and then runs initViews, setupSpinners,
 * setCurrentSelections and setupButtons, each needing the views or adapters made by the step
 * before. Apply turns the widget state into a genre id string, a nullable year and a sort key,
 * passes them to the listener, then dismisses.
 */
package com.app.mlounge.ui.movies;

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

public class FilterDialogFragment extends DialogFragment {

    private static final String ARG_GENRES = "genres";
    private static final String ARG_SELECTED_GENRE = "selectedGenre";
    private static final String ARG_SELECTED_YEAR = "selectedYear";
    private static final String ARG_SELECTED_SORT = "selectedSort";
    private static final String ARG_INCLUDE_ADULT = "includeAdult";

    private Spinner genreSpinner;
    private Spinner yearSpinner;
    private Spinner sortSpinner;
    private SwitchCompat adultCheckbox;

    private List<Genre> genres;
    private String selectedGenre;
    /**
     * Null means no year filter; it is only set when the arguments hold a year key.
     */
    private Integer selectedYear;
    private String selectedSortBy;
    private boolean includeAdult;

    /**
     * Kept only in this field, not in the arguments; while it is null, Apply just dismisses
     * without reporting anything.
     */
    private FilterListener filterListener;

    public interface FilterListener {
        void onFiltersApplied(String genreId, Integer year, String sortBy, boolean includeAdult);
    }

    public static FilterDialogFragment newInstance(List<Genre> genres, String selectedGenre, 
                                                    Integer selectedYear, String selectedSortBy, 
                                                    boolean includeAdult) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList so the bundle gets a Serializable list; genres must not be null
        // here or the copy throws.
        args.putSerializable(ARG_GENRES, new ArrayList<>(genres));
        args.putString(ARG_SELECTED_GENRE, selectedGenre);
        // A null year is stored by leaving the key out, which is why onCreate checks containsKey
        // instead of reading a default int.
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
            // Bundle.getString with a default also returns the default when null was stored, so a
            // null sort key becomes popularity.desc and getSortPosition never switches on null
            // from this path.
            selectedSortBy = getArguments().getString(ARG_SELECTED_SORT, "popularity.desc");
            includeAdult = getArguments().getBoolean(ARG_INCLUDE_ADULT, false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // called.
        View view = inflater.inflate(R.layout.dialog_filter, null);

        // Order matters: selections can only be set after the views are found and the adapters
        // attached.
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
        // Genre Spinner
        if (genres != null && !genres.isEmpty()) {
            // Genres are used directly as adapter items
            ArrayAdapter<Genre> genreAdapter = new ArrayAdapter<>(
                requireContext(), R.layout.spinner_item, genres);
            genreAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            genreSpinner.setAdapter(genreAdapter);
        }

        // Year Spinner
        List<String> years = new ArrayList<>();
        // Position 0 is the no-filter entry, then years run downward, so with a current year N,
        // position 1 is N and position N-1899 is 1900.
        years.add("All Years");
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for (int i = currentYear; i >= 1900; i--) {
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(
            requireContext(), R.layout.spinner_item, years);
        yearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        // Sort Spinner
        String[] sortOptions = {
            "Popularity Descending",
            "Popularity Ascending",
            "Rating Descending",
            "Rating Ascending",
            "Release Date Descending",
            "Release Date Ascending",
            "Title A-Z",
            "Title Z-A"
        };
        // Label order must match the indices in getSortPosition and getSortByFromPosition, since
        // only the position links a label to its sort key.
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(
            requireContext(), R.layout.spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
    }

    private void setCurrentSelections() {
        // Set genre selection
        if (selectedGenre != null && genres != null) {
            // Genres are matched by comparing the stored id string with each genre id as text;
            // with no match the spinner stays at position 0.
            for (int i = 0; i < genres.size(); i++) {
                if (selectedGenre.equals(String.valueOf(genres.get(i).getId()))) {
                    genreSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Set year selection
        if (selectedYear != null) {
            // Looks the year up by its text among the adapter items; a year outside the listed
            // range leaves All Years selected.
            ArrayAdapter<String> yearAdapter = (ArrayAdapter<String>) yearSpinner.getAdapter();
            String yearStr = String.valueOf(selectedYear);
            for (int i = 0; i < yearAdapter.getCount(); i++) {
                if (yearStr.equals(yearAdapter.getItem(i))) {
                    yearSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Set sort selection
        int sortPosition = getSortPosition(selectedSortBy);
        sortSpinner.setSelection(sortPosition);

        // Set adult checkbox
        adultCheckbox.setChecked(includeAdult);
    }

    /**
     * Maps a sort key to its spinner position; an unknown key falls back to 0, Popularity
     * Descending.
     */
    private int getSortPosition(String sortBy) {
        switch (sortBy) {
            case "popularity.desc": return 0;
            case "popularity.asc": return 1;
            case "vote_average.desc": return 2;
            case "vote_average.asc": return 3;
            case "release_date.desc": return 4;
            case "release_date.asc": return 5;
            case "title.asc": return 6;
            case "title.desc": return 7;
            default: return 0;
        }
    }

    /**
     * Inverse of getSortPosition; a position outside 0 to 7, such as -1 when nothing is selected,
     * yields popularity.desc.
     */
    private String getSortByFromPosition(int position) {
        switch (position) {
            case 0: return "popularity.desc";
            case 1: return "popularity.asc";
            case 2: return "vote_average.desc";
            case 3: return "vote_average.asc";
            case 4: return "release_date.desc";
            case 5: return "release_date.asc";
            case 6: return "title.asc";
            case 7: return "title.desc";
            default: return "popularity.desc";
        }
    }

    private void setupButtons(View view) {
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button resetButton = view.findViewById(R.id.reset_button);
        Button applyButton = view.findViewById(R.id.apply_button);

        cancelButton.setOnClickListener(v -> dismiss());

        // Only moves the widgets back to position 0 and unchecked; nothing is reported until Apply
        // is pressed.
        resetButton.setOnClickListener(v -> {
            genreSpinner.setSelection(0);
            yearSpinner.setSelection(0);
            sortSpinner.setSelection(0);
            adultCheckbox.setChecked(false);
        });

        applyButton.setOnClickListener(v -> {
            // The listener is called before dismiss so the widgets are still readable.
            applyFilters();
            dismiss();
        });
    }

    private void applyFilters() {
        if (filterListener != null) {
            // Get selected genre
            Genre selectedGenreObj = (Genre) genreSpinner.getSelectedItem();
            // A genre with id 0 is reported as null, the same as having no genre selected.
            String genreId = (selectedGenreObj != null && selectedGenreObj.getId() != 0) 
                 ? String.valueOf(selectedGenreObj.getId()) : null;

            // Get selected year
            Integer year = null;
            String yearStr = (String) yearSpinner.getSelectedItem();
            // All Years, a null item or text that fails to parse all leave year null, meaning no
            // year filter.
            if (yearStr != null && !yearStr.equals("All Years")) {
                try {
                    year = Integer.parseInt(yearStr);
                } catch (NumberFormatException e) {
                    // Invalid year, ignore
                }
            }

            // Get selected sort
            int sortPosition = sortSpinner.getSelectedItemPosition();
            // The sort key comes from the position, not the label text, so labels can change
            // without changing the keys sent.
            String sortBy = getSortByFromPosition(sortPosition);

            // Get adult checkbox
            boolean includeAdult = adultCheckbox.isChecked();

            // Values are read fresh from the widgets, so the fields loaded in onCreate are not
            // updated by Apply.
            filterListener.onFiltersApplied(genreId, year, sortBy, includeAdult);
        }
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }
}

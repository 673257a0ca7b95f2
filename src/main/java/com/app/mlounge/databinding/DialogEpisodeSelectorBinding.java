/*
 * Binds the dialog_episode_selector layout to typed public fields: a LinearLayout with a close
 * Button, two TextViews, a ProgressBar and two RecyclerViews, one for episodes and one for
 * seasons. All construction goes through bind, whether it is called directly or from an inflate
 * overload. bind throws unless all six children are found, so each public field of a returned
 * instance is non-null.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * ViewBinding for {@code dialog_episode_selector.xml}.
 */
public final class DialogEpisodeSelectorBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final Button btnClose;
    public final TextView dialogTitle;
    public final TextView episodesEmpty;
    public final ProgressBar episodesLoading;
    public final RecyclerView episodesRecycler;
    /**
     * Like the other fields, this is set once in the constructor and refers to a view inside the
     * tree the binding was built from.
     */
    public final RecyclerView seasonsRecycler;

    private DialogEpisodeSelectorBinding(
            LinearLayout rootView,
            Button btnClose,
            TextView dialogTitle,
            TextView episodesEmpty,
            ProgressBar episodesLoading,
            RecyclerView episodesRecycler,
            RecyclerView seasonsRecycler) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.dialogTitle = dialogTitle;
        this.episodesEmpty = episodesEmpty;
        this.episodesLoading = episodesLoading;
        this.episodesRecycler = episodesRecycler;
        this.seasonsRecycler = seasonsRecycler;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static DialogEpisodeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller adds getRoot() to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEpisodeSelectorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_episode_selector, parent, false);
        // Attaching happens here rather than in the inflater, and parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogEpisodeSelectorBinding bind(@NonNull View view) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // set to that lookup's id.
        missingId: {
        id = R.id.btn_close;
        Button btnClose = ViewBindings.findChildViewById(view, id);
        if (btnClose == null) break missingId;
        id = R.id.dialog_title;
        TextView dialogTitle = ViewBindings.findChildViewById(view, id);
        if (dialogTitle == null) break missingId;
        id = R.id.episodes_empty;
        TextView episodesEmpty = ViewBindings.findChildViewById(view, id);
        if (episodesEmpty == null) break missingId;
        id = R.id.episodes_loading;
        ProgressBar episodesLoading = ViewBindings.findChildViewById(view, id);
        if (episodesLoading == null) break missingId;
        id = R.id.episodes_recycler;
        RecyclerView episodesRecycler = ViewBindings.findChildViewById(view, id);
        if (episodesRecycler == null) break missingId;
        id = R.id.seasons_recycler;
        RecyclerView seasonsRecycler = ViewBindings.findChildViewById(view, id);
        if (seasonsRecycler == null) break missingId;

        // All six lookups have succeeded at this point; the cast requires view to be a
        // LinearLayout.
        return new DialogEpisodeSelectorBinding(
                (LinearLayout) view,
                btnClose,
                dialogTitle,
                episodesEmpty,
                episodesLoading,
                episodesRecycler,
                seasonsRecycler);
        }
        // Worked case: if seasons_recycler is absent, the five earlier lookups succeed. The sixth
        // sets id to R.id.seasons_recycler and breaks, and the exception names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

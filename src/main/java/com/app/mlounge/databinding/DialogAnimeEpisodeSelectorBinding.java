/*
 * Binds the dialog_anime_episode_selector layout to typed public fields: a LinearLayout with a
 * close Button, two TextViews, a ProgressBar and an episodes RecyclerView. Both inflate overloads
 * hand the new tree to bind, which checks each child in turn. If any child is absent it throws
 * before a binding exists, so every field of a returned instance is non-null.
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
 * ViewBinding for {@code dialog_anime_episode_selector.xml}.
 */
public final class DialogAnimeEpisodeSelectorBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final Button btnClose;
    public final TextView dialogTitle;
    public final TextView episodesEmpty;
    public final ProgressBar episodesLoading;
    /**
     * The fields are final and set only by the private constructor, so they keep pointing at views
     * from the tree that was passed to bind.
     */
    public final RecyclerView episodesRecycler;

    private DialogAnimeEpisodeSelectorBinding(
            LinearLayout rootView,
            Button btnClose,
            TextView dialogTitle,
            TextView episodesEmpty,
            ProgressBar episodesLoading,
            RecyclerView episodesRecycler) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.dialogTitle = dialogTitle;
        this.episodesEmpty = episodesEmpty;
        this.episodesLoading = episodesLoading;
        this.episodesRecycler = episodesRecycler;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static DialogAnimeEpisodeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAnimeEpisodeSelectorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach; attaching happens on the next line, and with
        // attachToParent true the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_anime_episode_selector, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogAnimeEpisodeSelectorBinding bind(@NonNull View view) {
        int id;
        // The five lookups run in field order and each break leaves id at the failing lookup, so
        // the first absent view stops the rest from being searched.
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

        // The cast assumes the root is a LinearLayout; any other root type fails here with
        // ClassCastException.
        return new DialogAnimeEpisodeSelectorBinding(
                (LinearLayout) view,
                btnClose,
                dialogTitle,
                episodesEmpty,
                episodesLoading,
                episodesRecycler);
        }
        // For example, a layout without episodes_loading passes btn_close, dialog_title and
        // episodes_empty. It then breaks with id equal to R.id.episodes_loading, whose resource
        // name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows watch-history entries in a RecyclerView, one row per WatchProgress with a poster, a title,
 * a subtitle chosen by content type and an optional progress bar. The list passed in is held by
 * reference and read on each bind, and updateHistory swaps it for another list and asks
 * RecyclerView to rebind every row. A row click returns the bound item to the caller through
 * OnHistoryItemClickListener. The showProgress flag, fixed at construction, decides whether any
 * bar can appear.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.R;
import com.app.mlounge.database.WatchlistDatabaseHelper.WatchProgress;
import com.bumptech.glide.Glide;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<WatchProgress> historyItems;
    private OnHistoryItemClickListener listener;
    /**
     * When false, every row hides its progress bar, whatever the item's duration or progress.
     */
    private boolean showProgress;

    public interface OnHistoryItemClickListener {
        void onHistoryItemClick(WatchProgress item);
    }

    public HistoryAdapter(Context context, List<WatchProgress> historyItems, boolean showProgress, OnHistoryItemClickListener listener) {
        this.context = context;
        this.historyItems = historyItems;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        WatchProgress item = historyItems.get(position);

        // Set title
        holder.title.setText(item.title);

        // Set subtitle based on content type
        String subtitle = "";
        // Every branch ends in setText, even with the empty string for a movie without a duration,
        // so a recycled row never keeps the previous item's subtitle. For example, season 2,
        // episode 5 of a "tv" item gives "S2 E5". Any content type other than "tv" or "anime" is
        // treated as a movie.
        if ("tv".equals(item.contentType)) {
            subtitle = "S" + item.season + " E" + item.episode;
        } else if ("anime".equals(item.contentType)) {
            // Anime uses episode field only
            subtitle = "Episode " + item.episode;
        } else {
            // Movie - show duration if available
            if (item.duration > 0) {
                // Integer division turns milliseconds into whole minutes and drops the remainder,
                // so 5,459,999 gives 90, shown as "90 min".
                int minutes = (int) (item.duration / 60000);
                subtitle = minutes + " min";
            }
        }
        holder.subtitle.setText(subtitle);

        // Set progress
        if (showProgress && item.duration > 0) {
            // Only reached with a positive duration. A zero percentage hides the bar, and the cast
            // truncates a value such as 37.8 to 37.
            float progressPercentage = item.getProgressPercentage();
            if (progressPercentage > 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int) progressPercentage);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Load poster
        if (item.posterPath != null && !item.posterPath.isEmpty()) {
            // Glide shows the placeholder while loading and the same icon if the load fails. The
            // else branch sets that icon directly so a recycled row does not keep an old poster.
            Glide.with(context)
                    .load(item.posterPath)
                    .placeholder(R.drawable.ic_menu_movies)
                    .error(R.drawable.ic_menu_movies)
                    .into(holder.poster);
        } else {
            holder.poster.setImageResource(R.drawable.ic_menu_movies);
        }

        // Set click listener
        holder.itemView.setOnClickListener(v -> {
            // The lambda captures the item bound here, and each bind replaces the previous
            // listener, so a recycled row reports its current item. A null listener makes clicks
            // do nothing.
            if (listener != null) {
                listener.onHistoryItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which updateHistory can set, counts as zero rows.
        return historyItems != null ? historyItems.size() : 0;
    }

    public void updateHistory(List<WatchProgress> newItems) {
        this.historyItems = newItems;
        // Rebinds every row at once, without per-item change animations.
        notifyDataSetChanged();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;
        TextView subtitle;
        ProgressBar progressBar;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.history_poster);
            title = itemView.findViewById(R.id.history_title);
            subtitle = itemView.findViewById(R.id.history_subtitle);
            progressBar = itemView.findViewById(R.id.history_progress);
        }
    }
}

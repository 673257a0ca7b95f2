/*
 * A RecyclerView episode list that also shows saved watch progress from WatchlistDatabaseHelper
 * under each episode. Progress keys use tvShowId and seasonNumber, which only setShowInfo sets;
 * until it is called both are 0, so it must run before binding for the keys to name the right
 * show. A click passes the bound episode to the listener, and updateEpisodes swaps the list
 * reference and redraws every row.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.R;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.Episode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class EpisodeRecyclerAdapter extends RecyclerView.Adapter<EpisodeRecyclerAdapter.EpisodeViewHolder> {
    private Context context;
    private List<Episode> episodes;
    private WatchlistDatabaseHelper dbHelper;
    /**
     * Both stay 0 until setShowInfo is called.
     */
    private int tvShowId;
    private int seasonNumber;

    public interface OnEpisodeClickListener {
        void onEpisodeClick(Episode episode);
    }

    private OnEpisodeClickListener listener;

    public EpisodeRecyclerAdapter(Context context, List<Episode> episodes, OnEpisodeClickListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
        this.dbHelper = new WatchlistDatabaseHelper(context);
    }
    
    /**
     * Sets no refresh, so rows already bound keep progress read with the old values until they are
     * bound again.
     */
    public void setShowInfo(int tvShowId, int seasonNumber) {
        this.tvShowId = tvShowId;
        this.seasonNumber = seasonNumber;
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        Episode episode = episodes.get(position);

        holder.episodeNumber.setText("E" + episode.getEpisodeNumber());
        holder.episodeName.setText(episode.getName());

        // Load thumbnail
        if (episode.getFullStillPath() != null) {
            Glide.with(context)
                    .load(episode.getFullStillPath())
                    .transform(new RoundedCorners(8))
                    .placeholder(R.drawable.ic_tv_placeholder)
                    .error(R.drawable.ic_tv_placeholder)
                    .into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.ic_tv_placeholder);
        }
        
        // Check for saved progress
        String contentId = "tv_" + tvShowId + "_s" + seasonNumber + "_e" + episode.getEpisodeNumber();
        float progress = dbHelper.getProgressPercentage(contentId);
        
        // The percentage is truncated to an int for the bar, and 0 or less hides the bar.
        if (progress > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress((int) progress);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Clicks do nothing when no listener was passed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEpisodeClick(episode);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return episodes != null ? episodes.size() : 0;
    }

    public void updateEpisodes(List<Episode> newEpisodes) {
        this.episodes = newEpisodes;
        notifyDataSetChanged();
    }

    static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView episodeNumber;
        TextView episodeName;
        ProgressBar progressBar;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.episode_thumbnail);
            episodeNumber = itemView.findViewById(R.id.episode_number);
            episodeName = itemView.findViewById(R.id.episode_name);
            progressBar = itemView.findViewById(R.id.episode_progress);
        }
    }
}

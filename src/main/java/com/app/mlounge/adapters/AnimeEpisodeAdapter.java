/*
 * Shows anime episodes in a RecyclerView with their number, optional title, filler badge, a
 * highlight for the selected episode and a watch-progress bar read from WatchlistDatabaseHelper. A
 * click moves the selection to that row, redraws the old and new rows, and then hands the episode
 * to the OnEpisodeClickListener. selectedPosition is shared between binding and click handling: -1
 * means nothing is selected, and updateEpisodes resets it to -1 along with the new list. Progress
 * is read from the database during each bind, using a content id built from the episode id and
 * number.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.R;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.AnimeEpisode;

import java.util.List;

public class AnimeEpisodeAdapter extends RecyclerView.Adapter<AnimeEpisodeAdapter.EpisodeViewHolder> {
    private Context context;
    private List<AnimeEpisode> episodes;
    private OnEpisodeClickListener listener;
    /**
     * Adapter index of the highlighted row; -1 means none.
     */
    private int selectedPosition = -1;
    private WatchlistDatabaseHelper dbHelper;
    
    public interface OnEpisodeClickListener {
        void onEpisodeClick(AnimeEpisode episode);
    }
    
    public AnimeEpisodeAdapter(Context context, List<AnimeEpisode> episodes, OnEpisodeClickListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
        // One helper per adapter, queried on every bind.
        this.dbHelper = new WatchlistDatabaseHelper(context);
    }
    
    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_anime_episode, parent, false);
        return new EpisodeViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        AnimeEpisode episode = episodes.get(position);
        
        // Set episode number
        holder.episodeNumber.setText("EP " + episode.getNumber());
        
        // Set episode title if available
        if (episode.getTitle() != null && !episode.getTitle().isEmpty()) {
            holder.episodeTitle.setText(episode.getTitle());
            holder.episodeTitle.setVisibility(View.VISIBLE);
        } else {
            holder.episodeTitle.setVisibility(View.GONE);
        }
        
        // Highlight selected episode
        if (position == selectedPosition) {
            // Both branches set a color because a recycled row may still carry the highlight of
            // another episode.
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.purple_200));
        } else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.card_background));
        }
        
        // Show/hide filler indicator
        if (episode.isFiller()) {
            holder.fillerIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.fillerIndicator.setVisibility(View.GONE);
        }
        
        // Progress bar
        if (episode.getEpisodeId() != null) {
            // The id is "anime_", the episode id, "_1_" and the episode number, so episode id
            // "abc" number 3 gives "anime_abc_1_3"; progress is found only if it was saved under
            // the same string.
            String contentId = "anime_" + episode.getEpisodeId() + "_1_" + episode.getNumber();
            float percentage = dbHelper.getProgressPercentage(contentId);
            
            Log.d("AnimeEpisodeAdapter", "Episode " + episode.getNumber() + " - ContentId: " + contentId + ", Progress: " + percentage + "%");
            
            // The percentage is truncated to an int before it is shown, so 42.7 shows as 42, and 0
            // or less hides the bar.
            if (percentage > 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int) percentage);
                Log.d("AnimeEpisodeAdapter", "Progress bar VISIBLE for episode " + episode.getNumber() + " at " + (int)percentage + "%");
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            Log.d("AnimeEpisodeAdapter", "episodeId is NULL for episode " + episode.getNumber());
            holder.progressBar.setVisibility(View.GONE);
        }
        
        // Set click listener
        holder.itemView.setOnClickListener(v -> {
            // The position is read from the holder when the row is clicked, so it is current even
            // if rows moved after binding; the old row loses its highlight and the new one gains
            // it before the listener runs.
            int previousPosition = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            
            // Update UI
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            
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
    
    /**
     * The old selected index may not match any episode in the new list, so the selection is
     * cleared.
     */
    public void updateEpisodes(List<AnimeEpisode> newEpisodes) {
        this.episodes = newEpisodes;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }
    
    static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView episodeNumber;
        TextView episodeTitle;
        TextView fillerIndicator;
        ProgressBar progressBar;
        
        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.episode_card);
            episodeNumber = itemView.findViewById(R.id.episode_number);
            episodeTitle = itemView.findViewById(R.id.episode_title);
            fillerIndicator = itemView.findViewById(R.id.filler_indicator);
            progressBar = itemView.findViewById(R.id.episode_progress);
        }
    }
}

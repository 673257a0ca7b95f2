/*
 * Shows a row of season cards numbered from 1 to numberOfSeasons and highlights the one selected
 * card. Position p stands for season p + 1, so selectedSeason, which starts at 1, turns back into
 * a position by subtracting one. A tap or setSelectedSeason moves the highlight by redrawing only
 * the old card and the new one. A tap also reports the season number to the listener.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.R;

public class SeasonSelectorAdapter extends RecyclerView.Adapter<SeasonSelectorAdapter.ViewHolder> {

    private Context context;
    private int numberOfSeasons;
    /**
     * Stored 1-based. The card at position selectedSeason - 1 gets the purple color.
     */
    private int selectedSeason = 1;
    private OnSeasonClickListener listener;

    public interface OnSeasonClickListener {
        void onSeasonClick(int seasonNumber);
    }

    public SeasonSelectorAdapter(Context context, int numberOfSeasons, OnSeasonClickListener listener) {
        this.context = context;
        this.numberOfSeasons = numberOfSeasons;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_season_selector, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int seasonNumber = position + 1;
        holder.seasonText.setText("Season " + seasonNumber);

        // Both branches set a color, so a recycled card never keeps another season's highlight.
        if (seasonNumber == selectedSeason) {
            holder.seasonCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.purple_500));
        } else {
            holder.seasonCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background));
        }

        holder.itemView.setOnClickListener(v -> {
            int previousSelected = selectedSeason;
            selectedSeason = seasonNumber;
            // With season 3 selected, tapping season 5 redraws positions 2 and 4. This clears the
            // old highlight and draws the new one.
            notifyItemChanged(previousSelected - 1);
            notifyItemChanged(position);

            if (listener != null) {
                listener.onSeasonClick(seasonNumber);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numberOfSeasons;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView seasonCard;
        TextView seasonText;

        ViewHolder(View itemView) {
            super(itemView);
            seasonCard = itemView.findViewById(R.id.season_card);
            seasonText = itemView.findViewById(R.id.season_text);
        }
    }

    /**
     * Takes a 1-based season, so selecting season 1 after season 4 refreshes positions 3 and 0.
     * Unlike a tap, this does not call the listener.
     */
    public void setSelectedSeason(int season) {
        int previous = selectedSeason;
        selectedSeason = season;
        notifyItemChanged(previous - 1);
        notifyItemChanged(season - 1);
    }
}

/*
 * Binds a mixed list of saved titles into poster cards for one horizontal row. onBindViewHolder
 * checks each item's class to pick its title, subtitle and poster, treating WatchlistItem as the
 * fallback for every other class. It then loads the poster with Glide and wires click and
 * long-click to the caller's listeners, passing the row's fixed type string. The list is held by
 * reference and replaced as a whole through updateItems, which redraws every card.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.R;
import com.app.mlounge.database.WatchlistDatabaseHelper.WatchlistItem;
import com.app.mlounge.databinding.ItemSimilarContentBinding;
import com.app.mlounge.models.Anime;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.TvShow;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One horizontal watchlist row of posters. Items are Movie, TvShow, Anime or WatchlistItem (adult
 * and live TV); the row's type string is handed back with each click so the caller can tell the
 * rows apart.
 */
public class WatchlistAdapter extends RecyclerView.Adapter<WatchlistAdapter.WatchlistViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item, String type);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Object item, String type, int position);
    }

    private final Context context;
    private List<?> items;
    /**
     * One value for the whole adapter, reported with every item in this row.
     */
    private final String type;
    private final OnItemClickListener clickListener;
    /**
     * Not final, so it can be set after construction. Bound rows read the field when they are
     * clicked, so a listener set later still takes effect.
     */
    private OnItemLongClickListener longClickListener;

    public WatchlistAdapter(Context context, List<?> items, String type, OnItemClickListener clickListener) {
        this.context = context;
        // A null list shows no rows until updateItems.
        this.items = items;
        this.type = type;
        this.clickListener = clickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Keeps the given list by reference and redraws the row.
     */
    public void updateItems(List<?> newItems) {
        this.items = newItems;
        // Redraws every card without item animations, and the row count is read again from the new
        // list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WatchlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSimilarContentBinding binding = ItemSimilarContentBinding.inflate(LayoutInflater.from(context), parent, false);
        // Rows take focus for D-pad navigation; a held center key then counts as a long click.
        binding.getRoot().setFocusable(true);
        // Not focusable in touch mode, so a tap clicks at once instead of first taking focus.
        binding.getRoot().setFocusableInTouchMode(false);
        return new WatchlistViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchlistViewHolder holder, int position) {
        // Captured by the click lambdas below, so a click reports the item bound here.
        Object item = items.get(position);
        String title;
        String subtitle;
        String posterUrl;

        if (item instanceof Movie) {
            Movie movie = (Movie) item;
            title = movie.getTitle();
            String releaseDate = movie.getReleaseDate();
            // Keeps the first four characters as the year: 2019-05-31 gives 2019, a
            // three-character date is kept whole, and a null or empty date shows N/A.
            subtitle = releaseDate != null && !releaseDate.isEmpty()
                    ? releaseDate.substring(0, Math.min(4, releaseDate.length())) : "N/A";
            // The database keeps TMDB's relative path.
            posterUrl = movie.getFullPosterPath();
        } else if (item instanceof TvShow) {
            TvShow tvShow = (TvShow) item;
            title = tvShow.getName();
            subtitle = tvShow.getDisplayYear();
            posterUrl = tvShow.getFullPosterPath();
        } else if (item instanceof Anime) {
            Anime anime = (Anime) item;
            title = anime.getDisplayTitle();
            subtitle = anime.getRating();
            posterUrl = anime.getPosterUrl();
        } else {
            // Adult: subtitle is the duration; live TV: the provider. The poster is a full URL.
            WatchlistItem watchlistItem = (WatchlistItem) item;
            title = watchlistItem.title;
            subtitle = watchlistItem.subtitle;
            posterUrl = watchlistItem.posterPath;
        }

        holder.binding.similarTitle.setText(title);
        // A null subtitle is set to empty text so a recycled card does not keep the previous
        // subtitle.
        holder.binding.similarSubtitle.setText(subtitle != null ? subtitle : "");
        if (posterUrl != null && !posterUrl.isEmpty()) {
            // The same icon shows while the poster loads and replaces it if the load fails.
            Glide.with(context)
                    .load(posterUrl)
                    .placeholder(R.drawable.ic_menu_movies)
                    .error(R.drawable.ic_menu_movies)
                    .into(holder.binding.similarPoster);
        } else {
            // Reset so a recycled row does not keep an older poster.
            holder.binding.similarPoster.setImageResource(R.drawable.ic_menu_movies);
        }

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item, type);
            }
        });
        // Only rows with a long-click listener consume the long click.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener == null) {
                return false;
            }
            // Reads the current adapter position rather than the one at bind time, so it stays
            // right after inserts or removals. It is NO_POSITION while the row is being removed.
            longClickListener.onItemLongClick(item, type, holder.getBindingAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class WatchlistViewHolder extends RecyclerView.ViewHolder {
        final ItemSimilarContentBinding binding;

        WatchlistViewHolder(ItemSimilarContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

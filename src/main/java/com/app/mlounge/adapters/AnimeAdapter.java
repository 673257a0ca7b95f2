/*
 * Binds anime entries to list rows showing title, type, episode total, rating and poster, and
 * opens the anime details screen when a row is clicked. Each optional field is set to GONE when
 * its data is missing and back to VISIBLE when present, which matters because rows are recycled
 * through the ViewHolder kept in the view tag. Data comes from the constructor list and then from
 * updateAnimes, which replaces it, or addAnimes, which appends to it. Both change the held list in
 * place and call notifyDataSetChanged.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mlounge.AnimeDetailsActivity;
import com.app.mlounge.R;
import com.app.mlounge.models.Anime;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AnimeAdapter extends BaseAdapter {
    private Context context;
    private List<Anime> animes;
    private LayoutInflater inflater;
    
    public AnimeAdapter(Context context, List<Anime> animes) {
        this.context = context;
        // A null list becomes an empty ArrayList; otherwise the caller's list is held and later
        // changed by the update methods.
        this.animes = animes != null ? animes : new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return animes.size();
    }
    
    @Override
    public Object getItem(int position) {
        return animes.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list is replaced.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // Views are looked up once per inflated row and cached in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_anime, parent, false);
            holder = new ViewHolder();
            holder.posterImageView = convertView.findViewById(R.id.anime_poster);
            holder.titleTextView = convertView.findViewById(R.id.anime_title);
            holder.typeTextView = convertView.findViewById(R.id.anime_type);
            holder.episodesTextView = convertView.findViewById(R.id.anime_episodes);
            holder.anime_rating_star = convertView.findViewById(R.id.anime_rating_star);
            holder.ratingTextView = convertView.findViewById(R.id.anime_rating);
            convertView.setTag(holder);
            convertView.setFocusable(true);
            convertView.setFocusableInTouchMode(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        Anime anime = animes.get(position);
        
        // Set click listener
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AnimeDetailsActivity.class);
            intent.putExtra("anime_id", anime.getId());
            intent.putExtra("anime_name", anime.getDisplayTitle());
            context.startActivity(intent);
        });
        
        holder.titleTextView.setText(anime.getDisplayTitle());
        
        // Set type if available
        if (anime.getType() != null && !anime.getType().isEmpty()) {
            holder.typeTextView.setText(anime.getType());
            holder.typeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.typeTextView.setVisibility(View.GONE);
        }
        
        // Set episode count if available
        if (anime.getEpisodes() != null) {
            int totalEpisodes = anime.getEpisodes().getTotalEpisodes();
            if (totalEpisodes > 0) {
                holder.episodesTextView.setText("📺: " + totalEpisodes);
                holder.episodesTextView.setVisibility(View.VISIBLE);
            } else {
                holder.episodesTextView.setVisibility(View.GONE);
            }
        } else {
            holder.episodesTextView.setVisibility(View.GONE);
        }
        
        // Set rating if available
        if (anime.getRating() != null && !anime.getRating().isEmpty()) {
            holder.ratingTextView.setText(anime.getRating());
            holder.ratingTextView.setVisibility(View.VISIBLE);
            holder.anime_rating_star.setVisibility(View.VISIBLE);
        } else {
            holder.ratingTextView.setVisibility(View.GONE);
            holder.anime_rating_star.setVisibility(View.GONE);
        }
        
        // Load poster image
        String posterUrl = anime.getPosterUrl();
        // Without a poster URL the nav background color is set as the image, the same resource
        // Glide uses as placeholder and error, and centerCrop applies only to loaded images.
        if (posterUrl != null && !posterUrl.isEmpty()) {
            Glide.with(context)
                .load(posterUrl)
                .apply(new RequestOptions()
                    .placeholder(R.color.nav_background)
                    .error(R.color.nav_background)
                    .centerCrop())
                .into(holder.posterImageView);
        } else {
            holder.posterImageView.setImageResource(R.color.nav_background);
        }
        
        return convertView;
    }
    
    /**
     * Clears and refills the held list in place; a null argument leaves it empty.
     */
    public void updateAnimes(List<Anime> newAnimes) {
        this.animes.clear();
        if (newAnimes != null) {
            this.animes.addAll(newAnimes);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Appends to the held list; a null argument skips both the change and the refresh.
     */
    public void addAnimes(List<Anime> moreAnimes) {
        if (moreAnimes != null) {
            this.animes.addAll(moreAnimes);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Caches the row's child views; anime_rating_star is a TextView toggled alongside the rating.
     */
    private static class ViewHolder {
        ImageView posterImageView;
        TextView titleTextView;
        TextView typeTextView;
        TextView episodesTextView;
        TextView anime_rating_star;
        TextView ratingTextView;
    }
}

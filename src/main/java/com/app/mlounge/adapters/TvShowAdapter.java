/*
 * Shows TV shows in an AdapterView with poster, name, display year and rating. A tapped row opens
 * TvShowDetailsActivity with the show's id and name. The adapter holds a list that updateTvShows
 * empties and refills and addTvShows extends, each followed by a redraw. Rows are reused through a
 * ViewHolder kept in the view's tag.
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

import com.app.mlounge.R;
import com.app.mlounge.TvShowDetailsActivity;
import com.app.mlounge.models.TvShow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class TvShowAdapter extends BaseAdapter {
    private List<TvShow> tvShows;
    private Context context;
    private LayoutInflater inflater;

    public TvShowAdapter(Context context, List<TvShow> tvShows) {
        this.context = context;
        // A non-null list is kept as given, so updates change the caller's list as well. A null
        // list becomes an empty one.
        this.tvShows = tvShows != null ? tvShows : new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tvShows.size();
    }

    @Override
    public Object getItem(int position) {
        return tvShows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the show's own id rather than its position.
        return tvShows.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tv_show, parent, false);
            holder = new ViewHolder();
            holder.posterImageView = convertView.findViewById(R.id.tv_show_poster);
            holder.titleTextView = convertView.findViewById(R.id.tv_show_title);
            holder.yearTextView = convertView.findViewById(R.id.tv_show_year);
            holder.ratingTextView = convertView.findViewById(R.id.tv_show_rating);
            convertView.setTag(holder);
            
            // Enable TV-friendly focus and click navigation
            convertView.setFocusable(true);
            // Focus flags are set only when a view is inflated. Reused views keep them, so they
            // need no second setting.
            convertView.setFocusableInTouchMode(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TvShow tvShow = tvShows.get(position);
        
        // Set click listener to open TV show details
        convertView.setOnClickListener(v -> {
            // Each bind replaces the listener, so the captured show is always the one drawn in
            // this row.
            Intent intent = new Intent(context, TvShowDetailsActivity.class);
            intent.putExtra("tv_show_id", tvShow.getId());
            intent.putExtra("tv_show_name", tvShow.getName());
            context.startActivity(intent);
        });
        
        holder.titleTextView.setText(tvShow.getName());
        holder.yearTextView.setText(tvShow.getDisplayYear());
        // Uses the device default locale, so the decimal separator may be a comma. One decimal
        // place is kept, so 8.44 gives "8.4".
        holder.ratingTextView.setText(String.format("%.1f", tvShow.getVoteAverage()));
        
        String posterPath = tvShow.getFullPosterPath();
        // Only null sets the icon directly. Any other path goes to Glide, which shows the same
        // icon while loading and on failure.
        if (posterPath != null) {
            Glide.with(context)
                    .load(posterPath)
                    .placeholder(R.drawable.ic_menu_tv_shows)
                    .error(R.drawable.ic_menu_tv_shows)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.posterImageView);
        } else {
            holder.posterImageView.setImageResource(R.drawable.ic_menu_tv_shows);
        }

        return convertView;
    }

    public void updateTvShows(List<TvShow> newTvShows) {
        // Copied first, as the caller may pass the very list this adapter holds.
        List<TvShow> items = newTvShows != null ? new ArrayList<>(newTvShows) : null;
        this.tvShows.clear();
        if (items != null) {
            this.tvShows.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addTvShows(List<TvShow> moreTvShows) {
        // Appends with no duplicate check. A null argument returns without a redraw.
        if (moreTvShows != null) {
            this.tvShows.addAll(moreTvShows);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        ImageView posterImageView;
        TextView titleTextView;
        TextView yearTextView;
        TextView ratingTextView;
    }
}

/*
 * Shows movies in an AdapterView with poster, title, release year and rating, and opens
 * MovieDetailsActivity for a tapped row. On each bind it also asks WatchlistDatabaseHelper for
 * saved progress under the key "movie_" plus the movie id, and shows a progress bar when that
 * value is above zero. The adapter holds the caller's list: updateMovies replaces its contents in
 * full, addMovies extends it, and both redraw.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.mlounge.MovieDetailsActivity;
import com.app.mlounge.R;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.Movie;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends BaseAdapter {
    private List<Movie> movies;
    private Context context;
    private LayoutInflater inflater;
    private WatchlistDatabaseHelper dbHelper;

    public MovieAdapter(Context context, List<Movie> movies) {
        this.context = context;
        // A non-null list is kept as given, so updateMovies and addMovies change the caller's list
        // as well.
        this.movies = movies != null ? movies : new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.dbHelper = new WatchlistDatabaseHelper(context);
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the movie's own id, not its position.
        return movies.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // A view is inflated only when none is offered for reuse. Later calls take the ViewHolder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_movie, parent, false);
            holder = new ViewHolder();
            holder.posterImageView = convertView.findViewById(R.id.movie_poster);
            holder.titleTextView = convertView.findViewById(R.id.movie_title);
            holder.yearTextView = convertView.findViewById(R.id.movie_year);
            holder.ratingTextView = convertView.findViewById(R.id.movie_rating);
            holder.progressBar = convertView.findViewById(R.id.movie_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Movie movie = movies.get(position);
        holder.titleTextView.setText(movie.getTitle());
        
        // Display full year from release date
        String releaseDate = movie.getReleaseDate();
        if (releaseDate != null && !releaseDate.isEmpty()) {
            // Extract just the year part (first 4 characters)
            String year = releaseDate.substring(0, Math.min(4, releaseDate.length()));
            holder.yearTextView.setText(year);
        } else {
            holder.yearTextView.setText("N/A");
        }
        
        // String.format without a locale uses the device default, so 7.56 may show as "7.6" or
        // "7,6". One decimal place is kept.
        holder.ratingTextView.setText(String.format("%.1f", movie.getVoteAverage()));
        
        String posterPath = movie.getFullPosterPath();
        // Only null falls back to the icon here. An empty path is still handed to Glide, whose
        // error drawable is the same icon.
        if (posterPath != null) {
            Glide.with(context)
                    .load(posterPath)
                    .placeholder(R.drawable.ic_menu_movies)
                    .error(R.drawable.ic_menu_movies)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.posterImageView);
        } else {
            holder.posterImageView.setImageResource(R.drawable.ic_menu_movies);
        }

        // Show progress if movie has been watched
        String contentId = "movie_" + movie.getId();
        // For id 550 the key is "movie_550". This database read runs on every bind of the row.
        float progressPercentage = dbHelper.getProgressPercentage(contentId);
        Log.d("MovieAdapter", "Movie " + movie.getTitle() + " - ContentId: " + contentId + 
                ", Progress: " + progressPercentage + "%");
        if (progressPercentage > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The cast truncates, so 42.9 percent draws as 42.
            holder.progressBar.setProgress((int) progressPercentage);
            Log.d("MovieAdapter", "Progress bar VISIBLE for movie " + movie.getTitle() + " at " + (int)progressPercentage + "%");
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Each bind sets a fresh listener, so the captured movie is always the one now shown in
        // this row, and its id and title travel as extras.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MovieDetailsActivity.class);
            intent.putExtra("movie_id", movie.getId());
            intent.putExtra("movie_title", movie.getTitle());
            context.startActivity(intent);
        });

        return convertView;
    }

    public void updateMovies(List<Movie> newMovies) {
        this.movies.clear();
        if (newMovies != null) {
            this.movies.addAll(newMovies);
        }
        notifyDataSetChanged();
    }

    public void addMovies(List<Movie> moreMovies) {
        if (moreMovies != null) {
            this.movies.addAll(moreMovies);
            // A null argument returns without a redraw.
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        ImageView posterImageView;
        TextView titleTextView;
        TextView yearTextView;
        TextView ratingTextView;
        ProgressBar progressBar;
    }
}

/*
 * Fills a list or grid with one row per adult video, showing title, duration, view count, rating
 * and poster, and opens the details screen when a row is clicked. The constructor turns a null
 * list into an empty one, so getCount and the update methods can use the list without checks. Rows
 * are reused through a ViewHolder kept in each view's tag, and getView rebinds every field on each
 * call. updateVideos replaces the contents in place and addVideos appends to them, and each then
 * calls notifyDataSetChanged so the view redraws.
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

import com.app.mlounge.AdultDetailsActivity;
import com.app.mlounge.R;
import com.app.mlounge.models.AdultVideo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class AdultAdapter extends BaseAdapter {
    private Context context;
    private List<AdultVideo> videos;
    private LayoutInflater inflater;

    public AdultAdapter(Context context, List<AdultVideo> videos) {
        this.context = context;
        // A null list becomes a new empty ArrayList, but a non-null list is kept by reference, so
        // updateVideos and addVideos also change the caller's list.
        this.videos = videos != null ? videos : new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its video after updateVideos
        // reorders or replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and has its child views looked up; a recycled row gets the
        // same holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adult, parent, false);
            holder = new ViewHolder();
            holder.poster = convertView.findViewById(R.id.adult_poster);
            holder.title = convertView.findViewById(R.id.adult_title);
            holder.duration = convertView.findViewById(R.id.adult_duration);
            holder.views = convertView.findViewById(R.id.adult_views);
            holder.rating = convertView.findViewById(R.id.adult_rating);
            convertView.setTag(holder);
            // Rows take focus during key or D-pad navigation, but a touch does not give a row
            // focus first, so one tap goes straight to the click listener.
            convertView.setFocusable(true);
            convertView.setFocusableInTouchMode(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdultVideo video = videos.get(position);
        
        // Set click listener
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AdultDetailsActivity.class);
            intent.putExtra("video_id", video.getId());
            intent.putExtra("video_title", video.getTitle());
            context.startActivity(intent);
        });
        holder.title.setText(video.getTitle());
        
        // Set duration
        holder.duration.setText(video.getLengthMin());
        
        // Set views - always show
        holder.views.setText(String.valueOf(video.getViews()));
        // Set rating
        if (video.getRate() != null && !video.getRate().equals("0.00")) {
            holder.rating.setText(video.getRate());
        } else {
            holder.rating.setText("N/A");
        }

        // Load poster
        String posterUrl = video.getPosterUrl();
        // Glide shows the icon while loading and on error; a null or empty URL sets the icon
        // directly so a recycled row does not keep the previous poster.
        if (posterUrl != null && !posterUrl.isEmpty()) {
            Glide.with(context)
                    .load(posterUrl)
                    .placeholder(R.drawable.ic_menu_adult_xxx)
                    .error(R.drawable.ic_menu_adult_xxx)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.poster);
        } else {
            holder.poster.setImageResource(R.drawable.ic_menu_adult_xxx);
        }

        return convertView;
    }

    /**
     * The same list object is cleared and refilled rather than replaced, and a null argument
     * leaves it empty and still refreshes the view.
     */
    public void updateVideos(List<AdultVideo> newVideos) {
        this.videos.clear();
        if (newVideos != null) {
            this.videos.addAll(newVideos);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends, for example for a further page; a null argument changes nothing and skips the
     * refresh.
     */
    public void addVideos(List<AdultVideo> moreVideos) {
        if (moreVideos != null) {
            this.videos.addAll(moreVideos);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        ImageView poster;
        TextView title;
        TextView duration;
        TextView views;
        TextView rating;
    }
}

/*
 * Binds TV episodes to adapter-view rows showing "E" plus the episode number, the episode name and
 * a still image. Rows are reused through a ViewHolder kept in each view's tag. updateEpisodes
 * swaps in a new list and calls notifyDataSetChanged, and getCount treats a null list as zero
 * rows.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mlounge.R;
import com.app.mlounge.models.Episode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class EpisodeAdapter extends BaseAdapter {
    private Context context;
    private List<Episode> episodes;
    private LayoutInflater inflater;

    public EpisodeAdapter(Context context, List<Episode> episodes) {
        this.context = context;
        // Kept by reference; null is allowed and shows no rows.
        this.episodes = episodes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return episodes != null ? episodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up only when a new row is inflated and then cached in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_episode, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.episode_thumbnail);
            holder.episodeNumber = convertView.findViewById(R.id.episode_number);
            holder.episodeName = convertView.findViewById(R.id.episode_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Episode episode = episodes.get(position);

        // For episode number 5 this shows "E5".
        holder.episodeNumber.setText("E" + episode.getEpisodeNumber());
        holder.episodeName.setText(episode.getName());

        // Load still image using Glide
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

        return convertView;
    }

    /**
     * The reference is replaced, not copied, and null empties the view.
     */
    public void updateEpisodes(List<Episode> newEpisodes) {
        this.episodes = newEpisodes;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView episodeNumber;
        TextView episodeName;
    }
}

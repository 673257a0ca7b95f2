/*
 * Lists live TV channels in an AdapterView and marks the channels that the watchlist database
 * already holds. Each row is drawn from a working copy of the channel list. On each bind the
 * adapter queries WatchlistDatabaseHelper by channel name and provider to show or hide the
 * indicator. A long press toggles that entry in the database and updates the indicator in place,
 * with a one-second debounce shared by all rows. A plain click goes to the OnChannelClickListener
 * with the channel and its position, and updateChannels replaces both lists together and redraws.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mlounge.R;
import com.app.mlounge.database.WatchlistDatabaseHelper;
import com.app.mlounge.models.LiveTvChannel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class LiveTvAdapter extends BaseAdapter {
    private List<LiveTvChannel> channels;
    /**
     * Rows, counts and items all come from this list rather than from channels. The two hold the
     * same entries after construction and after each updateChannels call.
     */
    private List<LiveTvChannel> filteredChannels;
    private Context context;
    private LayoutInflater inflater;
    private WatchlistDatabaseHelper dbHelper;

    // Long press debounce constants
    private static final long LONG_PRESS_DEBOUNCE_MS = 1000;

    /**
     * One timestamp serves the whole adapter, so the debounce spans rows: a long press on any row
     * blocks long presses on every other row for the next second.
     */
    private long lastLongPressTime = 0;

    public interface OnChannelClickListener {
        void onChannelClick(LiveTvChannel channel, int position);
    }

    private OnChannelClickListener clickListener;

    public LiveTvAdapter(Context context, List<LiveTvChannel> channels) {
        this.context = context;
        // A non-null list is kept as given, not copied, so updateChannels later clears and refills
        // that same list. A null list becomes an empty one.
        this.channels = channels != null ? channels : new ArrayList<>();
        this.filteredChannels = new ArrayList<>(this.channels);
        this.inflater = LayoutInflater.from(context);
        this.dbHelper = new WatchlistDatabaseHelper(context);
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return filteredChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list's order or content changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated once and then reused. The holder stored in the tag saves repeated
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_tv_channel, parent, false);
            holder = new ViewHolder();
            holder.logoImageView = convertView.findViewById(R.id.channel_logo);
            holder.nameTextView = convertView.findViewById(R.id.channel_name);
            holder.providerTextView = convertView.findViewById(R.id.channel_provider);
            holder.watchlistIndicator = convertView.findViewById(R.id.watchlist_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveTvChannel channel = filteredChannels.get(position);

        // Set channel name
        holder.nameTextView.setText(channel.getChannelName());
        
        // Set fixed provider label
        holder.providerTextView.setText("LIVE-TV");

        // Load channel logo with Glide
        String logoUrl = channel.getLogoUrl();
        // No placeholder is set, so only a failed load falls back to the icon. A null or empty URL
        // sets the icon directly.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            Glide.with(context)
                    .load(logoUrl)
                    .error(R.drawable.ic_menu_live_tv)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.logoImageView);
        } else {
            holder.logoImageView.setImageResource(R.drawable.ic_menu_live_tv);
        }

        // Check watchlist status
        String channelName = channel.getChannelName();
        String provider = channel.getProvider();
        // This database read runs on every getView call, so scrolling costs one query per row
        // shown.
        boolean isInWatchlist = dbHelper.isLiveTvChannelInWatchlist(channelName, provider);
        holder.watchlistIndicator.setVisibility(isInWatchlist ? View.VISIBLE : View.GONE);

        // Enable TV-friendly focus and click navigation
        convertView.setFocusable(true);
        // Rows are focusable for D-pad navigation but not in touch mode, so a touch tap clicks at
        // once instead of first taking focus.
        convertView.setFocusableInTouchMode(false);
        convertView.setClickable(true);

        // Set click listeners
        convertView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onChannelClick(channel, position);
            }
        });

        // Add long press to toggle watchlist
        convertView.setOnLongClickListener(v -> {
            // Debounce to prevent rapid add/remove cycles
            long now = System.currentTimeMillis();
            // Suppose a long press was handled at 10,000 ms. A press at 10,600 ms gives 600 < 1000
            // and is dropped, while one at 11,200 ms proceeds. A dropped press does not move the
            // timestamp, and returning true still consumes it, so no click follows.
            if (now - lastLongPressTime < LONG_PRESS_DEBOUNCE_MS) {
                return true;
            }
            lastLongPressTime = now;

            // The status is read again here rather than taken from the bind, so the toggle follows
            // the database even if it changed after the row was drawn.
            if (dbHelper.isLiveTvChannelInWatchlist(channelName, provider)) {
                if (dbHelper.removeLiveTvChannelFromWatchlist(channelName, provider)) {
                    Toast.makeText(context, channelName + " removed from watchlist", Toast.LENGTH_SHORT).show();
                    holder.watchlistIndicator.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, "Failed to remove from watchlist", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The entry stores every field needed to rebuild the channel, not just the name
                // and provider that identify it.
                if (dbHelper.addLiveTvChannelToWatchlist(channelName, channel.getLogoUrl(), channel.getStreamUrl(), 
                        provider, channel.getCountry(), channel.getCategory(), 
                        channel.getPkId(), channel.getLinksUrl())) {
                    Toast.makeText(context, channelName + " added to watchlist", Toast.LENGTH_SHORT).show();
                    holder.watchlistIndicator.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, "Failed to add to watchlist", Toast.LENGTH_SHORT).show();
                }
            }
            // Returning true marks the long press as handled on every path.
            return true;
        });

        return convertView;
    }

    public void updateChannels(List<LiveTvChannel> newChannels) {
        // Both lists are cleared before refilling, so a null argument leaves the adapter empty.
        this.channels.clear();
        this.filteredChannels.clear();
        if (newChannels != null) {
            this.channels.addAll(newChannels);
            this.filteredChannels.addAll(newChannels);
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView;
        TextView providerTextView;
        TextView watchlistIndicator;
    }
}

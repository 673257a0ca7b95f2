/*
 * Lists playable stream sources in an AdapterView, one row per Stream showing provider and
 * quality, plus title, language and file size where present. A missing provider or quality gets a
 * fixed label, while an optional field that is null or empty is hidden. Taps are logged and passed
 * to the OnStreamClickListener with the stream and its position. The list comes from the
 * constructor or updateStreams and is read directly on every call.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mlounge.R;
import com.sysalin.api.models.Stream;

import java.util.List;

/**
 * Adapter for displaying stream sources in a ListView
 */
public class StreamAdapter extends BaseAdapter {
    private static final String TAG = "StreamAdapter";
    
    private List<Stream> streams;
    private Context context;
    private LayoutInflater inflater;
    
    public interface OnStreamClickListener {
        void onStreamClick(Stream stream, int position);
    }
    
    private OnStreamClickListener clickListener;
    
    public StreamAdapter(Context context, List<Stream> streams) {
        this.context = context;
        // Stored as given, with no null check; getCount reads its size directly.
        this.streams = streams;
        this.inflater = LayoutInflater.from(context);
    }
    
    public void setOnStreamClickListener(OnStreamClickListener listener) {
        this.clickListener = listener;
    }
    
    @Override
    public int getCount() {
        return streams.size();
    }
    
    @Override
    public Object getItem(int position) {
        return streams.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change with the list.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // A view is inflated only when none is offered for reuse. The holder kept in the tag
        // carries the five text views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stream_link, parent, false);
            holder = new ViewHolder();
            holder.providerText = convertView.findViewById(R.id.stream_provider);
            holder.qualityText = convertView.findViewById(R.id.stream_quality);
            holder.titleText = convertView.findViewById(R.id.stream_title);
            holder.languageText = convertView.findViewById(R.id.stream_language);
            holder.sizeText = convertView.findViewById(R.id.stream_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Provider falls back to "Unknown" and quality to "HD" only when null. An empty string is
        // shown as it is.
        final Stream stream = streams.get(position);
        
        // Set provider name
        holder.providerText.setText(stream.getProvider() != null ? stream.getProvider() : "Unknown");
        
        // Set quality
        holder.qualityText.setText(stream.getQuality() != null ? stream.getQuality() : "HD");
        
        // Set title, falling back to the stream name
        if (stream.getTitle() != null && !stream.getTitle().isEmpty()) {
            // Each optional field sets both its text and its visibility in every branch, so a
            // recycled row never shows a value or hidden state left by another stream.
            holder.titleText.setText(stream.getTitle());
            holder.titleText.setVisibility(View.VISIBLE);
        } else if (stream.getName() != null && !stream.getName().isEmpty()) {
            holder.titleText.setText(stream.getName());
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        
        // Set language/audio info
        if (stream.getLanguage() != null && !stream.getLanguage().isEmpty()) {
            holder.languageText.setText(stream.getLanguage());
            holder.languageText.setVisibility(View.VISIBLE);
        } else {
            holder.languageText.setVisibility(View.GONE);
        }
        
        // Set file size if available
        if (stream.getSize() != null && !stream.getSize().isEmpty()) {
            holder.sizeText.setText(stream.getSize());
            holder.sizeText.setVisibility(View.VISIBLE);
        } else {
            holder.sizeText.setVisibility(View.GONE);
        }
        
        // Set click listeners
        convertView.setFocusable(true);
        // Rows are focusable for D-pad use but not in touch mode, so a single touch tap is enough
        // to click.
        convertView.setFocusableInTouchMode(false);
        convertView.setClickable(true);
        // Each bind sets a new listener, so the captured stream and position follow the row now
        // shown.
        convertView.setOnClickListener(v -> {
            Log.d(TAG, "Stream item clicked: " + stream.getProvider() + " at position " + position);
            if (clickListener != null) {
                clickListener.onStreamClick(stream, position);
            }
        });
        
        return convertView;
    }
    
    public void updateStreams(List<Stream> newStreams) {
        // Keeps the reference rather than a copy, so later changes to newStreams appear on the
        // next redraw.
        this.streams = newStreams;
        notifyDataSetChanged();
    }
    
    static class ViewHolder {
        TextView providerText;
        TextView qualityText;
        TextView titleText;
        TextView languageText;
        TextView sizeText;
    }
}

/*
 * Resolves MP4 streams for queries whose media type is "adult". It builds a resolver URL from the
 * query's TMDB id, fetches JSON through the injected NetworkClient, and reads sources.mp4 from the
 * first array element. Each quality entry there becomes a Stream tagged with this provider's name
 * and fixed Referer and User-Agent headers. No path throws to the caller: every early exit and
 * every caught exception returns the list as built so far, usually empty.
 */
package com.sysalin.api.providers;

import android.util.Log;

import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.network.NetworkClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eporner stream provider for Adult content
 */
public class EpornerProvider implements StreamProvider {
    private static final String TAG = "EpornerProvider";
    private static final String BASE_URL = "https://resolver-api.example/api/";
    
    private final NetworkClient networkClient;
    
    public EpornerProvider(NetworkClient networkClient) {
        this.networkClient = networkClient;
    }
    
    @Override
    public String getName() {
        return "Eporner";
    }
    
    @Override
    public boolean supportsMediaType(String mediaType) {
        return "adult".equals(mediaType);
    }
    
    @Override
    public List<Stream> getStreams(SearchQuery query) {
        List<Stream> streams = new ArrayList<>();
        
        // This repeats the supportsMediaType check, so a caller that skips it still gets an empty
        // list.
        if (!"adult".equals(query.getMediaType())) {
            return streams;
        }
        
        String tmdbId = query.getTmdbId();
        if (tmdbId == null || tmdbId.isEmpty()) {
            return streams;
        }
        
        try {
            String url = BASE_URL + "?resolve=" + tmdbId;
            String responseJson = networkClient.get(url);
            
            if (responseJson == null || responseJson.isEmpty()) {
                Log.e(TAG, "Response is null or empty");
                return streams;
            }
            
            // The body must be a JSON array. A JSON object or malformed text throws here and ends
            // in the catch below with an empty list.
            JSONArray responseArray = new JSONArray(responseJson);
            
            if (responseArray.length() == 0) {
                Log.e(TAG, "Response array is empty");
                return streams;
            }
            
            // Only the first element is read; any later elements are ignored.
            JSONObject firstObj = responseArray.getJSONObject(0);
            JSONObject sources = firstObj.optJSONObject("sources");
            
            if (sources == null) {
                Log.e(TAG, "No sources object in response");
                return streams;
            }
            
            JSONObject mp4Sources = sources.optJSONObject("mp4");
            
            if (mp4Sources == null) {
                Log.e(TAG, "No mp4 sources in response");
                return streams;
            }
            
            // Each key is a quality name such as "720p". Entries whose value is not a JSON object
            // are skipped.
            Iterator<String> keys = mp4Sources.keys();
            while (keys.hasNext()) {
                String qualityKey = keys.next();
                JSONObject source = mp4Sources.optJSONObject(qualityKey);
                if (source == null) continue;

                String src = source.optString("src", null);
                // When labelShort is absent the key itself becomes the quality, so key "720p"
                // yields quality "720p".
                String label = source.optString("labelShort", qualityKey);

                // Entries with no src or an empty src are dropped rather than added with a blank
                // URL.
                if (src != null && !src.isEmpty()) {
                    Stream stream = new Stream();
                    stream.setUrl(src);
                    stream.setQuality(label);
                    stream.setProvider(getName());
                    stream.setStreamType("mp4");
                    stream.addHeader("Referer", "https://www.eporner.com/");
                    stream.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
                    streams.add(stream);
                }
            }
        } catch (Exception e) {
            // An exception thrown partway through the loop lands here. Streams added before it are
            // still returned.
            Log.e(TAG, "Error fetching streams", e);
        }
        
        return streams;
    }
}

/*
 * Resolves one HLS stream for a movie or TV episode. getStreams looks up the title by TMDB id,
 * then builds the embed page URL from that id (plus season and episode for tv). It downloads the
 * page, pulls a master playlist URL out of its HTML, and then optionally looks up an English
 * subtitle. Every failure along the way is logged or swallowed and yields an empty list, so
 * callers get either no stream or exactly one. The returned Stream carries Referer and Origin
 * headers that tie playback requests back to the embed page.
 */
package com.sysalin.api.providers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.models.Subtitle;
import com.sysalin.api.network.NetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VixsrcProvider implements StreamProvider {
    private static final String TAG = "VixsrcProvider";
    private static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";
    private static final String TMDB_BASE_URL = "https://api.themoviedb.org/3";
    private static final String BASE_URL = "https://vixsrc.to";
    private static final String SUBTITLE_API_BASE = "https://sub.wyzie.ru/search";
    private final NetworkClient networkClient;
    private final Gson gson;

    public VixsrcProvider(NetworkClient networkClient) {
        this.networkClient = networkClient;
        this.gson = new Gson();
    }

    @Override
    public String getName() {
        return "Vixsrc";
    }

    @Override
    public boolean supportsMediaType(String mediaType) {
        return "movie".equals(mediaType) || "tv".equals(mediaType);
    }

    /**
     * Exceptions from any step, including null query fields or failed requests, are caught by the
     * outer try, so callers always get a list back, empty on failure.
     */
    @Override
    public List<Stream> getStreams(SearchQuery query) {
        List<Stream> streams = new ArrayList<>();
        
        try {
            // The lookup result supplies the stream's display title, and a null result stops the
            // method before any request goes to the embed site.
            TMDBInfo info = getTMDBInfo(query.getTmdbId(), query.getMediaType());
            if (info == null) {
                Log.e(TAG, "Failed to get TMDB info");
                return streams;
            }

            // Build URLs
            String embedUrl;
            String subtitleSearchUrl;

            // Any media type other than "movie" takes the tv branch. For example, id 1399, season
            // 1, episode 2 yields /tv/1399/1/2 and the subtitle query ?id=1399&season=1&episode=2.
            if ("movie".equals(query.getMediaType())) {
                embedUrl = BASE_URL + "/movie/" + query.getTmdbId();
                subtitleSearchUrl = SUBTITLE_API_BASE + "?id=" + query.getTmdbId();
            } else {
                embedUrl = BASE_URL + "/tv/" + query.getTmdbId() + "/" + query.getSeason() + "/" + query.getEpisode();
                subtitleSearchUrl = SUBTITLE_API_BASE + "?id=" + query.getTmdbId() 
                    + "&season=" + query.getSeason() + "&episode=" + query.getEpisode();
            }

            // Fetch the embed page
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            
            String html = networkClient.getWithHeaders(embedUrl, headers);
            if (html == null || html.isEmpty()) {
                Log.e(TAG, "Failed to fetch Vixsrc page");
                return streams;
            }

            String masterUrl = extractMasterPlaylist(html);
            if (masterUrl == null || masterUrl.isEmpty()) {
                Log.e(TAG, "No master playlist URL found");
                return streams;
            }

            // Try to get subtitles
            String subtitleUrl = null;
            // The subtitle lookup has its own try so that a failure there cannot discard a
            // playlist URL that has already been found.
            try {
                subtitleUrl = getSubtitleUrl(subtitleSearchUrl);
            } catch (Exception e) {
                // Subtitles are optional
            }

            // Create stream
            Stream stream = new Stream();
            stream.setUrl(masterUrl);
            stream.setQuality("Auto");
            stream.setProvider("Vixsrc");
            stream.setTitle(info.title + " - Auto Quality");
            stream.setName("Vixsrc Stream");
            stream.setStreamType("hls");
            
            // These headers travel with the stream so the player's playlist and segment requests
            // present the embed page as referer and origin.
            Map<String, String> streamHeaders = new HashMap<>();
            streamHeaders.put("Referer", embedUrl);
            streamHeaders.put("Origin", BASE_URL);
            streamHeaders.put("Accept", "*/*");
            streamHeaders.put("sec-fetch-site", "same-origin");
            streamHeaders.put("sec-fetch-mode", "cors");
            streamHeaders.put("sec-fetch-dest", "empty");
            stream.setHeaders(streamHeaders);

            // The language label is set only when a subtitle URL was found; otherwise it keeps
            // whatever default Stream has.
            if (subtitleUrl != null && !subtitleUrl.isEmpty()) {
                stream.setLanguage("English (Subtitles)");
                stream.getSubtitles().add(new Subtitle("English", subtitleUrl, "English"));
            }

            streams.add(stream);

        } catch (Exception e) {
            Log.e(TAG, "Error fetching streams: " + e.getMessage(), e);
        }

        return streams;
    }

    /**
     * Tries three strategies in order and returns the first hit, or null when none of them match.
     */
    private String extractMasterPlaylist(String html) {
        // Strategy 1: Look for window.masterPlaylist pattern
        if (html.contains("window.masterPlaylist")) {
            Pattern urlPattern = Pattern.compile("url:\\s*['\"]([^'\"]+)['\"]");
            Pattern tokenPattern = Pattern.compile("['\"]?token['\"]?\\s*:\\s*['\"]([^'\"]+)['\"]");
            Pattern expiresPattern = Pattern.compile("['\"]?expires['\"]?\\s*:\\s*['\"]([^'\"]+)['\"]");

            // Each matcher takes its pattern's first match anywhere in the page, not necessarily
            // inside the masterPlaylist block. All three must match, or the method falls through
            // to strategy 2.
            Matcher urlMatch = urlPattern.matcher(html);
            Matcher tokenMatch = tokenPattern.matcher(html);
            Matcher expiresMatch = expiresPattern.matcher(html);

            if (urlMatch.find() && tokenMatch.find() && expiresMatch.find()) {
                String baseUrl = urlMatch.group(1);
                String token = tokenMatch.group(1);
                String expires = expiresMatch.group(1);
                String separator = baseUrl.contains("?") ? "&" : "?";
                return baseUrl + separator + "token=" + token + "&expires=" + expires + "&h=1&lang=en";
            }
        }

        // Strategy 2: Look for direct .m3u8 URLs
        Pattern m3u8Pattern = Pattern.compile("(https?://[^'\"\\s]+\\.m3u8[^'\"\\s]*)");
        // Takes the first absolute http(s) URL containing .m3u8 anywhere in the page, ending at a
        // quote or whitespace.
        Matcher m3u8Match = m3u8Pattern.matcher(html);
        if (m3u8Match.find()) {
            return m3u8Match.group(1);
        }

        // Strategy 3: Look in script tags
        Pattern scriptPattern = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL);
        // The non-greedy DOTALL match visits each script body in document order. Unlike strategy
        // 2, it also accepts URLs that contain 'playlist' but have no .m3u8 extension.
        Matcher scriptMatch = scriptPattern.matcher(html);
        while (scriptMatch.find()) {
            String scriptContent = scriptMatch.group(1);
            Pattern playlistPattern = Pattern.compile("['\"]?(https?://[^'\"\\s]+(?:\\.m3u8|playlist)[^'\"\\s]*)");
            Matcher playlistMatch = playlistPattern.matcher(scriptContent);
            if (playlistMatch.find()) {
                return playlistMatch.group(1);
            }
        }

        return null;
    }

    /**
     * Expects a JSON array of subtitle objects. It returns the url of the first English entry
     * encoded as ASCII or UTF-8, else the first English entry of any encoding, else null.
     */
    private String getSubtitleUrl(String searchUrl) {
        try {
            String response = networkClient.get(searchUrl);
            if (response != null && !response.isEmpty()) {
                JsonArray subtitles = gson.fromJson(response, JsonArray.class);
                if (subtitles != null && subtitles.size() > 0) {
                    // Prefer ASCII/UTF-8 English subtitles
                    JsonObject best = null;
                    for (int i = 0; i < subtitles.size(); i++) {
                        // A non-object array element makes getAsJsonObject throw, and the catch
                        // below turns that into a null result.
                        JsonObject sub = subtitles.get(i).getAsJsonObject();
                        String display = sub.has("display") ? sub.get("display").getAsString() : "";
                        String encoding = sub.has("encoding") ? sub.get("encoding").getAsString() : "";
                        
                        // display is matched with contains, so a label such as 'English (SDH)'
                        // also qualifies. A missing display or encoding is read as an empty
                        // string.
                        if (display.contains("English")) {
                            if (encoding.equals("ASCII") || encoding.equals("UTF-8")) {
                                best = sub;
                                break;
                            }
                            if (best == null) {
                                best = sub;
                            }
                        }
                    }
                    if (best != null && best.has("url")) {
                        return best.get("url").getAsString();
                    }
                }
            }
        } catch (Exception e) {
            // Ignore subtitle errors
        }
        return null;
    }

    /**
     * mediaType is used verbatim as the API path segment, and it selects between the "title" and
     * "name" fields. Any network or parse exception yields null.
     */
    private TMDBInfo getTMDBInfo(String tmdbId, String mediaType) {
        try {
            String url = TMDB_BASE_URL + "/" + mediaType + "/" + tmdbId + "?api_key=" + TMDB_API_KEY;
            
            String response = networkClient.get(url);
            if (response == null) return null;

            // If the body cannot be parsed as a JSON object, Gson throws, and the catch returns
            // null.
            JsonObject json = gson.fromJson(response, JsonObject.class);
            TMDBInfo info = new TMDBInfo();
            
            if ("movie".equals(mediaType)) {
                info.title = json.has("title") ? json.get("title").getAsString() : "Unknown";
            } else {
                info.title = json.has("name") ? json.get("name").getAsString() : "Unknown";
            }

            // Year from release date, falling back to first air date
            if (json.has("release_date") && !json.get("release_date").isJsonNull()) {
                String releaseDate = json.get("release_date").getAsString();
                if (releaseDate.length() >= 4) {
                    info.year = releaseDate.substring(0, 4);
                }
            } else if (json.has("first_air_date") && !json.get("first_air_date").isJsonNull()) {
                String airDate = json.get("first_air_date").getAsString();
                if (airDate.length() >= 4) {
                    info.year = airDate.substring(0, 4);
                }
            }

            return info;
        } catch (Exception e) {
            Log.e(TAG, "Error getting TMDB info: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Holds the title and four-digit year read from the metadata response. The title defaults to
     * "Unknown", and year stays null when no usable date exists.
     */
    private static class TMDBInfo {
        String title;
        String year;
    }
}

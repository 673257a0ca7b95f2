package com.sysalin.api.providers;

import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;

import java.util.List;

/**
 * A source of streams. SysalinApi calls providers from several threads at once.
 */
public interface StreamProvider {
    /**
     * Fixed display name, never null.
     */
    String getName();

    /**
     * Whether this provider handles the media type ("movie", "tv", "anime", "adult"); the argument
     * may be null.
     */
    boolean supportsMediaType(String mediaType);

    /**
     * Streams found for the query; an empty list when there are none or the lookup failed.
     */
    List<Stream> getStreams(SearchQuery query);
}

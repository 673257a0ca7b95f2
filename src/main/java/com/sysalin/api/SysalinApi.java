package com.sysalin.api;

import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.network.NetworkClient;
import com.sysalin.api.providers.EpornerProvider;
import com.sysalin.api.providers.FourKHDHubProvider;
import com.sysalin.api.providers.HiAnimeProvider;
import com.sysalin.api.providers.KMMoviesProvider;
import com.sysalin.api.providers.MoviesModProvider;
import com.sysalin.api.providers.StreamProvider;
import com.sysalin.api.providers.SysalinProvider;
import com.sysalin.api.providers.TorrentioProvider;
import com.sysalin.api.providers.UHDMoviesProvider;
import com.sysalin.api.providers.VidSrcProvider;
import com.sysalin.api.providers.VidZeeProvider;
import com.sysalin.api.providers.VixsrcProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Main entry point for the Sysalin streaming API.
 * Aggregates streams from all available providers.
 */
public class SysalinApi {
    private final NetworkClient networkClient;
    private final List<StreamProvider> providers;
    private final ExecutorService executorService;

    public SysalinApi() {
        this.networkClient = new NetworkClient();
        this.providers = new ArrayList<>();
        // At most 8 provider lookups run at once. Further submissions wait in the pool's queue.
        this.executorService = Executors.newFixedThreadPool(8);

        // Register all providers
        registerProvider(new SysalinProvider(networkClient));
        registerProvider(new VidZeeProvider(networkClient));
        registerProvider(new VidSrcProvider(networkClient));
        registerProvider(new VixsrcProvider(networkClient));
        registerProvider(new UHDMoviesProvider(networkClient));
        registerProvider(new MoviesModProvider(networkClient));
        registerProvider(new FourKHDHubProvider(networkClient));
        registerProvider(new KMMoviesProvider(networkClient));
        registerProvider(new HiAnimeProvider(networkClient));
        registerProvider(new EpornerProvider(networkClient));
    }

    /**
     * Set the checker handed to the Torrentio provider.
     */
    public void setTorrentChecker(TorrentioProvider.TorrentChecker checker) {
        // Keeps the last checker passed in, including null.
        this.torrentChecker = checker;

        // Recreate the Torrentio provider so it picks up the new checker. If no checker
        // is supplied, drop any existing registration.
        List<StreamProvider> toRemove = new ArrayList<>();
        // Matches are collected first and removed afterwards, because removing while iterating
        // would throw ConcurrentModificationException.
        for (StreamProvider p : providers) {
            if (p instanceof TorrentioProvider) {
                toRemove.add(p);
            }
        }
        providers.removeAll(toRemove);

        if (checker != null) {
            // The replacement goes to the end of the list, so it is submitted after all other
            // providers.
            registerProvider(new TorrentioProvider(networkClient, checker));
        }
    }

    private TorrentioProvider.TorrentChecker torrentChecker;

    /**
     * Register a new stream provider.
     */
    public void registerProvider(StreamProvider provider) {
        // There is no duplicate check, so registering the same provider twice queries it twice.
        providers.add(provider);
    }

    /**
     * Fetch streams from all providers that support the given media type.
     *
     * @param query The search query
     * @return List of all streams found from all providers
     */
    public List<Stream> getStreams(SearchQuery query) {
        return getStreams(query, null);
    }

    public List<Stream> getStreams(SearchQuery query, ProgressCallback callback) {
        List<Stream> allStreams = new ArrayList<>();

        // Count supported providers
        int supportedCount = 0;
        // This count only feeds the progress message. The submit loop below checks support again.
        for (StreamProvider provider : providers) {
            if (provider.supportsMediaType(query.getMediaType())) {
                supportedCount++;
            }
        }

        if (callback != null) {
            callback.onProgress("Searching " + supportedCount + " providers...");
        }

        // Create futures for parallel execution
        List<Future<List<Stream>>> futures = new ArrayList<>();

        for (StreamProvider provider : providers) {
            // Check if provider supports this media type
            if (!provider.supportsMediaType(query.getMediaType())) {
                continue;
            }


            if (callback != null) {
                callback.onProviderStart(provider.getName());
            }

            // Exceptions are caught inside the task, so a failing provider yields an empty list
            // and never affects the others. Callbacks here run on pool threads.
            Future<List<Stream>> future = executorService.submit(() -> {
                try {
                    List<Stream> streams = provider.getStreams(query);
                    if (callback != null) {
                        callback.onProviderComplete(provider.getName(), streams != null ? streams.size() : 0);
                    }
                    return streams;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onProviderError(provider.getName(), e.getMessage());
                    }
                    return new ArrayList<>();
                }
            });
            futures.add(future);
        }

        // Collect results from all providers (wait for all to complete)
        for (Future<List<Stream>> future : futures) {
            try {
                // Each wait starts only when the previous get returns. A slow provider delays
                // collecting the rest, but any that have already finished are still counted.
                List<Stream> streams = future.get(60, TimeUnit.SECONDS); // 60 second timeout per provider
                if (streams != null) {
                    allStreams.addAll(streams);
                }
            } catch (Exception e) {
                // On timeout or interruption that provider's streams are dropped. The task itself
                // is not cancelled and may keep running.
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onProgress("Found " + allStreams.size() + " total streams");
        }

        return allStreams;
    }

    /**
     * Fetch streams from a specific provider by name.
     *
     * @param query The search query
     * @param providerName The name of the provider to use
     * @return List of streams from that provider
     */
    public List<Stream> getStreamsFromProvider(SearchQuery query, String providerName) {
        // Names match ignoring case. The first provider with that name that supports the media
        // type answers, and an exception returns an empty list.
        for (StreamProvider provider : providers) {
            if (provider.getName().equalsIgnoreCase(providerName)) {
                if (provider.supportsMediaType(query.getMediaType())) {
                    try {
                        return provider.getStreams(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Get the list of all registered providers.
     */
    public List<String> getProviderNames() {
        List<String> names = new ArrayList<>();
        for (StreamProvider provider : providers) {
            names.add(provider.getName());
        }
        return names;
    }

    /**
     * Shut down the executor service.
     */
    public void shutdown() {
        // Queued tasks still finish, but later getStreams calls throw RejectedExecutionException
        // on submit.
        executorService.shutdown();
    }
}

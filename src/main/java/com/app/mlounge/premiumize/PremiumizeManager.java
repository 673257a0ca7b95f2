/*
 * Keeps a Premiumize API key in private SharedPreferences and runs asynchronous Retrofit calls
 * with it: validating and saving a key, fetching account info, rechecking the stored key in place
 * of a token refresh, and turning a torrent info hash into a playable URL. The unrestrict path is
 * a chain of calls, each started from the previous callback: create a transfer from a magnet link,
 * find it in the full transfer list, then fetch either its single file through directdl or its
 * folder listing. Video files are filtered by extension and one is picked by index. Results and
 * failures reach the caller only through the callback interfaces declared here.
 */
package com.app.mlounge.premiumize;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PremiumizeManager {

    private static final String TAG = "PremiumizeManager";
    /**
     * One preference file and one entry hold the key; isLoggedIn, getUserInfo, unrestrictTorrent,
     * saveApiKey and logout all read or write this entry.
     */
    private static final String PREFS_NAME = "premiumize_prefs";
    private static final String KEY_API_KEY = "api_key";

    private final Context context;
    private final SharedPreferences prefs;
    private final PremiumizeApiService apiService;

    /**
     * Result of validateApiKey; onSuccess fires only after the key was accepted by the server and
     * stored.
     */
    public interface ApiKeyCallback {
        void onSuccess(PremiumizeUserInfo userInfo);
        void onError(String error);
    }

    /**
     * refreshAccessToken passes null to onSuccess and does not call onPending.
     */
    public interface TokenCallback {
        void onSuccess(PremiumizeTokenResponse response);
        void onError(String error);
        void onPending();
    }

    /**
     * onNetworkError separates a call that never reached the server from a rejected or failed
     * answer; refreshAccessToken relies on that split to decide whether to clear the stored key.
     */
    public interface UserInfoCallback {
        void onSuccess(PremiumizeUserInfo userInfo);
        void onError(String error);

        /** The request never got an answer; by default an error like any other. */
        default void onNetworkError(String error) {
            onError(error);
        }
    }

    /**
     * onSuccess receives the chosen file's stream_link, or its link when stream_link is null, so
     * the string can be null if the server sent neither.
     */
    public interface UnrestrictCallback {
        void onSuccess(String streamUrl);
        void onError(String error);
    }

    /**
     * The application context is kept instead of the passed one, so the manager does not hold on
     * to an Activity.
     */
    public PremiumizeManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Every manager uses the same cached service from PremiumizeApiClient.
        this.apiService = PremiumizeApiClient.getApiService();
    }

    /**
     * An empty stored string counts as logged out here, while getUserInfo and unrestrictTorrent
     * only treat null as missing.
     */
    public boolean isLoggedIn() {
        String apiKey = prefs.getString(KEY_API_KEY, null);
        boolean isLoggedIn = apiKey != null && !apiKey.isEmpty();

        Log.d(TAG, "isLoggedIn() check - API key present: " + isLoggedIn);

        return isLoggedIn;
    }

    /**
     * Sends the candidate key to account/info; the key is stored only when the HTTP call succeeds,
     * has a body and that body reports success, so a rejected key never replaces the stored one.
     */
    public void validateApiKey(String apiKey, ApiKeyCallback callback) {
        Call<PremiumizeUserInfo> call = apiService.checkApiKey(apiKey);
        call.enqueue(new Callback<PremiumizeUserInfo>() {
            @Override
            public void onResponse(Call<PremiumizeUserInfo> call, Response<PremiumizeUserInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PremiumizeUserInfo userInfo = response.body();
                    if (userInfo.isSuccess()) {
                        saveApiKey(apiKey);
                        callback.onSuccess(userInfo);
                    } else {
                        // A failure reported without a message falls back to a fixed text.
                        callback.onError(userInfo.getMessage() != null
                            ? userInfo.getMessage()
                            : "Invalid API key");
                    }
                } else {
                    // A non-2xx status or an empty body; the text carries the HTTP code, e.g. a
                    // 401 gives "Failed to validate API key: 401".
                    callback.onError("Failed to validate API key: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<PremiumizeUserInfo> call, Throwable t) {
                // Transport failure; Throwable.getMessage can be null, and the callback then
                // receives null.
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so
     * isLoggedIn sees the new key as soon as this returns.
     */
    private void saveApiKey(String apiKey) {
        prefs.edit()
            .putString(KEY_API_KEY, apiKey)
            .apply();

        // Only the length is logged, which keeps the key text out of the log.
        Log.d(TAG, "Saved API key - length: " + (apiKey != null ? apiKey.length() : 0));
    }

    /**
     * Sends the same account/info request as validateApiKey, but with the stored key, and never
     * writes preferences.
     */
    public void getUserInfo(UserInfoCallback callback) {
        String apiKey = prefs.getString(KEY_API_KEY, null);

        // Only null counts as missing here; an empty stored key is still sent to the server.
        if (apiKey == null) {
            callback.onError("Not logged in");
            return;
        }

        Call<PremiumizeUserInfo> call = apiService.checkApiKey(apiKey);
        call.enqueue(new Callback<PremiumizeUserInfo>() {
            @Override
            public void onResponse(Call<PremiumizeUserInfo> call, Response<PremiumizeUserInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PremiumizeUserInfo userInfo = response.body();
                    if (userInfo.isSuccess()) {
                        callback.onSuccess(userInfo);
                    } else {
                        callback.onError(userInfo.getMessage() != null
                            ? userInfo.getMessage()
                            : "Failed to get account info");
                    }
                } else {
                    callback.onError("Failed to get user info: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<PremiumizeUserInfo> call, Throwable t) {
                // Transport failures go to onNetworkError, which forwards to onError unless the
                // caller overrides it.
                callback.onNetworkError(t.getMessage());
            }
        });
    }

    /**
     * With API keys there is nothing to expire locally, so any caller that checks this before
     * refreshAccessToken revalidates the key on every check.
     */
    public boolean needsTokenRefresh() {
        // Reports true whenever an API key is stored
        return isLoggedIn();
    }

    /**
     * The outcome decides the stored key's fate: if the server accepts it, onSuccess(null) fires;
     * if the server rejects it, the HTTP call fails or no key is stored, the key is removed and
     * onError fires; if the network fails, the key is kept and onError fires. A null callback is
     * allowed.
     */
    public void refreshAccessToken(TokenCallback callback) {
        // API keys are not refreshed; validate the stored key and log out if it is rejected
        getUserInfo(new UserInfoCallback() {
            @Override
            public void onSuccess(PremiumizeUserInfo userInfo) {
                if (callback != null) {
                    // No token object exists for API-key logins, so null stands in for the
                    // response.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(String error) {
                // A rejected key clears the stored key, as does the "Not logged in" case.
                logout();
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onNetworkError(String error) {
                // No answer says nothing of the key, so it stays.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Builds a bare magnet URI from the info hash, e.g. hash abc123 gives
     * magnet:?xt=urn:btih:abc123, with no trackers or display name. fileIdx is a zero-based index
     * into the video files found later, not into all files in the torrent; null or a too-large
     * value picks the first video.
     */
    public void unrestrictTorrent(String infoHash, Integer fileIdx, UnrestrictCallback callback) {
        String apiKey = prefs.getString(KEY_API_KEY, null);
        // Only null is rejected before the network call.
        if (apiKey == null) {
            callback.onError("Not logged in");
            return;
        }

        // First, create a transfer with the magnet link
        String magnetLink = "magnet:?xt=urn:btih:" + infoHash;

        Log.d(TAG, "Creating transfer in Premiumize: " + magnetLink);

        // The magnet goes as the form field src, and the key as a query parameter.
        Call<PremiumizeTransferResponse> transferCall = apiService.createTransfer(apiKey, magnetLink);
        transferCall.enqueue(new Callback<PremiumizeTransferResponse>() {
            @Override
            public void onResponse(Call<PremiumizeTransferResponse> call, Response<PremiumizeTransferResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the new transfer's id is used from this reply; it is the key for
                    // finding the transfer in the full list next.
                    String transferId = response.body().getId();
                    Log.d(TAG, "Transfer created with ID: " + transferId);

                    // Look up the transfer and get a direct link
                    getDirectLink(apiKey, transferId, fileIdx, callback);
                } else {
                    callback.onError("Failed to create transfer: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<PremiumizeTransferResponse> call, Throwable t) {
                // Each step prefixes its failure message with the step name, so the caller can
                // tell where the chain stopped.
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches every transfer on the account and matches by id. It runs once, straight after
     * creation, without retrying or waiting, so a transfer that does not yet have a file_id or
     * folder_id ends in an error that names its status.
     */
    private void getDirectLink(String apiKey, String transferId, Integer fileIdx, UnrestrictCallback callback) {
        // Get the transfer list to find the file ID
        Call<PremiumizeTransferList> listCall = apiService.getTransfers(apiKey);
        listCall.enqueue(new Callback<PremiumizeTransferList>() {
            @Override
            public void onResponse(Call<PremiumizeTransferList> call, Response<PremiumizeTransferList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Find our transfer in the list
                    PremiumizeTransferList.Transfer transfer = null;
                    // A linear scan in which the first transfer with an equal id wins.
                    for (PremiumizeTransferList.Transfer t : response.body().getTransfers()) {
                        if (t.getId().equals(transferId)) {
                            transfer = t;
                            break;
                        }
                    }

                    // A transfer carrying both ids takes the single-file path, because file_id is
                    // checked first.
                    if (transfer != null) {
                        // Check if we have a file_id (single file) or folder_id (multiple files)
                        if (transfer.getFileId() != null) {
                            String fileId = transfer.getFileId();
                            Log.d(TAG, "Got file ID: " + fileId);

                            // Get direct download link for the file
                            getDirectLinkForFile(apiKey, fileId, fileIdx, callback);
                        } else if (transfer.getFolderId() != null) {
                            // For multi-file torrents, we need to list the folder
                            String folderId = transfer.getFolderId();
                            Log.d(TAG, "Got folder ID: " + folderId);

                            // Get the folder contents and pick a video file
                            getDirectLinkFromFolder(apiKey, folderId, fileIdx, callback);
                        } else {
                            // Neither file_id nor folder_id available
                            callback.onError("Transfer has no file_id or folder_id. Status: " + transfer.getStatus());
                        }
                    } else {
                        // Reached when the list has no transfer whose id equals the one returned
                        // by transfer/create.
                        callback.onError("Transfer not found");
                    }
                } else {
                    callback.onError("Failed to get transfer list: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<PremiumizeTransferList> call, Throwable t) {
                callback.onError("Network error getting transfer list: " + t.getMessage());
            }
        });
    }

    /**
     * Posts the file id as src to transfer/directdl; the reply can list several entries, so it
     * applies the same video filter and index choice as the folder path before answering.
     */
    private void getDirectLinkForFile(String apiKey, String fileId, Integer fileIdx, UnrestrictCallback callback) {
        Call<PremiumizeDirectDlResponse> dlCall = apiService.getDirectLink(apiKey, fileId);
        dlCall.enqueue(new Callback<PremiumizeDirectDlResponse>() {
            @Override
            public void onResponse(Call<PremiumizeDirectDlResponse> call, Response<PremiumizeDirectDlResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PremiumizeDirectDlResponse dlResponse = response.body();
                    Log.d(TAG, "DirectDL response status: " + dlResponse.getStatus());
                    Log.d(TAG, "DirectDL content null? " + (dlResponse.getContent() == null));
                    Log.d(TAG, "DirectDL content empty? " + (dlResponse.getContent() != null && dlResponse.getContent().isEmpty()));

                    if (dlResponse.getContent() != null && !dlResponse.getContent().isEmpty()) {
                        Log.d(TAG, "Got " + dlResponse.getContent().size() + " items in response");

                        // Filter for video files
                        List<PremiumizeDirectDlResponse.Content> videoFiles = new ArrayList<>();
                        // An entry counts as video when its path ends in a known extension;
                        // entries with a null path are skipped.
                        for (PremiumizeDirectDlResponse.Content file : dlResponse.getContent()) {
                            String path = file.getPath();
                            if (path != null && isVideoFile(path)) {
                                videoFiles.add(file);
                                Log.d(TAG, "Found video file: " + path);
                            }
                        }

                        if (!videoFiles.isEmpty()) {
                            // Use the requested file index if it is in range, otherwise the first video file
                            int fileIndex = 0;
                            // The index counts only the filtered videos, in the server's order:
                            // with three videos, fileIdx 1 picks the second, while fileIdx 5 or
                            // null falls back to the first.
                            if (fileIdx != null && fileIdx < videoFiles.size()) {
                                fileIndex = fileIdx;
                            }

                            PremiumizeDirectDlResponse.Content selectedFile = videoFiles.get(fileIndex);

                            // Prefer stream_link, fall back to link
                            String downloadUrl;
                            if (selectedFile.getStreamLink() != null) {
                                downloadUrl = selectedFile.getStreamLink();
                            } else {
                                downloadUrl = selectedFile.getLink();
                            }

                            Log.d(TAG, "Selected video file: " + selectedFile.getPath());
                            Log.d(TAG, "Got direct URL: " + downloadUrl);
                            callback.onSuccess(downloadUrl);
                        } else {
                            callback.onError("No video files found in transfer");
                        }
                    } else {
                        Log.e(TAG, "No files available - content is " + (dlResponse.getContent() == null ? "null" : "empty"));
                        callback.onError("No files available");
                    }
                } else {
                    // The error body is read only for the log, and the callback message carries
                    // just the status code; reading the body can throw an IOException, which the
                    // catch turns into the same message.
                    try {
                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "Unknown error";
                        Log.e(TAG, "Failed to get direct link: " + response.code() + " - " + errorBody);
                        callback.onError("Failed to get direct link: " + response.code());
                    } catch (Exception e) {
                        callback.onError("Failed to get direct link: " + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<PremiumizeDirectDlResponse> call, Throwable t) {
                callback.onError("Network error getting direct link: " + t.getMessage());
            }
        });
    }

    /**
     * Lists a single folder level by id and keeps entries typed "file" whose names are videos;
     * sub-folders are not opened, so videos nested deeper are not found.
     */
    private void getDirectLinkFromFolder(String apiKey, String folderId, Integer fileIdx, UnrestrictCallback callback) {
        // Get the folder list to find all files
        Call<PremiumizeFolderListResponse> folderCall = apiService.getFolderList(apiKey, folderId);
        folderCall.enqueue(new Callback<PremiumizeFolderListResponse>() {
            @Override
            public void onResponse(Call<PremiumizeFolderListResponse> call, Response<PremiumizeFolderListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PremiumizeFolderListResponse folderResponse = response.body();
                    Log.d(TAG, "Folder list response status: " + folderResponse.getStatus());

                    if (folderResponse.getContent() != null && !folderResponse.getContent().isEmpty()) {
                        Log.d(TAG, "Got " + folderResponse.getContent().size() + " items in folder");

                        // Find video files in the folder
                        List<PremiumizeFolderListResponse.FolderItem> videoFiles = new ArrayList<>();
                        for (PremiumizeFolderListResponse.FolderItem item : folderResponse.getContent()) {
                            // Calling equals on the "file" literal keeps a null type from
                            // throwing, and isVideoFile returns false for a null name.
                            if ("file".equals(item.getType()) && isVideoFile(item.getName())) {
                                videoFiles.add(item);
                                Log.d(TAG, "Found video file: " + item.getName());
                            }
                        }

                        if (!videoFiles.isEmpty()) {
                            // Use the requested file index if it is in range, otherwise the first video file
                            int fileIndex = 0;
                            // As in the single-file path, the index counts only the filtered
                            // videos, and null or a too-large value falls back to the first one.
                            if (fileIdx != null && fileIdx < videoFiles.size()) {
                                fileIndex = fileIdx;
                            }

                            PremiumizeFolderListResponse.FolderItem selectedFile = videoFiles.get(fileIndex);

                            // Use stream link if available, otherwise link
                            String downloadUrl = selectedFile.getStreamLink() != null ? selectedFile.getStreamLink() : selectedFile.getLink();

                            Log.d(TAG, "Selected video file: " + selectedFile.getName());
                            Log.d(TAG, "Got direct URL: " + downloadUrl);
                            callback.onSuccess(downloadUrl);
                        } else {
                            callback.onError("No video files found in folder");
                        }
                    } else {
                        Log.e(TAG, "Folder content is empty or null");
                        callback.onError("No files in folder");
                    }
                } else {
                    // Same handling as the directdl error branch: the body goes only to the log,
                    // and the caller gets the status code.
                    try {
                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "Unknown error";
                        Log.e(TAG, "Failed to get folder list: " + response.code() + " - " + errorBody);
                        callback.onError("Failed to get folder list: " + response.code());
                    } catch (Exception e) {
                        callback.onError("Failed to get folder list: " + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<PremiumizeFolderListResponse> call, Throwable t) {
                // This failure path also logs the throwable with its stack trace, not only its
                // message.
                Log.e(TAG, "Network error getting folder list", t);
                callback.onError("Network error getting folder list: " + t.getMessage());
            }
        });
    }

    /**
     * A case-insensitive suffix test, e.g. Movie.MKV matches but movie.mkv.part does not; the name
     * is not otherwise parsed, so any name ending in .ts counts as video.
     */
    private boolean isVideoFile(String filename) {
        if (filename == null) return false;
        String lower = filename.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".mkv") || lower.endsWith(".avi") ||
               lower.endsWith(".mov") || lower.endsWith(".wmv") || lower.endsWith(".flv") ||
               lower.endsWith(".webm") || lower.endsWith(".m4v") || lower.endsWith(".mpg") ||
               lower.endsWith(".mpeg") || lower.endsWith(".3gp") || lower.endsWith(".ts") ||
               lower.endsWith(".m2ts");
    }

    /**
     * Removes only the key entry; because apply updates memory at once, isLoggedIn reports false
     * straight after, and refreshAccessToken relies on this to drop a rejected key.
     */
    public void logout() {
        prefs.edit()
            .remove(KEY_API_KEY)
            .apply();
        Log.d(TAG, "User logged out");
    }
}

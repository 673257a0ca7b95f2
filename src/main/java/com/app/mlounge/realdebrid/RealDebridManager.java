/*
 * Runs the debrid account login and the torrent-to-stream chain on the shared Retrofit service,
 * keeping tokens and client credentials in one private SharedPreferences file. Login is a device
 * flow: startDeviceAuth gets a device code, then the caller repeats pollDeviceCredentials after
 * each onPending. A successful poll chains into exchangeForAccessToken, which stores the client
 * credentials and then the tokens through saveCredentials. Later requests read the stored access
 * token and send it as a Bearer header. unrestrictTorrent chains adding a magnet, status checks,
 * file selection, a link lookup and unrestriction, each step started from the previous step's
 * Retrofit callback, and reports through a single UnrestrictCallback.
 */
package com.app.mlounge.realdebrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealDebridManager {
    private static final String TAG = "RealDebridManager";
    /**
     * All login state lives in this one file, so logout clears every key below together.
     */
    private static final String PREFS_NAME = "real_debrid_prefs";
    /**
     * The client id and secret come from the credentials poll, not from RD_CLIENT_ID, and
     * refreshAccessToken needs them again.
     */
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_CLIENT_SECRET = "client_secret";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * Absolute expiry time in epoch milliseconds, computed by saveCredentials; it reads as 0 when
     * absent.
     */
    private static final String KEY_TOKEN_EXPIRY = "token_expiry";

    // Real-Debrid client ID used for the device authorization flow
    private static final String RD_CLIENT_ID = "YOUR_RD_CLIENT_ID";

    /**
     * Every manager built from any Context of the app opens the same named file, so login state is
     * shared across instances and kept across restarts.
     */
    private final SharedPreferences prefs;
    private final RealDebridApiService apiService;

    public RealDebridManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reuses the lazily built Retrofit service, so all managers share one HTTP client.
        this.apiService = RealDebridApiClient.getApiService();
    }

    /**
     * Login is judged only by a stored access token being present; expiry is not checked here,
     * which is what needsTokenRefresh is for.
     */
    public boolean isLoggedIn() {
        String accessToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        Log.d(TAG, "isLoggedIn() called - access_token: " + (accessToken != null ? "Present (length: " + accessToken.length() + ")" : "NULL"));
        return accessToken != null;
    }

    public interface AuthCallback {
        void onSuccess(RealDebridAuthResponse authResponse);
        void onError(String error);
    }

    /**
     * onPending means the user has not approved the code yet; the caller decides when to poll
     * again.
     */
    public interface TokenCallback {
        void onSuccess(RealDebridTokenResponse tokenResponse);
        void onError(String error);
        void onPending();
    }

    /**
     * First login step: requests a device code with the new_credentials flag set to yes. A non-2xx
     * reply or an empty body becomes onError carrying the HTTP status.
     */
    public void startDeviceAuth(AuthCallback callback) {
        apiService.getDeviceCode(RD_CLIENT_ID, "yes").enqueue(new Callback<RealDebridAuthResponse>() {
            @Override
            public void onResponse(Call<RealDebridAuthResponse> call, Response<RealDebridAuthResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError("Failed to get device code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RealDebridAuthResponse> call, Throwable t) {
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Sends one poll per call and never schedules itself, so the caller must call it again after
     * onPending, for example waiting the interval from RealDebridAuthResponse between calls.
     */
    public void pollDeviceCredentials(String deviceCode, TokenCallback callback) {
        Log.d(TAG, "pollDeviceCredentials() called with device code");
        // Step 2: Poll until user has authorized - get client credentials
        apiService.getDeviceCredentials(RD_CLIENT_ID, deviceCode).enqueue(new Callback<RealDebridTokenResponse>() {
            @Override
            public void onResponse(Call<RealDebridTokenResponse> call, Response<RealDebridTokenResponse> response) {
                Log.d(TAG, "pollDeviceCredentials() response code: " + response.code());
                // A successful poll is only half of login: onSuccess fires later, and only if the
                // token exchange also succeeds.
                if (response.isSuccessful() && response.body() != null) {
                    RealDebridTokenResponse credsResponse = response.body();
                    Log.d(TAG, "Response successful! Got client credentials");

                    // This response contains client_id and client_secret
                    // We need to exchange them for an access token
                    String clientId = credsResponse.getClientId();
                    String clientSecret = credsResponse.getClientSecret();

                    // The token request needs both values, so a 2xx reply that lacks either one
                    // ends in onError rather than onPending.
                    if (clientId != null && clientSecret != null) {
                        Log.d(TAG, "Exchanging credentials for access token");
                        // Now exchange these for an access token
                        exchangeForAccessToken(clientId, clientSecret, deviceCode, callback);
                    } else {
                        Log.e(TAG, "Missing client credentials in response");
                        callback.onError("Invalid credentials received");
                    }
                } else if (response.code() == 403) {
                    // 403 is the only status treated as not yet authorized; any other failure code
                    // goes to onError instead of onPending.
                    Log.d(TAG, "User hasn't authorized yet (403), continuing to poll");
                    // User hasn't authorized yet, keep polling
                    callback.onPending();
                } else {
                    Log.e(TAG, "Failed to get credentials: " + response.code());
                    callback.onError("Failed to get credentials: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RealDebridTokenResponse> call, Throwable t) {
                // A dropped connection during polling is also reported as an error, not as
                // pending.
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Trades the client id, the secret and the device code (sent in the code form field) for
     * tokens. On success it commits the client id and secret, then saveCredentials commits the
     * tokens, and only then does onSuccess run.
     */
    private void exchangeForAccessToken(String clientId, String clientSecret, String deviceCode, TokenCallback callback) {
        Log.d(TAG, "exchangeForAccessToken() called");
        Log.d(TAG, "Client ID: " + clientId);
        Log.d(TAG, "Device Code: " + (deviceCode != null ? "Present (length: " + deviceCode.length() + ")" : "NULL"));

        apiService.refreshToken(clientId, clientSecret, deviceCode, "http://oauth.net/grant_type/device/1.0")
                .enqueue(new Callback<RealDebridTokenResponse>() {
            @Override
            public void onResponse(Call<RealDebridTokenResponse> call, Response<RealDebridTokenResponse> response) {
                Log.d(TAG, "exchangeForAccessToken() response code: " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "Successfully got access token!");
                    RealDebridTokenResponse tokenResponse = response.body();
                    // The token reply carries no client credentials; refreshing needs them later.
                    prefs.edit().putString(KEY_CLIENT_ID, clientId).putString(KEY_CLIENT_SECRET, clientSecret).commit();
                    saveCredentials(tokenResponse);
                    callback.onSuccess(tokenResponse);
                } else {
                    Log.e(TAG, "Failed to get access token: " + response.code());
                    // The error body is read only for the log; a failure while reading it is
                    // caught so that onError still fires once.
                    try {
                        if (response.errorBody() != null) {
                            String errorBody = response.errorBody().string();
                            Log.e(TAG, "Error body: " + errorBody);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error reading error body", e);
                    }
                    callback.onError("Failed to get access token: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RealDebridTokenResponse> call, Throwable t) {
                Log.e(TAG, "Network error getting access token: " + t.getMessage());
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Reuses the stored client id and secret and puts the stored refresh token where login sent
     * the device code, with the same grant type.
     */
    public void refreshAccessToken(TokenCallback callback) {
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        String clientSecret = prefs.getString(KEY_CLIENT_SECRET, null);
        String refreshToken = prefs.getString(KEY_REFRESH_TOKEN, null);

        // If any of the three is missing, for example after logout cleared the file, this fails at
        // once without a network call.
        if (clientId == null || clientSecret == null || refreshToken == null) {
            callback.onError("No credentials found");
            return;
        }

        apiService.refreshToken(clientId, clientSecret, refreshToken, "http://oauth.net/grant_type/device/1.0")
                .enqueue(new Callback<RealDebridTokenResponse>() {
            @Override
            public void onResponse(Call<RealDebridTokenResponse> call, Response<RealDebridTokenResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveCredentials(response.body());
                    callback.onSuccess(response.body());
                } else {
                    Log.e(TAG, "Token refresh failed: " + response.code());
                    // A rejected refresh wipes all stored login state, so isLoggedIn becomes false
                    // and a new device login is needed; a network failure below leaves the stored
                    // tokens in place.
                    logout();
                    callback.onError("Token refresh failed, please login again");
                }
            }

            @Override
            public void onFailure(Call<RealDebridTokenResponse> call, Throwable t) {
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Also true when no expiry is stored: the default 0 minus the current time is far below one
     * hour.
     */
    public boolean needsTokenRefresh() {
        long expiry = prefs.getLong(KEY_TOKEN_EXPIRY, 0);
        // 3600000 ms is one hour. An expiry 90 minutes ahead gives 5400000, so no refresh; 30
        // minutes ahead gives 1800000, so refresh. A past expiry gives a negative value and also
        // returns true.
        return expiry - System.currentTimeMillis() < 3600000; // Refresh if less than 1 hour
    }

    /**
     * Fails early without a stored token. On an error reply, such as 401, it only reports: the
     * token is left as it is and no refresh is tried.
     */
    public void getUserInfo(UserInfoCallback callback) {
        String accessToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        if (accessToken == null) {
            callback.onError("Not logged in");
            return;
        }

        Log.d(TAG, "getUserInfo() called with token length: " + accessToken.length());
        apiService.getUserInfo("Bearer " + accessToken).enqueue(new Callback<RealDebridUserInfo>() {
            @Override
            public void onResponse(Call<RealDebridUserInfo> call, Response<RealDebridUserInfo> response) {
                Log.d(TAG, "getUserInfo() response code: " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "User info retrieved successfully");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(TAG, "Failed to get user info: " + response.code());
                    try {
                        if (response.errorBody() != null) {
                            String errorBody = response.errorBody().string();
                            Log.e(TAG, "Error body: " + errorBody);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error reading error body", e);
                    }
                    callback.onError("Failed to get user info: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RealDebridUserInfo> call, Throwable t) {
                Log.e(TAG, "Network error getting user info", t);
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * The user info reply is handed over as parsed, and any HTTP or network failure arrives as a
     * message string.
     */
    public interface UserInfoCallback {
        void onSuccess(RealDebridUserInfo userInfo);
        void onError(String error);
    }

    /**
     * onSuccess receives the final direct URL from the unrestrict step; a failure at any step of
     * the chain arrives as an onError string.
     */
    public interface UnrestrictCallback {
        void onSuccess(String streamUrl);
        void onError(String error);
    }

    /**
     * Turns an info hash into a direct stream URL by chained async calls. fileIdx is a position in
     * the torrent's file list; when it is null or past the end, every file is selected.
     */
    public void unrestrictTorrent(String magnetHash, Integer fileIdx, UnrestrictCallback callback) {
        String accessToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        if (accessToken == null) {
            callback.onError("Not logged in");
            return;
        }

        // Construct magnet link
        String magnet = "magnet:?xt=urn:btih:" + magnetHash;
        // The URI is built from the hash alone, with no name or tracker parameters, and the hash
        // is inserted as given.
        Log.d(TAG, "Adding magnet to Real-Debrid: " + magnet);

        // Step 1: Add magnet
        apiService.addMagnet("Bearer " + accessToken, magnet).enqueue(new Callback<RealDebridTorrentAddResponse>() {
            @Override
            public void onResponse(Call<RealDebridTorrentAddResponse> call, Response<RealDebridTorrentAddResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Every later step addresses this torrent id and reuses the access token read
                    // at the start rather than reading it again.
                    String torrentId = response.body().getId();
                    Log.d(TAG, "Torrent added with ID: " + torrentId);

                    // Step 2: Wait for torrent to be ready (check status)
                    waitForTorrentReady(accessToken, torrentId, fileIdx, callback, 0);
                } else {
                    // On failure the body is read only for logging; onError carries just the HTTP
                    // status.
                    try {
                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "Unknown error";
                        Log.e(TAG, "Failed to add magnet: " + response.code() + " - " + errorBody);
                        callback.onError("Failed to add magnet: " + response.code());
                    } catch (Exception e) {
                        callback.onError("Failed to add magnet: " + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<RealDebridTorrentAddResponse> call, Throwable t) {
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Polls torrent info until a file list appears. Each retry is posted to the main thread 2
     * seconds later with attempts + 1, so giving up takes ten requests and about 20 seconds of
     * delays. An info reply that already lists files moves on to selection whatever its status.
     */
    private void waitForTorrentReady(String accessToken, String torrentId, Integer fileIdx, UnrestrictCallback callback, int attempts) {
        // attempts starts at 0, so requests run for attempts 0 through 9, and the call with 10
        // fails at once without a request.
        if (attempts >= 10) {
            callback.onError("Timeout waiting for torrent to be ready");
            return;
        }

        Log.d(TAG, "Checking torrent status (attempt " + (attempts + 1) + "/10)");
        apiService.getTorrentInfo("Bearer " + accessToken, torrentId).enqueue(new Callback<RealDebridTorrentInfo>() {
            @Override
            public void onResponse(Call<RealDebridTorrentInfo> call, Response<RealDebridTorrentInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RealDebridTorrentInfo info = response.body();
                    String status = info.getStatus();
                    Log.d(TAG, "Torrent status: " + status);

                    // If we have file list, we're ready to select files
                    if (info.getFiles() != null && !info.getFiles().isEmpty()) {
                        // Step 3: Select files
                        Log.d(TAG, "Torrent has " + info.getFiles().size() + " files, selecting...");

                        // Build file selection string
                        String fileSelection;
                        // fileIdx indexes the info file list, but the request carries that file's
                        // own id. For example, fileIdx 2 over files with ids 1, 2 and 3 sends "3".
                        if (fileIdx != null && fileIdx < info.getFiles().size()) {
                            // Select specific file
                            int selectedFileId = info.getFiles().get(fileIdx).getId();
                            fileSelection = String.valueOf(selectedFileId);
                            Log.d(TAG, "Selecting file at index " + fileIdx + " with ID " + selectedFileId);
                        } else {
                            // Select all files
                            fileSelection = "all";
                            Log.d(TAG, "Selecting all files");
                        }

                        // The response type is Void, so any 2xx reply counts as success whatever
                        // its body.
                        apiService.selectFiles("Bearer " + accessToken, torrentId, fileSelection).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // A single fixed 1-second wait follows selection, then one link
                                // lookup; getTorrentDownloadLink does not retry if links are not
                                // listed by then.
                                if (response.isSuccessful()) {
                                    Log.d(TAG, "Files selected successfully");

                                    // Give Real-Debrid a moment to process the file selection
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        // Step 4: Get the download links
                                        getTorrentDownloadLink(accessToken, torrentId, fileIdx, callback);
                                    }, 1000); // Wait 1 second
                                } else {
                                    try {
                                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "Unknown error";
                                        Log.e(TAG, "Failed to select files: " + response.code() + " - " + errorBody);
                                        callback.onError("Failed to select files: " + response.code());
                                    } catch (Exception e) {
                                        callback.onError("Failed to select files: " + response.code());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Log.e(TAG, "Network error selecting files", t);
                                callback.onError("Network error selecting files: " + t.getMessage());
                            }
                        });
                    } else if ("waiting_files_selection".equals(status) || "magnet_conversion".equals(status)) {
                        // Still processing, wait and retry
                        Log.d(TAG, "Torrent not ready yet, waiting...");
                        // These two statuses without a file list are retried, and passing attempts
                        // + 1 keeps them under the limit above.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            waitForTorrentReady(accessToken, torrentId, fileIdx, callback, attempts + 1);
                        }, 2000); // Wait 2 seconds
                    } else if ("error".equals(status) || "magnet_error".equals(status)) {
                        // The error statuses stop the loop at once, with the status in the
                        // message.
                        callback.onError("Torrent error: " + status);
                    } else {
                        // Unknown status, retry
                        Log.d(TAG, "Unknown status, retrying...");
                        // Any other status that has no files, including ones this code does not
                        // name, is retried the same way and counts toward the same 10-attempt
                        // limit.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            waitForTorrentReady(accessToken, torrentId, fileIdx, callback, attempts + 1);
                        }, 2000);
                    }
                } else {
                    // A non-2xx info reply is not retried and ends the chain.
                    callback.onError("Failed to get torrent info: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RealDebridTorrentInfo> call, Throwable t) {
                Log.e(TAG, "Network error getting torrent info", t);
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Makes one info request after selection, picks a hoster link and unrestricts it, with no
     * retry at any point.
     */
    private void getTorrentDownloadLink(String accessToken, String torrentId, Integer fileIdx, UnrestrictCallback callback) {
        apiService.getTorrentInfo("Bearer " + accessToken, torrentId).enqueue(new Callback<RealDebridTorrentInfo>() {
            @Override
            public void onResponse(Call<RealDebridTorrentInfo> call, Response<RealDebridTorrentInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RealDebridTorrentInfo info = response.body();
                    Log.d(TAG, "Torrent info - Status: " + info.getStatus() + ", Links: " + (info.getLinks() != null ? info.getLinks().size() : 0));

                    if (info.getLinks() != null && !info.getLinks().isEmpty()) {
                        String link;

                        // A lone link is used whatever fileIdx is. With more links, fileIdx picks
                        // one if it is in range, otherwise the first is used; for example, fileIdx
                        // 3 with two links falls back to index 0.
                        if (info.getLinks().size() == 1) {
                            // Only one link - use it
                            link = info.getLinks().get(0);
                            Log.d(TAG, "Using single available link: " + link);
                        } else if (fileIdx != null && fileIdx < info.getLinks().size()) {
                            // Multiple links - try to use the file index
                            link = info.getLinks().get(fileIdx);
                            Log.d(TAG, "Using link at index " + fileIdx + ": " + link);
                        } else {
                            // Fallback to first link
                            link = info.getLinks().get(0);
                            Log.d(TAG, "Using first link: " + link);
                        }

                        // Unrestrict the link
                        Log.d(TAG, "Unrestricting link to get direct download URL...");
                        apiService.unrestrictLink("Bearer " + accessToken, link).enqueue(new Callback<RealDebridUnrestrictResponse>() {
                            @Override
                            public void onResponse(Call<RealDebridUnrestrictResponse> call, Response<RealDebridUnrestrictResponse> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    // The download field of the unrestrict reply becomes the
                                    // caller's stream URL.
                                    String streamingUrl = response.body().getDownload();
                                    Log.d(TAG, "Got direct URL: " + streamingUrl);
                                    callback.onSuccess(streamingUrl);
                                } else {
                                    try {
                                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "Unknown error";
                                        Log.e(TAG, "Failed to unrestrict link: " + response.code() + " - " + errorBody);
                                        callback.onError("Failed to unrestrict link: " + response.code());
                                    } catch (Exception e) {
                                        callback.onError("Failed to unrestrict link: " + response.code());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<RealDebridUnrestrictResponse> call, Throwable t) {
                                Log.e(TAG, "Network error unrestricting", t);
                                callback.onError("Network error unrestricting: " + t.getMessage());
                            }
                        });
                    } else {
                        // Reached when no links are listed after the 1-second wait; the status
                        // shows how far the torrent got.
                        callback.onError("No download links available yet. Status: " + info.getStatus());
                    }
                } else {
                    callback.onError("Failed to get torrent info: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<RealDebridTorrentInfo> call, Throwable t) {
                callback.onError("Network error getting torrent info: " + t.getMessage());
            }
        });
    }

    /**
     * Removes every key in the file, tokens and client credentials alike. apply updates the
     * in-memory values at once and writes to disk in the background.
     */
    public void logout() {
        prefs.edit().clear().apply();
    }

    /**
     * If the response has no access token, this returns without writing, so the values already
     * stored are kept. Otherwise the token keys are written together; the client id and secret
     * stored at login stay. A null refresh token is passed to putString as null, which removes
     * that key.
     */
    private void saveCredentials(RealDebridTokenResponse tokenResponse) {
        // Called after a successful token reply in both the login exchange and the refresh, before
        // their onSuccess.
        Log.d(TAG, "saveCredentials() called");
        Log.d(TAG, "Access Token: " + (tokenResponse.getAccessToken() != null ? "Present (length: " + tokenResponse.getAccessToken().length() + ")" : "NULL"));
        Log.d(TAG, "Refresh Token: " + (tokenResponse.getRefreshToken() != null ? "Present" : "NULL"));
        Log.d(TAG, "Token Type: " + (tokenResponse.getTokenType() != null ? tokenResponse.getTokenType() : "NULL"));

        String accessToken = tokenResponse.getAccessToken();
        if (accessToken == null) {
            Log.e(TAG, "No access token in response!");
            return;
        }

        int expiresIn = tokenResponse.getExpiresIn();
        // expires_in is in seconds, so 3600 stores now plus 3600000 ms. The 1000L keeps the
        // multiplication in long arithmetic; a missing expires_in reads as 0, giving an expiry of
        // now, so needsTokenRefresh returns true.
        long expiryTime = System.currentTimeMillis() + (expiresIn * 1000L);

        // commit blocks until the write finishes and reports whether it worked; the result is only
        // logged, and the caller's onSuccess still follows.
        boolean success = prefs.edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, tokenResponse.getRefreshToken())
                .putLong(KEY_TOKEN_EXPIRY, expiryTime)
                .commit(); // Use commit() instead of apply() to ensure immediate write

        Log.d(TAG, "Credentials saved: " + (success ? "SUCCESS" : "FAILED"));
        Log.d(TAG, "Token expires in: " + expiresIn + " seconds");

        // Verify read-back immediately
        String verifyToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        // The read-back only logs, and it reads the in-memory copy, so it shows that the editor
        // ran, not that the disk write succeeded.
        Log.d(TAG, "Verification - Saved access token: " + (verifyToken != null ? "Present (length: " + verifyToken.length() + ")" : "NULL"));
    }
}

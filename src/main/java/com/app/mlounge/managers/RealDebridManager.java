/*
 * Runs the Real-Debrid device login and keeps its tokens in private SharedPreferences, which every
 * other method reads. A caller calls startDeviceAuth, then calls pollDeviceCredentials repeatedly
 * until onSuccess, at which point saveCredentials has stored the client id, secret, tokens and
 * expiry. Later, needsTokenRefresh decides when refreshAccessToken should swap the refresh token
 * for new tokens, and getUserInfo sends the stored access token. All network calls are
 * asynchronous through Retrofit, and each reports its result through one of the nested callback
 * interfaces.
 */
package com.app.mlounge.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.mlounge.realdebrid.RealDebridApiClient;
import com.app.mlounge.realdebrid.RealDebridApiService;
import com.app.mlounge.realdebrid.RealDebridAuthResponse;
import com.app.mlounge.realdebrid.RealDebridTokenResponse;
import com.app.mlounge.realdebrid.RealDebridUserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealDebridManager {
    private static final String TAG = "RealDebridManager";
    /**
     * Preference file name and keys; saveCredentials writes these keys and logout removes the same
     * five, so a new key must be added to both.
     */
    private static final String PREFS_NAME = "real_debrid_prefs";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_CLIENT_SECRET = "client_secret";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_TOKEN_EXPIRY = "token_expiry";
    
    /**
     * Sent as the client id on the two device-flow calls, unlike refreshAccessToken, which uses
     * the id stored from the token response.
     */
    private static final String RD_CLIENT_ID = "YOUR_REAL_DEBRID_CLIENT_ID";
    
    private final Context context;
    private final SharedPreferences prefs;
    private final RealDebridApiService apiService;
    
    /**
     * startDeviceAuth reports through this: onAuthStarted carries the parsed device-code response,
     * and onError carries a short message built from the HTTP status or the network exception.
     */
    public interface AuthCallback {
        void onAuthStarted(RealDebridAuthResponse authResponse);
        void onError(String error);
    }
    
    /**
     * Shared by polling and refresh; only pollDeviceCredentials ever calls onPending.
     */
    public interface TokenCallback {
        void onSuccess();
        void onPending();
        void onError(String error);
    }
    
    public interface UserInfoCallback {
        void onSuccess(RealDebridUserInfo userInfo);
        void onError(String error);
    }
    
    public RealDebridManager(Context context) {
        // The application context is kept so that an Activity passed in is not held for the
        // manager's lifetime.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.apiService = RealDebridApiClient.getApiService();
    }
    
    public boolean isLoggedIn() {
        // An empty stored string counts as logged out here, though getUserInfo rejects only null.
        String accessToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        return accessToken != null && !accessToken.isEmpty();
    }
    
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, null);
    }
    
    public void startDeviceAuth(AuthCallback callback) {
        Log.d(TAG, "Starting device authentication...");
        
        // A non-2xx status or an empty body both map to the same generic error; only a thrown
        // network failure includes the exception message.
        apiService.getDeviceCode(RD_CLIENT_ID, "yes").enqueue(new Callback<RealDebridAuthResponse>() {
            @Override
            public void onResponse(Call<RealDebridAuthResponse> call, Response<RealDebridAuthResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "Device code obtained successfully");
                    callback.onAuthStarted(response.body());
                } else {
                    Log.e(TAG, "Failed to get device code: " + response.code());
                    callback.onError("Failed to start authentication");
                }
            }
            
            @Override
            public void onFailure(Call<RealDebridAuthResponse> call, Throwable t) {
                Log.e(TAG, "Error getting device code", t);
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }
    
    public void pollDeviceCredentials(String deviceCode, TokenCallback callback) {
        Log.d(TAG, "Polling for device credentials...");
        
        // Each call makes one request; repeating the poll after onPending is the caller's job,
        // since this method schedules nothing itself.
        apiService.getDeviceCredentials(RD_CLIENT_ID, deviceCode).enqueue(new Callback<RealDebridTokenResponse>() {
            @Override
            public void onResponse(Call<RealDebridTokenResponse> call, Response<RealDebridTokenResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "Credentials obtained successfully");
                    RealDebridTokenResponse tokenResponse = response.body();
                    // Credentials are saved before onSuccess, and apply() updates the in-memory
                    // preferences at once, so isLoggedIn and getAccessToken already see the new
                    // token inside the callback.
                    saveCredentials(tokenResponse);
                    callback.onSuccess();
                } else if (response.code() == 403) {
                    // User hasn't approved yet - this is expected during polling
                    Log.d(TAG, "Waiting for user authorization...");
                    callback.onPending();
                } else {
                    Log.e(TAG, "Error polling credentials: " + response.code());
                    callback.onError("Authentication failed");
                }
            }
            
            @Override
            public void onFailure(Call<RealDebridTokenResponse> call, Throwable t) {
                Log.e(TAG, "Error polling credentials", t);
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }
    
    public void refreshAccessToken(TokenCallback callback) {
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        String clientSecret = prefs.getString(KEY_CLIENT_SECRET, null);
        String refreshToken = prefs.getString(KEY_REFRESH_TOKEN, null);
        
        // All three values come only from saveCredentials, so any missing value means no completed
        // login, and no request is made.
        if (clientId == null || clientSecret == null || refreshToken == null) {
            Log.w(TAG, "Cannot refresh token - credentials missing");
            callback.onError("Not logged in");
            return;
        }
        
        Log.d(TAG, "Refreshing access token...");
        
        apiService.refreshToken(
            clientId,
            clientSecret,
            refreshToken,
            "http://oauth.net/grant_type/device/1.0"
        ).enqueue(new Callback<RealDebridTokenResponse>() {
            @Override
            public void onResponse(Call<RealDebridTokenResponse> call, Response<RealDebridTokenResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "Token refreshed successfully");
                    RealDebridTokenResponse tokenResponse = response.body();
                    saveCredentials(tokenResponse);
                    callback.onSuccess();
                } else {
                    // Any non-2xx refresh reply wipes every stored credential before the error, so
                    // the caller must restart the device flow. A network failure below leaves them
                    // in place so a retry can still work.
                    Log.e(TAG, "Failed to refresh token: " + response.code());
                    logout();
                    callback.onError("Session expired - please login again");
                }
            }
            
            @Override
            public void onFailure(Call<RealDebridTokenResponse> call, Throwable t) {
                Log.e(TAG, "Error refreshing token", t);
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }
    
    public boolean needsTokenRefresh() {
        // With no stored expiry the default 0 makes the difference hugely negative, so a fresh
        // install always reports a refresh as needed. An expiry 30 minutes away gives 1,800,000
        // ms, below the 3,600,000 ms threshold, so it returns true.
        long expiryTime = prefs.getLong(KEY_TOKEN_EXPIRY, 0);
        return (expiryTime - System.currentTimeMillis()) < 3600000; // Less than 1 hour
    }
    
    public void getUserInfo(UserInfoCallback callback) {
        // Only null is rejected here; the token is then sent with a "Bearer " prefix. A failed
        // reply does not trigger a refresh or a logout.
        String accessToken = getAccessToken();
        if (accessToken == null) {
            callback.onError("Not logged in");
            return;
        }
        
        Log.d(TAG, "Fetching user info...");
        
        apiService.getUserInfo("Bearer " + accessToken).enqueue(new Callback<RealDebridUserInfo>() {
            @Override
            public void onResponse(Call<RealDebridUserInfo> call, Response<RealDebridUserInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "User info fetched successfully");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(TAG, "Failed to get user info: " + response.code());
                    callback.onError("Failed to fetch account info");
                }
            }
            
            @Override
            public void onFailure(Call<RealDebridUserInfo> call, Throwable t) {
                Log.e(TAG, "Error fetching user info", t);
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }
    
    /**
     * apply() clears the in-memory values at once, so isLoggedIn returns false right after this
     * call, while the disk write finishes in the background.
     */
    public void logout() {
        Log.d(TAG, "Logging out...");
        prefs.edit()
                .remove(KEY_CLIENT_ID)
                .remove(KEY_CLIENT_SECRET)
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_TOKEN_EXPIRY)
                .apply();
    }
    
    private void saveCredentials(RealDebridTokenResponse response) {
        // expiresIn is treated as seconds and turned into an absolute epoch-millisecond time;
        // 1000L keeps the product in long arithmetic. For example, 86400 gives an expiry 24 hours
        // away, which needsTokenRefresh starts flagging after 23 hours.
        long expiryTime = System.currentTimeMillis() + (response.getExpiresIn() * 1000L);
        
        // The client id and secret come from the token response, and refreshAccessToken sends them
        // back later; a response without them keeps the stored ones.
        prefs.edit()
                .putString(KEY_CLIENT_ID, response.getClientId() != null ? response.getClientId() : prefs.getString(KEY_CLIENT_ID, null))
                .putString(KEY_CLIENT_SECRET, response.getClientSecret() != null ? response.getClientSecret() : prefs.getString(KEY_CLIENT_SECRET, null))
                .putString(KEY_ACCESS_TOKEN, response.getAccessToken())
                .putString(KEY_REFRESH_TOKEN, response.getRefreshToken())
                .putLong(KEY_TOKEN_EXPIRY, expiryTime)
                .apply();
        
        Log.d(TAG, "Credentials saved successfully");
    }
}

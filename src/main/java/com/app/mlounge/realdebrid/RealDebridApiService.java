package com.app.mlounge.realdebrid;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative, so they resolve under the client's base URL. Its trailing slash keeps them
 * after the host instead of replacing the last segment. Each authToken argument is sent as-is as
 * the Authorization header, so callers must pass the full "Bearer <token>" value. selectFiles
 * ignores the response body and only its status matters. Its files field is one string, either
 * "all" or a single file id.
 */
public interface RealDebridApiService {

    // OAuth Device Flow - Step 1: Get device code
    @GET("oauth/v2/device/code")
    Call<RealDebridAuthResponse> getDeviceCode(
            @Query("client_id") String clientId,
            @Query("new_credentials") String newCredentials
    );

    // OAuth Device Flow - Step 2: Poll for credentials (returns client_id and client_secret)
    @GET("oauth/v2/device/credentials")
    Call<RealDebridTokenResponse> getDeviceCredentials(
            @Query("client_id") String clientId,
            @Query("code") String deviceCode
    );

    // OAuth Device Flow - Step 3: Exchange credentials for access token
    @FormUrlEncoded
    @POST("oauth/v2/token")
    Call<RealDebridTokenResponse> refreshToken(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("code") String code,
            @Field("grant_type") String grantType
    );

    // Get user info (requires auth token)
    @GET("rest/1.0/user")
    Call<RealDebridUserInfo> getUserInfo(
            @Header("Authorization") String authToken
    );

    // Unrestrict a link (requires auth token)
    @FormUrlEncoded
    @POST("rest/1.0/unrestrict/link")
    Call<RealDebridUnrestrictResponse> unrestrictLink(
            @Header("Authorization") String authToken,
            @Field("link") String link
    );

    // Add magnet/torrent
    @FormUrlEncoded
    @POST("rest/1.0/torrents/addMagnet")
    Call<RealDebridTorrentAddResponse> addMagnet(
            @Header("Authorization") String authToken,
            @Field("magnet") String magnet
    );

    // Get torrent info
    @GET("rest/1.0/torrents/info/{id}")
    Call<RealDebridTorrentInfo> getTorrentInfo(
            @Header("Authorization") String authToken,
            @Path("id") String torrentId
    );

    // Select files for torrent
    @FormUrlEncoded
    @POST("rest/1.0/torrents/selectFiles/{id}")
    Call<Void> selectFiles(
            @Header("Authorization") String authToken,
            @Path("id") String torrentId,
            @Field("files") String files
    );
}

package com.app.mlounge.premiumize;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PremiumizeApiService {

    // Check API key validity and get account info
    @GET("account/info")
    Call<PremiumizeUserInfo> checkApiKey(@Query("apikey") String apiKey);

    // Get folder list (for browsing transfer contents)
    @GET("folder/list")
    Call<PremiumizeFolderListResponse> getFolderList(@Query("apikey") String apiKey, @Query("id") String folderId);

    // Create transfer from magnet link
    @FormUrlEncoded
    @POST("transfer/create")
    Call<PremiumizeTransferResponse> createTransfer(@Query("apikey") String apiKey, @Field("src") String magnetLink);

    // Get transfer list
    @GET("transfer/list")
    Call<PremiumizeTransferList> getTransfers(@Query("apikey") String apiKey);

    // Get direct download link for a file
    @FormUrlEncoded
    @POST("transfer/directdl")
    Call<PremiumizeDirectDlResponse> getDirectLink(@Query("apikey") String apiKey, @Field("src") String fileId);

}

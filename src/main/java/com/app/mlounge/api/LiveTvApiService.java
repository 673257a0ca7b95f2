/*
 * Declares the live TV lookups as Retrofit Calls parsed by Gson: list channels, fetch a channel's
 * links by numeric id, or resolve a links URL.
 */
package com.app.mlounge.api;

import com.app.mlounge.models.DDLLinkResponse;
import com.app.mlounge.models.TVNowLinkResponse;
import com.app.mlounge.models.TVNowResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Live TV endpoints. One interface serves two hosts: the channel list and links by pk_id belong
 * to the TVNow service, getDDLLink to the DDL service (see LiveTvApiClient). getDDLLink sends a
 * channel's whole links URL as the url query parameter, encoded by Retrofit.
 */
public interface LiveTvApiService {

    @GET("channels")
    Call<TVNowResponse> getTVNowChannels();

    /**
     * pkId is put into the path as a number; for example, 42 gives links/42.
     */
    @GET("links/{pkId}")
    Call<TVNowLinkResponse> getTVNowLink(@Path("pkId") int pkId);

    @GET("link")
    Call<DDLLinkResponse> getDDLLink(@Query("url") String url);
}

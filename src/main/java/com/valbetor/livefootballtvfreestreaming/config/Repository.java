package com.valbetor.livefootballtvfreestreaming.config;

import com.valbetor.livefootballtvfreestreaming.model.MyResponse;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's endpoints. The Call and the Observable form of one kind of data share one
 * endpoint.
 */
public interface Repository {

    @GET("ads")
    Call<MyResponse> getAds();

    @GET("ads")
    Observable<MyResponse> getAdsObservable();

    @GET("ad_options")
    Call<MyResponse> getAdOptions();

    @GET("ad_options")
    Observable<MyResponse> getAdOptionsObservable();

    @GET("version")
    Call<MyResponse> getVersion();

    @GET("version")
    Observable<MyResponse> getVersionObservable();

    @GET("matches")
    Observable<MyResponse> getMatches(@Query("series") String series);

    @GET("matches")
    Call<MyResponse> getLiveMatches(@Query("series") String series);

    /** The posts of the match with this pk_id. */
    @GET("tweets")
    Call<MyResponse> getTweets(@Query("pk_id") String pkId);
}

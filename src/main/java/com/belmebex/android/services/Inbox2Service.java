package com.belmebex.android.services;

import com.belmebex.android.model.FilterViewRequest;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Message thread calls on the "viewapi" Retrofit (base URL ends in viewapi/), with the cookie jar.
 */
public interface Inbox2Service {

    /**
     * Same form as MultiDealerCustomServices.getThreadMetaData and Utils.getThreadMetaData. A
     * thread is found by the customer id or, when that is null, by the customer (or entity) UUID.
     */
    @FormUrlEncoded
    @POST("getthreadmetadata")
    Call<ThreadInfo> getThreadMetaData(@Field("customerid") Long customerId,
                                       @Field("customeruuid") String customerUUID,
                                       @Field("dealerid") Long dealerId,
                                       @Field("departmentid") Long departmentId);

    /**
     * One page of the thread list for a filter (Inbox, Unread Internal, ...), newest first.
     */
    @POST("getthreadviewdata")
    Call<List<ThreadViewData>> getThreadViewData(@Body FilterViewRequest filterViewRequest);
}

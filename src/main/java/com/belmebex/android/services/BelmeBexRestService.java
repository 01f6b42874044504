package com.belmebex.android.services;

import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.multiDealerModels.SessionExtendedDTOResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Session calls of the classic (single dealer) app, on the default Retrofit with the cookie jar.
 * Once a session is set, the "kid" cookie travels with every call made here.
 */
public interface BelmeBexRestService {

    /**
     * Re-validates a session id captured by the web login (the raw "kid" cookie value) and returns
     * the full session for it.
     */
    @FormUrlEncoded
    @POST("rest/session/sessionformobile")
    Call<Session> login(@Field("kid") String kid);

    /**
     * Username and password login. Bad credentials come back without a body.
     */
    @FormUrlEncoded
    @POST("rest/session/login")
    Call<Session> login(@Field("username") String userName, @Field("password") String password);

    /**
     * Fetches the multi-dealer ("MK") session of the user for the raw "mkid" cookie value.
     */
    @FormUrlEncoded
    @POST("rest/session/mksession")
    Call<SessionExtendedDTOResponse> getMKSession(@Field("mkid") String mkid);

    @GET("rest02/dealer/getDealerAssociatesLiteListForDealer")
    Call<ServiceAdvisorListResponse> getUserList();

    /**
     * Same endpoint and form fields as MultiDealerCustomServices.resetPasswordMultiDealer; here the
     * session cookie comes from the cookie jar.
     */
    @FormUrlEncoded
    @POST("/rest/session/user/reset/password")
    Call<ResponseBody> resetPassword(@Field("oldPassword") String currentPassword,
                                     @Field("newPassword") String newPassword);
}

/*
 * Declares the Retrofit HTTP endpoints the multi-dealer app calls: calling a customer, VIN
 * decoding and attaching vehicles, templates, the mobile session, phone-ledger appointments,
 * pickup and delivery events, customers and addresses, internal notes, short URLs, push
 * registration and password reset. Retrofit builds each method into a request at runtime. Every
 * method takes an auth cookie string as the Cookie header and returns a Call that sends nothing
 * until the caller executes or enqueues it. Paths with a leading slash resolve from the host root,
 * and the others resolve relative to the base URL's path. Return types other than ResponseBody are
 * parsed by whatever converter the Retrofit builder registers.
 */
package com.belmebex.android.services.multiDealerServices;

import com.belmebex.android.model.CustomerAddressResponse;
import com.belmebex.android.model.CustomerArrivalNotificationResponse;
import com.belmebex.android.model.CustomerCreationResponse;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.GetDealerAssociatesResponse;
import com.belmebex.android.model.InternalNoteRequest;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.SetCustomerRequest;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.UpdateAppointmentResponseForLedger;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.Vin;
import com.belmebex.android.model.multiDealerModels.GetSARResponse;
import com.belmebex.android.model.multiDealerModels.MKSessionFetchRequest;
import com.belmebex.android.model.multiDealerModels.MobileSession;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This service for MultiDealer Services
 */
public interface MultiDealerCustomServices {

    @POST("rest02/call/customer")
    @FormUrlEncoded
    Call<ResponseBody> callCustomer(@Header("Cookie") String authToken,
                                    @Field("customerUuid") String customerUuid,
                                    @Field("dealerId") Long siteId,
                                    @Field("customerPhoneNumber") String customerPhoneNumber,
                                    @Field("serviceAdvisorNumber") String serviceAdvisorNumber,
                                    @Field("fromName") String callerID,
                                    @Field("customerId") Long customerId);
    /**
     * Sends the same form fields as callCustomer, but to the v2 endpoint.
     */
    @POST("rest02/call/v2/customer")
    @FormUrlEncoded
    Call<ResponseBody> callCustomerV2(@Header("Cookie") String authToken,
                                      @Field("customerUuid") String customerUuid,
                                      @Field("dealerId") Long siteId,
                                      @Field("customerPhoneNumber") String customerPhoneNumber,
                                      @Field("serviceAdvisorNumber") String serviceAdvisorNumber,
                                      @Field("fromName") String callerID,
                                      @Field("customerId") Long customerId);

    /**
     * Sends the VIN together with a session id and parses the decoded details into Vin.
     */
    @POST("rest/vehicle/decodeVin")
    @FormUrlEncoded
    Call<Vin> decodeVin(@Header("Cookie") String authToken,
                        @Field("vin") String vin,
                        @Field("sessionId") String sessionId);



    /**
     * The customerUUID value is URL-encoded into the path and the Vehicle is serialized as the
     * request body. The reply is parsed into the customer with their vehicles.
     */
    @PUT("rest02/inspection/v1/visual/customer/{customerUUID}/vehicle")
    Call<CustomerWithVehiclesResponse> saveCustomerVehicle(@Header("Cookie") String authToken,
                                              @Body Vehicle vehicle,
                                              @Path("customerUUID") String customerUUID);

    /**
     * Hits the same PUT endpoint as saveCustomerVehicle but returns the raw ResponseBody instead
     * of a parsed customer.
     */
    @PUT("rest02/inspection/v1/visual/customer/{customerUUID}/vehicle")
    Call<ResponseBody> attachVehicleToCustomer(@Header("Cookie") String authToken,
                                               @Body Vehicle vehicle,
                                               @Path("customerUUID") String customerUUID);

    @POST("rest02/text/emailtemplate/list")
    Call<TemplateFetchResponse> fetchTemplate(@Header("Cookie") String authToken,
                                              @Body TemplateFilters templateFilters);
    /**
     * The leading slash makes this resolve from the host root, not under the base URL's path.
     */
    @POST("/rest/session/endSessionForMobile")
    @FormUrlEncoded
    Call<ResponseBody> endMobileSession(@Header("Cookie") String authToken,
                                                  @Field("platform") String platform);
    /**
     * Posts free-text content, tagged with a module name, to the server's debug log endpoint.
     */
    @POST("/rest/session/debug/log")
    @FormUrlEncoded
    Call<ResponseBody> debugLog(@Header("Cookie") String authToken,
                                @Field("content") String content,
                                @Field("module") String module);  // for debug logs through api

    /**
     * The value passed as siteCustomerUUID fills the {customerId} placeholder.
     */
    @GET("rest02/customer/v1/customer/{customerId}")
    Call<CustomerWithVehiclesResponse> getPdoCustomerWithVehicles(@Header("Cookie") String authToken,
                                                                  @Path("customerId") String siteCustomerUUID);
    /**
     * Updates a single appointment field: fieldName in the path picks the field, and fieldValue in
     * the form carries the new value as a string. The Long sarId is written into the path as its
     * decimal text.
     */
    @PUT("/rest02/appointment/phoneledger/appointment/{sarID}/{fieldName}")
    @FormUrlEncoded
    Call<UpdateAppointmentResponseForLedger> editAppointment(@Header("Cookie") String authToken,
                                                             @Path("sarID") Long sarId,
                                                             @Path("fieldName") String key,
                                                             @Field("fieldValue") String value);

    /**
     * searchTerm is added as a query parameter, and a null term leaves it out of the URL entirely.
     */
    @GET("rest02/vehicle/configs")
    Call<List<VehicleConfig>> getVehicleList(@Header("Cookie") String authCookie,
                                             @Query("searchTerm") String searchTerm);

    @GET("/rest02/appointment/phoneledger/dealerassociates")
    Call<GetDealerAssociatesResponse> fetchApptAdvisors(@Header("Cookie") String authCookie);

    /**
     * Unlike fetchEvent, this v3 lookup POSTs a GetTripByTripUUIDRequest body along with the
     * eventUUID path value.
     */
    @POST("rest02/pickupdelivery/v3/trip/{eventUUID}")
    Call<PickupDeliveryTripsResponse> fetchEventV3(@Header("Cookie") String authCookie,
                                                      @Path("eventUUID") String eventUUID,
                                                      @Body GetTripByTripUUIDRequest request);

    @GET("rest02/pickupdropoff/v1/customer/{customerId}/address/list")
    Call<CustomerAddressResponse> fetchCustomerAddress(@Header("Cookie") String authCookie,
                                                       @Path("customerId") String customerId);

    /**
     * The v2 lookup, which needs only the eventUUID path value.
     */
    @GET("rest02/pickupdelivery/v2/event/{eventUUID}")
    Call<VehiclePickUpDropOffEventsResponse> fetchEvent(@Header("Cookie") String authCookie,
                                                        @Path("eventUUID") String eventUUID);

    /*
            This function is used to fetch prefilled list of customer and vehicle
     */
    @GET("rest02/inspection/v1/customer_with_ro/list")
    Call<CustomerWithDealerOrderListResponse> getCustomerwithRoList(@Header("Cookie") String authCookie,
                                                                    @Query("searchTerm") String searchTerm);

    /*
        This function is used to mark customer arrival notification from the phone ledger list
     */

    @PUT("/rest02/appointment/notifycustomerarrival/{sarID}")
    Call<CustomerArrivalNotificationResponse> notifyAdvisor(@Header("Cookie") String authCookie,
                                                            @Path("sarID") Long sarId);

    /**
     * Creates the mobile session from the MKSessionFetchRequest body. The path has no leading
     * slash, so it resolves under the base URL.
     */
    @POST("rest/session/createsessionformobile")
    Call<MobileSession> getMobileSession(@Header("Cookie") String authCookie, @Body MKSessionFetchRequest mobileSessionFetchRequest);

    @GET("rest02/dealer/getDealerAssociatesLiteListForDealer")
    Call<ServiceAdvisorListResponse> getAdvisorLiteList(@Header("Cookie") String authCookie);

    /**
     * A PUT with the SetCustomerRequest body creates the customer and returns the creation result.
     */
    @PUT("rest02/customer/v1/create")
    Call<CustomerCreationResponse> createNewCustomer(@Header("Cookie") String authCookie,
                                                     @Body SetCustomerRequest setCustomerRequest);

    @POST("rest/text/getinternalnotes")
    Call<List<MessageViewData>> getInternalMessages(@Header("Cookie") String authCookie,
                                                    @Body InternalNoteRequest internalNoteRequest);

    /**
     * The date string is percent-encoded into the path, so any slash in it becomes %2F rather than
     * a path separator.
     */
    @GET("/rest02/appointment/phoneledger/appointments/{date}")
    Call<GetSARResponse> fetchAppointments(@Header("Cookie") String authCookie,
                                           @Path("date")String date);

    /**
     * Unlike most endpoints here, this path has no rest prefix and no leading slash, so it
     * resolves directly under the base URL. Its form field names are all lower case.
     */
    @FormUrlEncoded
    @POST("getthreadmetadata")
    Call<ThreadInfo> getThreadMetaData(@Header("Cookie") String authCookie,
                                       @Field("customerid") Long customerid,
                                       @Field("customeruuid") String customerUUID,
                                       @Field("dealerid") Long dealerId,
                                       @Field("departmentid") Long departmentid);
    /**
     * Declared as Call<String>, so it needs a registered converter able to read the body as a
     * plain String.
     */
    @FormUrlEncoded
    @POST("/rest02/api/getShortUrlForService")
    Call<String> getShortUrlForService(@Header("Cookie") String authToken,
                                       @Field("url") String url,
                                       @Field("domain") String domain);


    /**
     * Registers the device's push token, with platform and source strings, for mobile
     * notifications.
     */
    @FormUrlEncoded
    @POST("/rest/session/subscribetomobilenotifications")
    Call<ResponseBody> registerFirebaseToken(@Header("Cookie") String authToken,
                                             @Field("deviceToken") String firebaseToken,
                                             @Field("platform") String platform,
                                             @Field("source") String source);

    /**
     * Both the old and new passwords go in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/rest/session/user/reset/password")
    Call<ResponseBody> resetPasswordMultiDealer(@Header("Cookie") String authCookie,
                                                @Field("oldPassword") String oldPassword,
                                                @Field("newPassword") String newPassword);

}

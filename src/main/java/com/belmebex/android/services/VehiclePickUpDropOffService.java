/*
 * Declares the HTTP endpoints used for pickup and delivery trips and their customers, drivers,
 * loaner vehicles, walkaround inspections, phone calls and internal messages, as a Retrofit
 * interface whose implementation Retrofit generates at run time. Most operations come in pairs. An
 * older v1 or v2 form passes identifiers in the path or query. A v3 form more often sends a
 * request object as the body and parses a different response type. Each method returns an unsent
 * Call, so nothing reaches the server until the caller executes or enqueues it, and one Call
 * object can run only once.
 */
package com.belmebex.android.services;

import com.belmebex.android.model.CustomerAddressResponse;
import com.belmebex.android.model.CustomerAttributes;
import com.belmebex.android.model.CustomerSearchResponse;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.DriverListResponse;
import com.belmebex.android.model.InternalNoteRequest;
import com.belmebex.android.model.LastServiceAdvisorForCustomerResponse;
import com.belmebex.android.model.LoanerVehicleFilteredList;
import com.belmebex.android.model.LoanerVehiclesListResponse;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickUpDropOffTripsRequest;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.PickupDeliveryLogOfflineActionGroup;
import com.belmebex.android.model.PickupDeliveryOfflineData;
import com.belmebex.android.model.PickupDeliveryReportResponse;
import com.belmebex.android.model.PickupDeliveryVehicleOfflineData;
import com.belmebex.android.model.PickupDropOffCallInput;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.SavePickupDeliveryEventResponse;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.UpdateDealerUserPreference;
import com.belmebex.android.model.UpdateUserPreferenceResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleInspectionRequestData;
import com.belmebex.android.model.VehicleInspectionResponseData;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.model.Vin;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallRequest;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteMulitplePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetDriverListRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetDriverListResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerByUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerVehiclsByFilterRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByCustomerAndRideTypeRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripsByFilterRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.LoanerVehicleListResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineDataRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripReportRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerSearchRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundSaveRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerWalkaroundSaveRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.SaveLoanerVehicleRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.SaveLoanerVehicleResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Contains the APIs for PDO
 */
public interface VehiclePickUpDropOffService {

    /**
     * Uses the v1 pickupdropoff path and parses the same events response type that the list and
     * fetch calls return, unlike the v2 and v3 create calls below, which return save responses.
     */
    @PUT("rest02/pickupdropoff/v1/event/create")
    Call<VehiclePickUpDropOffEventsResponse> create(@Body PickUpDropOffEvent eventBeingResched);

    @PUT("rest02/pickupdelivery/v2/event/create")
    Call<SavePickUpDropOffEventResponse> createTrip(@Body PickUpDropOffEvent createEvent);

    /**
     * The v3 create takes an UpdatePickupDeliveryTripEventRequest, the same body type as
     * updatePdoEventV3, so one request object can be built for both creating and updating a trip.
     */
    @PUT("rest02/pickupdelivery/v3/event/create")
    Call<SavePickupDeliveryTripResponse> createTripV3(@Body UpdatePickupDeliveryTripEventRequest createEvent);

    /**
     * fetchCustomerAddress, fetchCustomerAddressV3 and getCustomerAddressList all map to the same
     * GET path and response type, so they issue identical requests; the V3 suffix here does not
     * select a v3 endpoint.
     */
    @GET("rest02/pickupdropoff/v1/customer/{customerId}/address/list")
    Call<CustomerAddressResponse> fetchCustomerAddress(@Path("customerId") String customerId);
    @GET("rest02/pickupdropoff/v1/customer/{customerId}/address/list")
    Call<CustomerAddressResponse> fetchCustomerAddressV3(@Path("customerId") String customerId);

    @GET("rest02/pickupdropoff/v1/customer/{customerId}/address/list")
    Call<CustomerAddressResponse> getCustomerAddressList(@Path("customerId") String customerId);

    /**
     * Both this method and getPdoCustomerWithVehicles parse CustomerWithVehiclesResponse, but this
     * one calls the pickupdropoff service and the other calls the customer service, so the caller
     * picks the backend by choosing the method.
     */
    @GET("rest02/pickupdropoff/v1/customer/{customerId}")
    Call<CustomerWithVehiclesResponse> getCustomerWithVehicles(@Path("customerId") String customerId);

    @GET("rest02/customer/v1/customer/{customerId}")
    Call<CustomerWithVehiclesResponse> getPdoCustomerWithVehicles(@Path("customerId") String customerId);

    /**
     * The whole PickUpDropOffTripsRequest is serialized as the body by the configured converter,
     * whatever the parameter name suggests; the filter travels in the body, not in the query
     * string.
     */
    @POST("rest02/pickupdelivery/v2/event/list")
    Call<VehiclePickUpDropOffEventsResponse> getEventsForDate(@Body PickUpDropOffTripsRequest dateInMs);
    /**
     * This is the only method here that sets the Cookie header itself. The sessionId string is
     * sent verbatim as the header value, so any name=value formatting must already be in the
     * string.
     */
    @POST("rest02/pickupdelivery/v3/event/list")
    Call<PickupDeliveryTripsResponse> getEventsForDateV3(@Header("Cookie") String sessionId, @Body GetTripsByFilterRequest dateInMs);

    /**
     * Parameter order in a Retrofit method does not change the request: eventUUID is URL-encoded
     * into the path and the event goes in the body.
     */
    @POST("rest02/pickupdropoff/v1/event/{eventUUID}/update")
    Call<VehiclePickUpDropOffEventsResponse> updateEvent(@Body PickUpDropOffEvent updateEvent, @Path("eventUUID") String eventUUID);

    /**
     * The v2 update parses the same SavePickUpDropOffEventResponse as createTrip, so create and
     * update results can share handling.
     */
    @POST("rest02/pickupdelivery/v2/event/{eventUUID}/update")
    Call<SavePickUpDropOffEventResponse> updatePdoEvent(@Path("eventUUID") String eventUUID, @Body PickUpDropOffEvent updateEvent);
    @POST("rest02/pickupdelivery/v3/event/{eventUUID}/update")
    Call<SavePickupDeliveryTripResponse> updatePdoEventV3(@Path("eventUUID") String eventUUID, @Body UpdatePickupDeliveryTripEventRequest updateEvent);

    @GET("rest02/dealer/getDealerAssociatesLiteListForDealer")
    Call<ServiceAdvisorListResponse> getAdvisorLiteList();

    @POST("rest02/manage/v1/update/user/preference")
    Call<UpdateUserPreferenceResponse> updateUserPreference(@Body UpdateDealerUserPreference updateDealerUserPreference);

    /**
     * Paths starting with a slash resolve from the host root of the Retrofit base URL, so any path
     * segments in the base URL are dropped for these endpoints, unlike the relative rest02 paths
     * above. The Java parameter rideConstraint fills the ride_uuid placeholder, because binding
     * follows the annotation name, not the parameter name.
     */
    @POST("/rest02/pickupdelivery/v3/call/from/driver/to/pdm/for/ride/{ride_uuid}")
    Call<PickupDeliveryCallResponse> callDriverToPdmV3(@Body PickupDeliveryCallRequest callRequest, @Path("ride_uuid") String rideConstraint);
    /**
     * The v2 call form returns the raw ResponseBody, which the caller must read or close to
     * release the connection; the v3 form instead parses a PickupDeliveryCallResponse.
     */
    @POST("/rest02/pickupdelivery/v2/call/from/driver/to/pdm/for/ride/{ride_uuid}")
    Call<ResponseBody> callDriverToPdm(@Body PickupDropOffCallInput callInput, @Path("ride_uuid") String rideConstraint);

    @POST("/rest02/pickupdelivery/v3/call/from/driver/to/sa/for/ride/{ride_uuid}")
    Call<PickupDeliveryCallResponse> callDriverToAdvisorV3(@Body PickupDeliveryCallRequest callRequest, @Path("ride_uuid") String rideConstraint);
    @POST("/rest02/pickupdelivery/v2/call/from/driver/to/sa/for/ride/{ride_uuid}")
    Call<ResponseBody> callDriverToAdvisor(@Body PickupDropOffCallInput callInput, @Path("ride_uuid") String rideConstraint);

    /**
     * Unlike the pdm and sa calls, the customer call has no ride identifier in the path, so any
     * trip context must travel inside the request body.
     */
    @POST("/rest02/pickupdelivery/v3/call/from/driver/to/customer")
    Call<PickupDeliveryCallResponse> callDriverToCustomerV3(@Body PickupDeliveryCallRequest callRequest);
    @POST("/rest02/pickupdelivery/v2/call/from/driver/to/customer")
    Call<ResponseBody> callDriverToCustomer(@Body PickupDropOffCallInput callInput);

    /**
     * Retrofit URL-encodes the searchTerm query value, and a null searchTerm drops the parameter
     * from the URL entirely rather than sending an empty value.
     */
    @GET("rest02/customer/v1/customer/list")
    Call<CustomerSearchResponse> getCustomerList(@Query("searchTerm") String searchTerm);

    /**
     * Form encoding sends messageDetails as a single application/x-www-form-urlencoded field, so
     * any structured content must already be serialized into that string; this endpoint sits under
     * rest rather than rest02.
     */
    @POST("rest/text/postInternalMessage")
    @FormUrlEncoded
    Call<ResponseBody> postInternalMessage(@Field("messageDetails")String messageDetails);

    @PUT("rest02/inspection/v1/visual/customer/{customerUUID}/vehicle")
    Call<ResponseBody> attachVehicleToCustomer(@Body Vehicle vehicle, @Path("customerUUID") String uuid);

    /**
     * This search posts a CustomerSearchRequest body instead of the searchTerm query that
     * getCustomerwithRoList uses, yet both parse CustomerWithDealerOrderListResponse.
     */
    @POST("rest02/customer/v2/customer_with_ro/list")
    Call<CustomerWithDealerOrderListResponse> getCustomerwithRoListV3(@Body CustomerSearchRequest searchTerm);
    @GET("rest02/inspection/v1/customer_with_ro/list")
    Call<CustomerWithDealerOrderListResponse> getCustomerwithRoList(@Query("searchTerm") String searchTerm);

    @GET("rest02/pickupdelivery/v2/driver/list")
    Call<DriverListResponse> fetchDriverList();
    @POST("rest02/pickupdelivery/v3/drivers/list")
    Call<GetDriverListResponse> fetchDriverListV3(@Body GetDriverListRequest getDriverListRequest);

    @GET("rest02/pickupdelivery/v2/event/{eventUUID}")
    Call<VehiclePickUpDropOffEventsResponse> fetchEvent(@Path("eventUUID") String eventUUID);
    /**
     * The v3 fetch is a POST that carries a GetTripByTripUUIDRequest alongside the path UUID. It
     * returns the same list-shaped PickupDeliveryTripsResponse that getEventsForDateV3 returns.
     */
    @POST("rest02/pickupdelivery/v3/trip/{eventUUID}")
    Call<PickupDeliveryTripsResponse> fetchEventV3(@Path("eventUUID") String eventUUID, @Body GetTripByTripUUIDRequest getTripByTripUUIDRequest);

    @DELETE("rest02/pickupdelivery/v2/event/{eventUUID}/delete")
    Call<SavePickUpDropOffEventResponse> deleteTrip(@Path("eventUUID") String eventUUID);
    @HTTP(method = "DELETE", path = "rest02/pickupdelivery/v3/trips", hasBody = true)
    Call<DeleteTripResponse> deleteTripV3(@Body DeleteMulitplePickupDeliveryTripRequest deleteMulitplePickupDeliveryTripRequest);

    @POST("rest02/pickupdropoff/v1/customer/{customerUUID}/attributes")
    Call<ResponseBody> updateCustomerAttribute(@Path("customerUUID") String customerUUID,@Body CustomerAttributes customerAttributes);

    /**
     * The v2 single-loaner lookup and the v2 loaner list share LoanerVehiclesListResponse, and
     * their v3 forms share LoanerVehicleListResponse, so a single loaner arrives in a list-shaped
     * response.
     */
    @GET("/rest02/pickupdelivery/v2/loaner/{loanerUuid}")
    Call<LoanerVehiclesListResponse>getLoanerVehicle(@Path("loanerUuid") String uuid);
    @POST("/rest02/pickupdelivery/v3/loaner")
    Call<LoanerVehicleListResponse>getLoanerVehicleV3(@Body GetLoanerByUUIDRequest filterData);

    @POST("/rest02/pickupdelivery/v2/loaner/list")
    Call<LoanerVehiclesListResponse>getLoanerList(@Body LoanerVehicleFilteredList filterData);
    @POST("/rest02/pickupdelivery/v3/loaners")
    Call<LoanerVehicleListResponse>getLoanerListV3(@Body GetLoanerVehiclsByFilterRequest filterData);

    /**
     * rideType goes in the query string, so a null rideType is omitted from the URL; the v3 form
     * moves the ride type into a request body.
     */
    @GET("/rest02/pickupdelivery/v2/customer/{customerUUID}/event")
    Call<VehiclePickUpDropOffEventsResponse> getRideTypeSpecificEventForCustomer(@Path("customerUUID") String customerUUID,@Query("rideType") String rideType);
    @POST("/rest02/pickupdelivery/v3/customer/{customerUUID}/event")
    Call<PickupDeliveryTripsResponse> getRideTypeSpecificEventForCustomerV3(@Path("customerUUID") String customerUUID,@Body GetTripByCustomerAndRideTypeRequest getTripByCustomerAndRideTypeRequest);

    /**
     * The v2 and v3 last-advisor lookups differ only in the version segment of the path: both send
     * customerUUID as a query value and parse the same response type.
     */
    @GET("rest02/pickupdelivery/v2/customer/lastSA")
    Call<LastServiceAdvisorForCustomerResponse> getLastServiceAdvisorForCustomer(@Query("customerUUID") String customerUUID);
    @GET("rest02/pickupdelivery/v3/customer/lastSA")
    Call<LastServiceAdvisorForCustomerResponse> getLastServiceAdvisorForCustomerV3(@Query("customerUUID") String customerUUID);

    /**
     * The action string becomes a path segment and is URL-encoded, so a value containing a slash
     * is sent as %2F rather than adding another segment.
     */
    @POST("rest02/pickupdelivery/v2/event/{eventUUID}/action/{action}/log")
    Call<VehiclePickUpDropOffLogActionResponse>logRideAction(@Body PickupDeliveryAction hasCompleted, @Path("eventUUID")String eventUUID, @Path("action") String action);
    @POST("rest02/pickupdelivery/v3/trip/{eventUUID}/action/{action}/log")
    Call<PickupDeliveryLogActionResponse>logRideActionV3(@Body PickupDeliveryLogActionRequest hasCompleted, @Path("eventUUID")String eventUUID, @Path("action") String action);

    /**
     * The v2 offline update appends offline/update to the event path and parses the same save
     * response as createTrip.
     */
    @POST("rest02/pickupdelivery/v2/event/{eventUUID}/offline/update")
    Call<SavePickUpDropOffEventResponse> updateSignatureInspections(@Body PickupDeliveryOfflineData signatureAndInspectionRequest, @Path("eventUUID")String eventUUID);
    @POST("rest02/pickupdelivery/v3/event/{eventUUID}/offline/update")
    Call<PickupDeliveryOfflineResponse> updateSignatureInspectionsV3(@Body PickupDeliveryOfflineDataRequest signatureAndInspectionRequest, @Path("eventUUID")String eventUUID);

    /**
     * The v2 loaner create carries only the VIN, URL-encoded into the path, and returns a raw
     * ResponseBody. The v3 form sends a SaveLoanerVehicleRequest body to a fixed path instead.
     */
    @PUT("/rest02/pickupdelivery/v2/loaner/create/{vin}")
    Call<ResponseBody>addLoaner(@Path("vin")String vin);
    @PUT("/rest02/pickupdelivery/v3/create/loaner")
    Call<SaveLoanerVehicleResponse>addLoanerV3(@Body SaveLoanerVehicleRequest vin);

    /**
     * Both report forms put driverUUID before eventUUID in the path and parse the same
     * PickupDeliveryReportResponse. The v3 form switches from GET to POST so that it can send a
     * report request body.
     */
    @GET("rest02/pickupdelivery/v2/userIdentifier/{driverUUID}/trip/{eventUUID}/report")
    Call<PickupDeliveryReportResponse> getPickupDeliveryPaymentReport(@Path("driverUUID")String driverUUID,@Path("eventUUID")String eventUUID);
    @POST("rest02/pickupdelivery/v3/driver/{driverUUID}/trip/{eventUUID}/report")
    Call<PickupDeliveryReportResponse> getPickupDeliveryPaymentReportV3(@Path("driverUUID")String driverUUID, @Path("eventUUID")String eventUUID, @Body PickupDeliveryTripReportRequest pickupDeliveryTripReportRequest);

    /**
     * Unlike getEventsForDateV3, which puts the session in a Cookie header, this call sends the
     * session identifier as a form field next to the VIN, in the same form-encoded style as
     * postInternalMessage.
     */
    @POST("rest/vehicle/decodeVin")
    @FormUrlEncoded
    Call<Vin> decodeVin(@Field("vin") String vin ,@Field("sessionId") String sessionId);

    /**
     * The v1 inspection saves use PUT and share VehicleInspectionRequestData and
     * VehicleInspectionResponseData for customer and loaner vehicles. The v2 walkaround forms use
     * POST with separate customer and loaner request and response types.
     */
    @PUT("/rest02/inspection/v1/visual/customer/{customerUUID}/walkaround")
    Call<VehicleInspectionResponseData> updateVehicleInspection(@Path("customerUUID") String customerUUID, @Body VehicleInspectionRequestData inspectionRequest);
    @POST("/rest02/walkaround/v2/customer-walkaround/customer/{customer_uuid}")
    Call<CustomerWalkaroundResponse> updateVehicleInspectionV3(@Path("customer_uuid") String customerUUID,@Body CustomerWalkaroundSaveRequest inspectionRequest);

    @PUT("/rest02/inspection/v1/loaner/visual/customer/{customerUUID}/walkaround")
    Call<VehicleInspectionResponseData> updateLoanerInspection(@Path("customerUUID") String customerUUID, @Body VehicleInspectionRequestData inspectionRequest);

    @POST("/rest02/walkaround/v2/loaner-walkaround/customer/{customer_uuid}")
    Call<LoanerWalkaroundResponse> updateLoanerInspectionV3(@Path("customer_uuid") String customerUUID,@Body LoanerWalkaroundSaveRequest inspectionRequest);

    /**
     * The v2 and v3 vehicle updates send the same PickupDeliveryVehicleOfflineData body and differ
     * only in path and response type.
     */
    @POST("rest02/pickupdelivery/v2/event/{eventUUID}/offline/update/vehicle")
    Call<SavePickupDeliveryEventResponse> updatePdoVehicle(@Path("eventUUID") String eventUUID, @Body PickupDeliveryVehicleOfflineData vehicleDetailsRequest);

    /**
     * The Java parameter is named eventUUID but is bound to the tripUUID placeholder through its
     * annotation, which is the name Retrofit matches.
     */
    @POST("rest02/pickupdelivery/v3/trip/{tripUUID}/offline/update/vehicle")
    Call<PickupDeliveryOfflineResponse> updatePdoVehicleV3(@Path("tripUUID") String eventUUID, @Body PickupDeliveryVehicleOfflineData vehicleDetailsRequest);

    /**
     * The v2 offline sync posts a group of logged actions to the event's log path and parses the
     * same VehiclePickUpDropOffLogActionResponse as logRideAction.
     */
    @POST("rest02/pickupdelivery/v2/event/{eventUUID}/log")
    Call<VehiclePickUpDropOffLogActionResponse>syncOfflinePdoData(@Body PickupDeliveryLogOfflineActionGroup offlineActionLogRequests, @Path("eventUUID") String eventUUID);

    @POST("rest02/pickupdelivery/v3/trip/{tripUUID}/offline/log")
    Call<PickupDeliveryLogActionResponse>syncOfflinePdoDataV3(@Body PickupDeliveryOfflineActionRequest offlineActionLogRequests, @Path("tripUUID") String eventUUID);

    /**
     * The converter parses a bare JSON array into a List of MessageViewData with no wrapper
     * response object; like postInternalMessage, this endpoint lives under rest rather than
     * rest02.
     */
    @POST("rest/text/getinternalnotes")
    Call<List<MessageViewData>> getInternalMessages(@Body InternalNoteRequest getMessageRequest);

}

/*
 * Declares, as Retrofit method signatures, the HTTP endpoints the app calls for customers,
 * vehicles, e-mail templates, short links, debug logging and visual walkaround inspections.
 * Retrofit turns each method into a Call whose execute or enqueue sends the request. The interface
 * holds no state and imposes no call order. Older inspection endpoints sit beside v2 walkaround
 * endpoints with a V3 suffix, and the two families take and return different model types.
 */
package com.belmebex.android.services;

import com.belmebex.android.model.CustomerCreationResponse;
import com.belmebex.android.model.CustomerSearchResponse;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.DeleteHotspotResponseData;
import com.belmebex.android.model.SetCustomerRequest;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.UpdateVisualInspectionResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.model.VehicleInspectionResponseData;
import com.belmebex.android.model.VisualInspectionStatusUpdateRequest;
import com.belmebex.android.model.WalkaroundFilters;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundStatusUpdateRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundUpdateResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerWalkaroundUpdateResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.RequestWalkAround;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFilterRequest;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths with a leading slash resolve against the host root of the Retrofit base URL and drop any
 * path the base URL has. Paths without one are appended to the base URL's own path.
 */
public interface VehicleInspectionService {

    @PUT("rest02/customer/v1/create")
    public Call<CustomerCreationResponse> createNewCustomer(@Body SetCustomerRequest setCustomerRequest);

    /**
     * A null searchTerm makes Retrofit leave the query parameter out of the URL rather than send
     * an empty value.
     */
    @GET("rest02/inspection/v1/customer/list")
    public Call<CustomerSearchResponse> getCustomerList(@Query("searchTerm") String searchTerm);

    /**
     * Form encoding sends content and module as URL-encoded fields in the request body. The
     * ResponseBody comes back unparsed and must be closed by the caller after reading.
     */
    @FormUrlEncoded
    @POST("/rest/session/debug/log")
    Call<ResponseBody> debugLog(@Field("content") String payload, @Field("module") String module);

    @POST("rest02/text/emailtemplate/list")
    Call<TemplateFetchResponse> fetchTemplate(@Body TemplateFilters templateFilters);

    /**
     * Both the vehicle body and the customer UUID are required; a null path value makes Retrofit
     * throw when it builds the request.
     */
    @PUT("rest02/inspection/v1/visual/customer/{customerUUID}/vehicle")
    public Call<CustomerWithVehiclesResponse> saveCustomerVehicle(@Body Vehicle vehicle, @Path("customerUUID") String customerUUID);

    @GET("rest02/inspection/v1/visual/customer/{customerUUID}/walkaround/list")
    public Call<VehicleInspectionResponseData> getVehicleInspectionDataForCustomer(@Path("customerUUID") String customerUUID);

    @GET("rest02/vehicle/configs")
    public Call<List<VehicleConfig>> getVehicleList(@Query("searchTerm") String searchTerm);

    @POST("rest02/inspection/v1/visual/walkaround/list")
    public Call<VehicleInspectionResponseData>  fetchPastInspections(@Body WalkaroundFilters walkaroundFilters);

    /**
     * The loaner and customer hotspot deletes differ only by the loaner segment in the path, and
     * both return the same response type.
     */
    @DELETE("rest02/inspection/v1/loaner/visual/inspection/{inspectionUUID}/hotspot/{hotspotUUID}")
    Call<DeleteHotspotResponseData> deleteLoanerHotspotMetadata(@Path("inspectionUUID") String inspectionUUID,
                                                                @Path("hotspotUUID") String hotspotUUID);

    @DELETE("rest02/inspection/v1/visual/inspection/{inspectionUUID}/hotspot/{hotspotUUID}")
    Call<DeleteHotspotResponseData> deleteHotspotMetadata(@Path("inspectionUUID") String inspectionUUID,
                                                          @Path("hotspotUUID") String hotspotUUID);

    /**
     * Unlike most endpoints here, this path has no rest02 prefix, so it is resolved relative to
     * whatever path the base URL ends with.
     */
    @POST("inspection/v1/loaner/visual/walkaround/{inspectionUUID}/process")
    Call<DeleteHotspotResponseData> processImageVideoLoanerOverlap(@Path("inspectionUUID") String inspectionUUID);


    @POST("inspection/v1/visual/walkaround/{inspectionUUID}/process")
    Call<DeleteHotspotResponseData> processImageVideoOverlap(@Path("inspectionUUID") String inspectionUUID);

    @FormUrlEncoded
    @POST("/rest02/api/getShortUrlForService")
    Call<String> getShortUrlForService(@Field("url") String stringUrl, @Field("domain") String domain);

    /**
     * The server receives whatever status the request body carries, and the path UUID selects
     * which inspection it applies to.
     */
    @PUT("rest02/inspection/v1/visual/inspection/{inspection_uuid}/status/update")
    Call<UpdateVisualInspectionResponse> cancelMsgSending(@Path("inspection_uuid") String inspection_uuid, @Body VisualInspectionStatusUpdateRequest status);


    @POST("/rest02/walkaround/v2/customer-walkaround/list")
    Call<CustomerWalkaroundResponse> getVehicleInspectionDataForCustomerV3(@Body WalkaroundFilterRequest walkaroundFilterRequest);

    @PUT("rest02/walkaround/v2/customer-walkaround/{inspection_uuid}/status")
    Call<CustomerWalkaroundUpdateResponse> cancelMsgSendingV3(@Path("inspection_uuid") String inspection_uuid, @Body CustomerWalkaroundStatusUpdateRequest customerWalkaroundStatusUpdateRequest);
    /**
     * The loaner hotspot delete uses DELETE with no body, while its customer counterpart below
     * sends a PUT with a RequestWalkAround body.
     */
    @DELETE("/rest02/walkaround/v2/loaner-walkaround/{inspection_uuid}/hotspot/{hotspot_uuid}")
    Call<LoanerWalkaroundUpdateResponse> deleteLoanerHotspotMetadataV3(@Path("inspection_uuid") String inspection_uuid,
                                                                       @Path("hotspot_uuid") String hotspotUUID);
    @POST("rest02/walkaround/v2/loaner-walkaround/{inspection_uuid}/process")
    Call<ResponseBody> processImageVideoLoanerOverlapV3(@Path("inspection_uuid") String inspection_uuid,@Body RequestWalkAround requestWalkAround);



    /**
     * Although it is named as a delete, this method issues a PUT that carries a RequestWalkAround
     * body and returns a CustomerWalkaroundUpdateResponse.
     */
    @PUT("/rest02/walkaround/v2/customer-walkaround/{inspection_uuid}/hotspot/{hotspot_uuid}")
    Call<CustomerWalkaroundUpdateResponse> deleteHotspotMetadataV3(@Path("inspection_uuid") String inspection_uuid,
                                                                   @Path("hotspot_uuid") String hotspotUUID, @Body RequestWalkAround requestWalkAround);

    /**
     * Like the loaner variant, this returns a raw ResponseBody, so the caller parses it and closes
     * it itself.
     */
    @POST("rest02/walkaround/v2/customer-walkaround/{inspection_uuid}/process")
    Call<ResponseBody> processImageVideoOverlapV3(@Path("inspection_uuid") String inspection_uuid,@Body RequestWalkAround requestWalkAround);
}

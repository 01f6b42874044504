/*
 * Dealer-specific hooks for the customer vehicle screen, driven by the "dealerUUID" extra.
 * injectAndReadDealer resolves that dealer's associate record and sets departmentID and dealerID
 * from it. Every other hook here reads that record or the UUID, so it must run before them. Server
 * calls send the associate's session id as a "kid=" cookie. fetchCustomerInspections replaces the
 * past-inspection list as a whole on each response. sendReport and prepareMessageActivity change
 * shared state (the base ids and the app session) before handing off to the base class.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.customView.multiDealerAdapters.PastWalkAroundAdapterV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFilterRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFiltersV3;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Multi-dealer twin of CustomerVehicleActivity, for the dealer named by the "dealerUUID" extra.
 * It lists the customer's vehicles, a tap on one starts a new walkaround of it in
 * CameraActivityV3, and lists the customer's past inspections at the walkaround dealers (tap shows
 * the media, send icon sends the report); there is no sent-to-customer list. Calls carry that
 * dealer associate's session.
 * Extras: those of CustomerVehicleActivity, plus dealerUUID.
 */
public class CustomerVehicleActivityV3 extends CustomerVehicleActivity {
    /**
     * Its list is replaced as a whole by each inspection fetch, never merged.
     */
    private PastWalkAroundAdapterV3 pastWalkaroundAdapter;
    /**
     * Holds an empty string until injectAndReadDealer reads the extra. The UUID is passed on to
     * the camera and message screens.
     */
    private String dealerUUID = "";
    /**
     * The associate for dealerUUID. It supplies the "kid=" session id for server calls and the
     * dealer and department ids.
     */
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_customer_vehicle_v3;
    }

    @Override
    protected void injectAndReadDealer() {
        MyApplication.get(this).getAppComponent().inject(this);
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        // Both ids come from the associate's object-box relations and are converted to Long. The
        // base class uses them for its own calls.
        departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
    }

    @Override
    protected void setUpInspectionLists() {
        pastWalkaroundAdapter = new PastWalkAroundAdapterV3(this);
        // An empty list is set first, so the adapter has data to show before the fetch answers.
        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(new ArrayList<VehicleInspectionData>());
        pastWalkaroundsListView.setAdapter(pastWalkaroundAdapter);
    }

    @Override
    protected Intent newInspectionIntent() {
        Intent intent = new Intent(this, CameraActivityV3.class);
        // The camera screen gets the same dealer UUID, so the new walkaround is made for this
        // dealer.
        intent.putExtra("dealerUUID", dealerUUID);
        return intent;
    }

    @Override
    protected Call<CustomerWithVehiclesResponse> saveCustomerVehicleCall(Vehicle vehicle) {
        // Saves the vehicle for the current customer, under the associate's session.
        return multiDealerCustomServices.saveCustomerVehicle("kid=" + dealerAssociateLiteMobileDb.getSessionID(), vehicle, getCustomerUUID());
    }

    /**
     * Loads every inspection of this customer at the walkaround dealers.
     */
    @Override
    protected void fetchCustomerInspections() {
        // Without a customer UUID nothing is requested, and the progress bar stays as it was.
        if (getCustomerUUID() == null)
            return;
        inspectionsProgressBar.setVisibility(View.VISIBLE);
        WalkaroundFiltersV3 walkaroundFilters = new WalkaroundFiltersV3();
        // The request covers every walkaround dealer and department, not just the dealer of the
        // extra, with the single current customer as the only customer filter.
        walkaroundFilters.setDealerUUIDList(PickupDeliveryV3Utils.getAllWalkAroundDealerUUIDList());
        List<String> customerUUIDList = new ArrayList<>();
        customerUUIDList.add(getCustomerUUID());
        walkaroundFilters.setCustomerUUIDList(customerUUIDList);
        WalkaroundFilterRequest walkaroundFilterRequest = new WalkaroundFilterRequest();
        walkaroundFilterRequest.setWalkaroundFilters(walkaroundFilters);
        walkaroundFilterRequest.setFilterDepartmentUUID(PickupDeliveryV3Utils.getAllWalkAroundDeptUUIDList());
        vehicleInspectionService.getVehicleInspectionDataForCustomerV3(walkaroundFilterRequest).enqueue(new Callback<CustomerWalkaroundResponse>() {
            @Override
            public void onResponse(Call<CustomerWalkaroundResponse> call, Response<CustomerWalkaroundResponse> response) {
                inspectionsProgressBar.setVisibility(View.GONE);
                List<VehicleInspectionData> all = new ArrayList<>();
                // A 200 with a body and a list fills the adapter. A 204 means no inspections and
                // shows no error. Any other code, or a 200 without a body or list, shows the
                // toast. For example, a 500 shows the toast, clears the list and makes the empty
                // view visible.
                if (response.code() == 200 && response.body() != null && response.body().getInspectionData() != null) {
                    all.addAll(response.body().getInspectionData());
                } else if (response.code() != 204) {
                    Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
                // The list is set even on an error, so rows from an earlier fetch do not stay on
                // screen.
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(all);
                pastWalkaroundAdapter.notifyDataSetChanged();
                noPastWalkarounds.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                // On a network failure the adapter and the empty view keep their earlier state.
                Timber.i(t);
                inspectionsProgressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null inspection does nothing. Otherwise its check-in video, processed video and hotspots
     * go to the base overload.
     */
    public void showHotSpots(VehicleInspectionData visd, String name)
    {
        if(visd!=null)
            showHotSpots(visd.getCheckInVideoUrl(), visd.getProcessedVideoUrl(), visd.getHotspots(), name);
    }

    public void sendReport(VehicleInspectionData visd)
    {
        // The ids are replaced with those of the associate for the inspection's own dealer. The
        // thread lookup then targets that dealer, and later calls keep these values.
        departmentID= Long.valueOf(PickupDeliveryV3Utils.getDAFromDealerUUID(visd.getDealerUUID()).dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(PickupDeliveryV3Utils.getDAFromDealerUUID(visd.getDealerUUID()).dealer.getTarget().getmId());
        sendReport(visd.getCustomerUUID(), visd.getInspectionUUID(), visd.getInspectionCategory(), visd.getVehicleIdentifier());
    }

    /**
     * The short URL call carries the session as "kid=" plus the associate's session id.
     */
    @Override
    protected Call<String> getShortUrlCall(String reportReqUrl) {
        // A fresh service is created from retrofitCustom on each call. "VEHICLE_WALKAROUND" names
        // the service the short URL is for.
        return retrofitCustom.create(MultiDealerCustomServices.class).getShortUrlForService("kid=" + dealerAssociateLiteMobileDb.getSessionID(), reportReqUrl, "VEHICLE_WALKAROUND");
    }

    @Override
    protected Call<TemplateFetchResponse> fetchTemplateCall(TemplateFilters templateFilters) {
        // Templates are fetched under the associate's session as well.
        return multiDealerCustomServices.fetchTemplate("kid=" + dealerAssociateLiteMobileDb.getSessionID(), templateFilters);
    }

    @Override
    protected void prepareMessageActivity(Intent intent) {
        // The app session is switched to this associate's session. The stored session id and
        // session JSON are blanked so they are not used in place of it.
        Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);
        Utils.saveSharedPreference("sessionJSON","", this);
        MyApplication.get(this).setSession(session);
        intent.putExtra("dealerUUID", dealerUUID);
        // The message screen gets the dealer UUID and the "pdoV3" flag set to true.
        intent.putExtra("pdoV3", true);
    }
}

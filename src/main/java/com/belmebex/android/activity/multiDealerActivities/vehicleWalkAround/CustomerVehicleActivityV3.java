package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.VehicleListAdapter;
import com.belmebex.android.customView.multiDealerAdapters.PastWalkAroundAdapterV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Template;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFilterRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFiltersV3;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.vehicle.walkaround.HotspotViewer;
import com.belmebex.android.vehicle.walkaround.PastInspectionsListGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

/**
 * Multi-dealer twin of CustomerVehicleActivityV3, for the dealer named by the "dealerUUID" extra.
 * It lists the customer's vehicles, a tap on one starts a new walkaround of it in
 * CameraActivityV3, and lists the customer's past inspections at the walkaround dealers (tap shows
 * the media, send icon sends the report). Calls carry that dealer associate's session.
 * Extras: matchingCustomer, isAssignToCustomer + vin (the scanned VIN is offered as a new vehicle
 * and attached to the customer when chosen), mileage, hangTag, dealerUUID.
 */
public class CustomerVehicleActivityV3 extends AppCompatActivity {
    @Inject
    VehicleInspectionService vehicleInspectionService;
    @Inject
    Inbox2Service inbox2Service;
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    private MatchingCustomer matchingCustomer;
    private boolean isAssignToCustomer;
    private String vin;
    private String mileage = "";
    private String hangTag = "";
    private Vehicle newVehicle;
    private List<Vehicle> vehicleList = new ArrayList<>();
    private VehicleListAdapter vehicleListAdapter;
    private PastWalkAroundAdapterV3 pastWalkaroundAdapter;
    private ListView vehicleListView, pastWalkaroundsListView;
    private TextView noVehicles, noPastWalkarounds;
    private String dealerUUID = "";
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private ProgressBar inspectionsProgressBar;
    private RelativeLayout progressBar;
    private Retrofit retrofitCustom;
    private Long departmentID;
    private Long dealerID;
    private List<HotSpotViewerUnit> hotSpotList;
    private String reportShortUrl = "";
    private String reportFinalUrl = "";
    private String inspectioncategory = "";
    private String inspectionUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_vehicle_v3);
        MyApplication.get(this).getAppComponent().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_vehicle_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra("matchingCustomer");
        isAssignToCustomer = getIntent().getBooleanExtra("isAssignToCustomer", false);
        vin = getIntent().getStringExtra("vin");
        if (getIntent().getStringExtra("mileage") != null)
            mileage = getIntent().getStringExtra("mileage");
        if (getIntent().getStringExtra("hangTag") != null)
            hangTag = getIntent().getStringExtra("hangTag");

        dealerUUID = getIntent().getStringExtra("dealerUUID");
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
        // Scalars converter, so the short URL arrives as a plain String body.
        retrofitCustom = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://app.example/")
                .build();

        ((TextView) toolbar.findViewById(R.id.customer_vehicle_title)).setText(getCustomerName());
        vehicleListView = (ListView) findViewById(R.id.customerVehicleList);
        pastWalkaroundsListView = (ListView) findViewById(R.id.pastWalkaroundsListView);
        noVehicles = (TextView) findViewById(R.id.noVehicles);
        noPastWalkarounds = (TextView) findViewById(R.id.noPastWalkarounds);
        inspectionsProgressBar = (ProgressBar) findViewById(R.id.inspectionsProgressBar);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);

        if (matchingCustomer != null && matchingCustomer.getVehicles() != null)
            vehicleList.addAll(matchingCustomer.getVehicles());
        // A scanned VIN the customer does not have yet is offered first, as a new vehicle.
        if (isAssignToCustomer && vin != null && !vin.isEmpty() && !hasVin(vin)) {
            newVehicle = new Vehicle();
            newVehicle.setVin(vin);
            vehicleList.add(0, newVehicle);
        }
        vehicleListAdapter = new VehicleListAdapter(this);
        vehicleListAdapter.setVehicleList(vehicleList);
        vehicleListView.setAdapter(vehicleListAdapter);
        noVehicles.setVisibility(vehicleList.isEmpty() ? View.VISIBLE : View.GONE);
        vehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Vehicle vehicle = vehicleList.get(position);
                if (vehicle == newVehicle)
                    attachVehicleAndInspect(vehicle);
                else
                    startInspection(vehicle);
            }
        });

        pastWalkaroundAdapter = new PastWalkAroundAdapterV3(this);
        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(new ArrayList<VehicleInspectionData>());
        pastWalkaroundsListView.setAdapter(pastWalkaroundAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchCustomerInspections();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasVin(String vin) {
        for (Vehicle vehicle : vehicleList) {
            if (vehicle.getVin() != null && vehicle.getVin().equalsIgnoreCase(vin))
                return true;
        }
        return false;
    }

    private String getCustomerName() {
        if (matchingCustomer != null && matchingCustomer.getCustomer() != null)
            return Utils.getCustomerName(matchingCustomer.getCustomer());
        return "";
    }

    private String getCustomerUUID() {
        if (matchingCustomer != null && matchingCustomer.getCustomer() != null)
            return matchingCustomer.getCustomer().getCustomerId();
        return null;
    }

    /**
     * Starts the walkaround of the chosen vehicle for this customer.
     */
    private void startInspection(Vehicle vehicle) {
        Intent intent = new Intent(this, CameraActivityV3.class);
        intent.putExtra("dealerUUID", dealerUUID);
        intent.putExtra("skipCustomer", false);
        intent.putExtra("matchingCustomer", matchingCustomer);
        intent.putExtra("vehicleIdentifier", vehicle);
        intent.putExtra("mileage", mileage);
        intent.putExtra("hangTag", hangTag);
        startActivity(intent);
    }

    /**
     * Attaches the scanned VIN to the customer, then starts its walkaround.
     */
    private void attachVehicleAndInspect(final Vehicle vehicle) {
        progressBar.setVisibility(View.VISIBLE);
        multiDealerCustomServices.saveCustomerVehicle("kid=" + dealerAssociateLiteMobileDb.getSessionID(), vehicle, getCustomerUUID()).enqueue(new Callback<CustomerWithVehiclesResponse>() {
            @Override
            public void onResponse(Call<CustomerWithVehiclesResponse> call, Response<CustomerWithVehiclesResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    newVehicle = null;
                    startInspection(vehicle);
                } else {
                    Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithVehiclesResponse> call, Throwable t) {
                Timber.i(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads every inspection of this customer at the walkaround dealers.
     */
    private void fetchCustomerInspections() {
        if (getCustomerUUID() == null)
            return;
        inspectionsProgressBar.setVisibility(View.VISIBLE);
        WalkaroundFiltersV3 walkaroundFilters = new WalkaroundFiltersV3();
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
                if (response.code() == 200 && response.body() != null && response.body().getInspectionData() != null) {
                    all.addAll(response.body().getInspectionData());
                } else if (response.code() != 204) {
                    Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(all);
                pastWalkaroundAdapter.notifyDataSetChanged();
                noPastWalkarounds.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                Timber.i(t);
                inspectionsProgressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the hotspot viewer with the inspection video first, then each hotspot file. Nothing
     * happens unless a check-in video URL is present.
     */
    public void showHotSpots(VehicleInspectionData visd, String name)
    {
        if(visd!=null && visd.getCheckInVideoUrl()!=null)
        {
            hotSpotList = new ArrayList<>();
            HotSpotViewerUnit rootCheckInVideoUnit = new HotSpotViewerUnit();
            // The processed video is preferred. The check-in video is used only when it is not
            // blank.
            if(visd.getProcessedVideoUrl()!=null && !visd.getProcessedVideoUrl().isEmpty())
            {
                rootCheckInVideoUnit.setType("Video");
                rootCheckInVideoUnit.setUrl(visd.getProcessedVideoUrl());
                hotSpotList.add(rootCheckInVideoUnit);
            }
            else
            {
                if(visd.getCheckInVideoUrl()!=null && !visd.getCheckInVideoUrl().trim().isEmpty())
                {
                    rootCheckInVideoUnit.setType("Video");
                    rootCheckInVideoUnit.setUrl(visd.getCheckInVideoUrl());
                    hotSpotList.add(rootCheckInVideoUnit);
                }
            }
            if (visd.getHotspots()!=null) {
                Iterator it = visd.getHotspots().entrySet().iterator();
                while (it.hasNext()) {
                    HotSpotViewerUnit hotSpotViewerUnit = new HotSpotViewerUnit();
                    Map.Entry pair = (Map.Entry) it.next();
                    VisualHotspot hotspot = (VisualHotspot) pair.getValue();
                    // A missing hotspot type is sent as an empty string.
                    hotSpotViewerUnit.setType(hotspot.getType()!=null ? hotspot.getType() : "");
                    hotSpotViewerUnit.setUrl(hotspot.getFileUrl()
                    );
                    hotSpotList.add(hotSpotViewerUnit);
                }
            }

            Intent hotspotIntent = new Intent(this, HotspotViewer.class);
            // The list is an ArrayList, which is Serializable, so the cast holds for the intent
            // extra.
            hotspotIntent.putExtra("hotSpotData", (Serializable) hotSpotList);
            hotspotIntent.putExtra("custName",name);
            startActivity(hotspotIntent);
        }
    }

    /**
     * Starts the send-report chain: short report URL, then message thread, then message template,
     * then the message screen.
     */
    public void sendReport(VehicleInspectionData visd)
    {
        // The ids are replaced with those of the associate for the inspection's own dealer. The
        // thread lookup then targets that dealer, and later calls keep these values.
        departmentID= Long.valueOf(PickupDeliveryV3Utils.getDAFromDealerUUID(visd.getDealerUUID()).dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(PickupDeliveryV3Utils.getDAFromDealerUUID(visd.getDealerUUID()).dealer.getTarget().getmId());
        if(visd.getCustomerUUID()!=null && !visd.getCustomerUUID().isEmpty()) {
            // Category defaults to REGULAR. Category and UUID are kept in fields because they are
            // only added to the message screen's intent at the end of the chain.
            inspectioncategory = visd.getInspectionCategory()!=null? visd.getInspectionCategory():"REGULAR";
            inspectionUUID = visd.getInspectionUUID();
            String inspectionUrl = PastInspectionsListGenerator.generateReportReqUrl(visd.getInspectionUUID());
            progressBar.setVisibility(View.VISIBLE);
            getInspectionReportUrl(inspectionUrl, visd.getCustomerUUID(),visd.getVehicleIdentifier());

        }
        else {
            Toast.makeText(CustomerVehicleActivityV3.this, R.string.noCustAssigned, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a short URL for the report. The session is sent as "kid=" plus the associate's
     * session id.
     */
    private void getInspectionReportUrl(String inspectionUrl, final String custUUID, final Vehicle vehicle)
    {
        Retrofit retrofit= retrofitCustom;
        retrofit.create(MultiDealerCustomServices.class).getShortUrlForService("kid="+dealerAssociateLiteMobileDb.getSessionID(),inspectionUrl,"VEHICLE_WALKAROUND").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    if(response==null || response.body()==null){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Only a non-empty body continues the chain.
                        if(!response.body().isEmpty()){
                            progressBar.setVisibility(View.GONE);
                            reportShortUrl = response.body();
                            getThreadMetaData(null,dealerID ,departmentID ,custUUID,vehicle);

                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Looks up the message thread by customer UUID for the given dealer and department. A 200 with
     * a body continues to template loading.
     */
    private void getThreadMetaData(final Long customerID, final Long dealerID, final Long departmentID, final String customerUUID, final Vehicle vehicle)
    {
        progressBar.setVisibility(View.VISIBLE);
        inbox2Service.getThreadMetaData(null, customerUUID, dealerID,departmentID).enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response)
            {
                if(response.code() == 200 && response.body() != null)
                {
                    openMessageActivity( response.body(),customerID, departmentID,dealerID, customerUUID,vehicle);

                } else
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t)
            {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the message text from the technician walkaround template whatever the inspection
     * category is.
     */
    private void openMessageActivity(final ThreadInfo threadResponse, final Long customerID, final Long departmentID,final Long dealerID, final String customerUUID, final Vehicle vehicle)
    {
        progressBar.setVisibility(View.VISIBLE);
        final List<String> templateTypes = new ArrayList<>();
        templateTypes.add("video_walkaround.technician");
        TemplateFilters templateFilters = new TemplateFilters();
        templateFilters.setEmailTemplateTypeNameList(templateTypes);
        multiDealerCustomServices.fetchTemplate("kid="+dealerAssociateLiteMobileDb.getSessionID(),templateFilters).enqueue(new Callback<TemplateFetchResponse>() {
            @Override
            public void onResponse(Call<TemplateFetchResponse> call, Response<TemplateFetchResponse> response) {
                if(response.code()==200){
                    if(response.body()==null){
                        reportFinalUrl = getResources().getString(R.string.techTemplate)+"\n"+reportShortUrl;
                        showMessageActivity(threadResponse,customerID,departmentID,dealerID,customerUUID);
                    }
                    else  {
                        List<Template> templateList = response.body().getTemplateList();
                        // The first template of the right type that has text wins.
                        for(Template template: templateList){
                            if(template!=null && template.getTemplateTypeName()!=null && template.getTemplateTypeName().equalsIgnoreCase("video_walkaround.technician")){
                                if(template.getTemplate()!=null){
                                    reportFinalUrl = PastInspectionsListGenerator.generateTechTemplate(reportShortUrl,template.getTemplate(),vehicle);
                                    showMessageActivity(threadResponse,customerID,departmentID,dealerID,customerUUID);
                                    return;
                                }
                            }
                        }
                        // With no body or no usable template, the message is the built-in template
                        // string, a newline, then the short URL.
                        reportFinalUrl = getResources().getString(R.string.techTemplate)+"\n"+reportShortUrl;
                        showMessageActivity(threadResponse,customerID,departmentID,dealerID,customerUUID);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TemplateFetchResponse> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivityV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Opens the message screen with the thread details and the prepared report text.
     */
    private void showMessageActivity(ThreadInfo threadResponse, Long customerID, Long departmentID,Long dealerID, String customerUUID ) {
        // The app session is switched to this associate's session. The stored session id and
        // session JSON are blanked so they are not used in place of it.
        Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);
        Utils.saveSharedPreference("sessionJSON","", this);
        MyApplication.get(CustomerVehicleActivityV3.this).setSession(session);
        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(departmentID);
        threadViewData.setDealerID(dealerID);
        // Thread fields are copied only when a thread came back. The customer id is always left
        // null.
        if (null != threadResponse) {
            threadViewData.setThreadID(threadResponse.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadResponse.getAssigneeDAID());
            threadViewData.setAssigneeName(threadResponse.getThreadAssignee());
            threadViewData.setOrderNumber(threadResponse.getLatestRoNumber());
            threadViewData.setOrderStatus(threadResponse.getLatestRoStatus());
            threadViewData.setCustomerName(threadResponse.getCustomerName());
        }

        Intent messageViewActivityIntent = new Intent(CustomerVehicleActivityV3.this, MessageViewActivity.class);
        messageViewActivityIntent.putExtra("threadViewData", threadViewData);
        messageViewActivityIntent.putExtra("reportShortUrl", reportFinalUrl);
        messageViewActivityIntent.putExtra("custUUID",customerUUID );
        messageViewActivityIntent.putExtra("dealerUUID",dealerUUID);
        messageViewActivityIntent.putExtra("pdoV3", true);
        messageViewActivityIntent.putExtra("inspectionUUID",inspectionUUID );
        messageViewActivityIntent.putExtra("inspectionCategory",inspectioncategory );
        startActivity(messageViewActivityIntent);
        progressBar.setVisibility(View.GONE);
    }
}

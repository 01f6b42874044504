/*
 * Runs one customer's walkaround screen. onCreate reads the customer and scan extras and builds
 * the vehicle list, with any new VIN entry at the top. A tap on a vehicle either attaches it to
 * the customer first or goes straight to the walkaround. Each onResume refetches the customer's
 * inspections and splits them between the past and sent-to-customer lists. The public
 * showHotSpots, cancelMsgSending and sendReport act on one listed inspection, and the report steps
 * hand state forward through the reportShortUrl, reportFinalUrl, inspectioncategory and
 * inspectionUUID fields instead of through parameters.
 */
package com.belmebex.android.activity;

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
import com.belmebex.android.customView.PastWalkaroundAdapter;
import com.belmebex.android.customView.SentToCustInspectionAdapter;
import com.belmebex.android.customView.VehicleListAdapter;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Template;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.UpdateVisualInspectionResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleInspectionResponseData;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.VisualInspectionStatusUpdateRequest;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.vehicle.walkaround.CameraActivity;
import com.belmebex.android.vehicle.walkaround.HotspotViewer;
import com.belmebex.android.vehicle.walkaround.PastInspectionsListGenerator;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

/**
 * One customer's walkaround screen (single-dealer session). It lists the customer's vehicles, a
 * tap on one starts a new walkaround of it in CameraActivity, and lists the customer's past
 * inspections (tap shows the media, send icon sends the report) and those sent to the customer
 * (status icon cancels a pending message).
 * Extras: matchingCustomer, isAssignToCustomer + vin (the scanned VIN is offered as a new vehicle
 * and attached to the customer when chosen), mileage, hangTag.
 * CustomerVehicleActivityV3 extends it and overrides the protected dealer, list and call hooks; the
 * injected services are public because its injector, in another package, sets them.
 */
public class CustomerVehicleActivity extends AppCompatActivity {
    /**
     * Filled by the injection in injectAndReadDealer, so none of these services may be used before
     * that call in onCreate.
     */
    @Inject
    public VehicleInspectionService vehicleInspectionService;
    @Inject
    public Inbox2Service inbox2Service;
    @Inject
    public MultiDealerCustomServices multiDealerCustomServices;

    /**
     * Read once in onCreate from the matchingCustomer extra and may be null; then the title is
     * blank, no inspections are fetched, and only a scanned VIN can appear in the vehicle list.
     */
    protected MatchingCustomer matchingCustomer;
    private boolean isAssignToCustomer;
    /**
     * Used only at creation, to decide whether a new Vehicle entry is added; a null or empty VIN
     * adds nothing.
     */
    private String vin;
    /**
     * Empty-string defaults mean the walkaround intent always carries a non-null mileage and hang
     * tag, because onCreate overwrites them only with non-null extras.
     */
    private String mileage = "";
    private String hangTag = "";
    /**
     * Marks the entry built from the scanned VIN. The click listener compares against it by
     * reference, and it is set to null once the server attaches the vehicle, so later taps on that
     * row start the walkaround directly.
     */
    private Vehicle newVehicle;
    /**
     * Shared by reference with vehicleListAdapter, so a click position indexes straight into this
     * list.
     */
    private List<Vehicle> vehicleList = new ArrayList<>();
    private VehicleListAdapter vehicleListAdapter;
    private PastWalkaroundAdapter pastWalkaroundAdapter;
    private SentToCustInspectionAdapter sentToCustInspectionAdapter;
    private ListView vehicleListView, sentToCustomerListView;
    protected ListView pastWalkaroundsListView;
    private TextView noVehicles, noSentToCustomer;
    protected TextView noPastWalkarounds;
    protected ProgressBar inspectionsProgressBar;
    private RelativeLayout progressBar;
    /**
     * Separate Retrofit instance built in onCreate; getShortUrlCall creates a service from it for
     * each report request.
     */
    protected Retrofit retrofitCustom;
    /**
     * Both are set by injectAndReadDealer and passed unchanged to the thread lookup and to the
     * ThreadViewData handed to the message screen.
     */
    protected Long departmentID;
    protected Long dealerID;
    /**
     * Rebuilt by each showHotSpots call that has a check-in URL, so only the latest list is held.
     */
    private List<HotSpotViewerUnit> hotSpotList;
    /**
     * reportShortUrl is set by the short URL step and reportFinalUrl by the template step. Both
     * are read by later callbacks, so two overlapping sendReport calls would share these values.
     */
    private String reportShortUrl = "";
    private String reportFinalUrl = "";
    /**
     * Set by sendReport and read only when the message screen is opened at the end of the chain.
     */
    private String inspectioncategory = "";
    private String inspectionUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the hook so a subclass can supply its own, but that layout must
        // still hold every view ID looked up in this method.
        setContentView(getContentLayout());
        // Must run before anything below or in onResume uses the services or the dealer and
        // department IDs.
        injectAndReadDealer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_vehicle_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which just finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra("matchingCustomer");
        isAssignToCustomer = getIntent().getBooleanExtra("isAssignToCustomer", false);
        vin = getIntent().getStringExtra("vin");
        // getStringExtra returns null when the extra is absent, so the check keeps the
        // empty-string default in that case.
        if (getIntent().getStringExtra("mileage") != null)
            mileage = getIntent().getStringExtra("mileage");
        if (getIntent().getStringExtra("hangTag") != null)
            hangTag = getIntent().getStringExtra("hangTag");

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

        // Vehicles on the customer record come first, in the order given; a null customer or null
        // vehicle list leaves the list empty here.
        if (matchingCustomer != null && matchingCustomer.getVehicles() != null)
            vehicleList.addAll(matchingCustomer.getVehicles());
        // A scanned VIN the customer does not have yet is offered first, as a new vehicle.
        if (isAssignToCustomer && vin != null && !vin.isEmpty() && !hasVin(vin)) {
            newVehicle = new Vehicle();
            newVehicle.setVin(vin);
            // Index 0 puts the new entry at the top; for example, a customer with two vehicles
            // plus a new VIN gives the order new, first, second.
            vehicleList.add(0, newVehicle);
        }
        vehicleListAdapter = new VehicleListAdapter(this);
        vehicleListAdapter.setVehicleList(vehicleList);
        vehicleListView.setAdapter(vehicleListAdapter);
        // Computed once, which stays correct because vehicleList is not changed after onCreate.
        noVehicles.setVisibility(vehicleList.isEmpty() ? View.VISIBLE : View.GONE);
        vehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A reference comparison rather than equals, so only the exact object built from
                // the scanned VIN triggers the server attach.
                Vehicle vehicle = vehicleList.get(position);
                if (vehicle == newVehicle)
                    attachVehicleAndInspect(vehicle);
                else
                    startInspection(vehicle);
            }
        });

        // Only creates empty adapters for the inspection lists; they are filled when onResume
        // fetches.
        setUpInspectionLists();
    }

    protected int getContentLayout() {
        return R.layout.activity_customer_vehicle;
    }

    /**
     * Injects this activity; the dealer and department are the session's.
     */
    protected void injectAndReadDealer() {
        MyApplication.get(this).getAppComponent().inject(this);
        departmentID = ((MyApplication) getApplication()).getDealerDepartmentID();
        dealerID = ((MyApplication) getApplication()).getDealerID();
    }

    protected void setUpInspectionLists() {
        // These two views are looked up only here, so an override of this method that skips them
        // must also change fetchCustomerInspections, which writes to both.
        sentToCustomerListView = (ListView) findViewById(R.id.sentToCustomerListView);
        noSentToCustomer = (TextView) findViewById(R.id.noSentToCustomer);
        pastWalkaroundAdapter = new PastWalkaroundAdapter(this);
        // Starting with empty lists lets the views render before the first fetch returns.
        pastWalkaroundAdapter.setVehicleInspectionSaveDatas(new ArrayList<VehicleInspectionSaveData>());
        pastWalkaroundsListView.setAdapter(pastWalkaroundAdapter);
        sentToCustInspectionAdapter = new SentToCustInspectionAdapter(this);
        sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(new ArrayList<VehicleInspectionSaveData>());
        sentToCustomerListView.setAdapter(sentToCustInspectionAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the walkaround, the hotspot viewer or the
        // message screen shows fresh statuses.
        fetchCustomerInspections();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Case-insensitive match that skips vehicles with no VIN; for example, a scanned "abc123"
     * matches a stored "ABC123", so no duplicate entry is added.
     */
    private boolean hasVin(String vin) {
        for (Vehicle vehicle : vehicleList) {
            if (vehicle.getVin() != null && vehicle.getVin().equalsIgnoreCase(vin))
                return true;
        }
        return false;
    }

    private String getCustomerName() {
        if (matchingCustomer != null && matchingCustomer.getCustomer() != null)
            return com.belmebex.android.utils.Utils.getCustomerName(matchingCustomer.getCustomer());
        return "";
    }

    /**
     * Null when there is no customer; fetchCustomerInspections returns early on null, while
     * saveCustomerVehicleCall passes it on as is.
     */
    protected String getCustomerUUID() {
        if (matchingCustomer != null && matchingCustomer.getCustomer() != null)
            return matchingCustomer.getCustomer().getCustomerId();
        return null;
    }

    /**
     * Starts the walkaround of the chosen vehicle for this customer.
     */
    private void startInspection(Vehicle vehicle) {
        // The intent comes from the hook, so a subclass can target another activity while keeping
        // all these extras.
        Intent intent = newInspectionIntent();
        intent.putExtra("skipCustomer", false);
        intent.putExtra("matchingCustomer", matchingCustomer);
        // The Vehicle object itself is sent as the extra, so Vehicle has to be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("vehicleIdentifier", vehicle);
        intent.putExtra("mileage", mileage);
        intent.putExtra("hangTag", hangTag);
        startActivity(intent);
    }

    protected Intent newInspectionIntent() {
        return new Intent(this, CameraActivity.class);
    }

    protected Call<CustomerWithVehiclesResponse> saveCustomerVehicleCall(Vehicle vehicle) {
        return vehicleInspectionService.saveCustomerVehicle(vehicle, getCustomerUUID());
    }

    /**
     * Attaches the scanned VIN to the customer, then starts its walkaround.
     */
    private void attachVehicleAndInspect(final Vehicle vehicle) {
        // The full-screen spinner stays up until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        saveCustomerVehicleCall(vehicle).enqueue(new Callback<CustomerWithVehiclesResponse>() {
            @Override
            public void onResponse(Call<CustomerWithVehiclesResponse> call, Response<CustomerWithVehiclesResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The marker is cleared only on success, so after a failure the row still
                    // counts as new and the next tap tries the attach again.
                    newVehicle = null;
                    startInspection(vehicle);
                } else {
                    Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithVehiclesResponse> call, Throwable t) {
                Timber.i(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads every inspection of this customer. All of them are listed as past walkarounds; those
     * whose message is SENT, PENDING or READY_TO_SEND are also listed as sent to the customer.
     */
    protected void fetchCustomerInspections() {
        // Without a customer UUID the spinner never shows and the lists keep whatever they showed
        // last.
        if (getCustomerUUID() == null)
            return;
        inspectionsProgressBar.setVisibility(View.VISIBLE);
        vehicleInspectionService.getVehicleInspectionDataForCustomer(getCustomerUUID()).enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                inspectionsProgressBar.setVisibility(View.GONE);
                // New lists on every response mean that any non-200 response clears both lists;
                // only onFailure leaves the previous rows in place.
                List<VehicleInspectionSaveData> all = new ArrayList<>();
                List<VehicleInspectionSaveData> sent = new ArrayList<>();
                if (response.code() == 200 && response.body() != null && response.body().getInspectionData() != null) {
                    all.addAll(response.body().getInspectionData());
                    for (VehicleInspectionSaveData data : all) {
                        String status = data.getInspectionMessageStatus();
                        // Case is ignored, so "sent" counts as SENT; a null or any other status
                        // leaves the item only in the past list, and every item in the sent list
                        // is also in the past list.
                        if ("SENT".equalsIgnoreCase(status) || "PENDING".equalsIgnoreCase(status) || "READY_TO_SEND".equalsIgnoreCase(status))
                            sent.add(data);
                    }
                } else if (response.code() != 204) {
                    Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(all);
                pastWalkaroundAdapter.notifyDataSetChanged();
                sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(sent);
                sentToCustInspectionAdapter.notifyDataSetChanged();
                // Each empty-state label swaps with its list; for example, three inspections with
                // one PENDING hide both labels.
                noPastWalkarounds.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
                noSentToCustomer.setVisibility(sent.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                Timber.i(t);
                inspectionsProgressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null item does nothing; otherwise its check-in URL, processed URL and hotspot map go to
     * the overload below.
     */
    public void showHotSpots(VehicleInspectionSaveData selectedItem,String custName) {
        if(selectedItem!=null)
            showHotSpots(selectedItem.getCheckInVideoUrl(), selectedItem.getProcessedVideoUrl(), selectedItem.getHotspots(), custName);
    }

    /**
     * Collects an optional video and every hotspot into one list for HotspotViewer.
     */
    protected void showHotSpots(String checkInVideoUrl, String processedVideoUrl, Map<String, VisualHotspot> hotspots, String custName) {
        // Nothing opens unless a check-in video URL exists, even when hotspots are present. A
        // blank check-in URL adds no video unit but still opens the viewer with the hotspots.
        if(checkInVideoUrl!=null)
        {
            // A new list each call, so nothing from the previous viewer is carried over.
            hotSpotList=new ArrayList<>();
            // One unit object serves whichever video is chosen; if neither URL qualifies it is
            // simply not added.
            HotSpotViewerUnit videoUnit=new HotSpotViewerUnit();
            // The processed video takes precedence over the check-in video. At most one video unit
            // is added, and it comes first in the list.
            if(processedVideoUrl!=null && !processedVideoUrl.isEmpty()){
                videoUnit.setType("Video");
                videoUnit.setUrl(processedVideoUrl);
                hotSpotList.add(videoUnit);
            }else if(!checkInVideoUrl.trim().isEmpty()){
                videoUnit.setType("Video");
                videoUnit.setUrl(checkInVideoUrl);
                hotSpotList.add(videoUnit);
            }
            if(hotspots!=null)
            {
                // Hotspots follow in the map's iteration order, which depends on the Map
                // implementation the item supplies.
                for (VisualHotspot visualHotspot : hotspots.values())
                {
                    HotSpotViewerUnit hotspotViewerUnit=new HotSpotViewerUnit();
                    // A hotspot with no type is passed on as an empty string.
                    hotspotViewerUnit.setType(visualHotspot.getType()!=null?visualHotspot.getType():"");
                    // The file URL is copied as is, null included.
                    hotspotViewerUnit.setUrl(visualHotspot.getFileUrl());
                    hotSpotList.add(hotspotViewerUnit);
                }
            }
            Intent i=new Intent(this,HotspotViewer.class);
            // The list travels as a Serializable extra, so every element must be serializable as
            // well.
            i.putExtra("hotSpotData",(Serializable) hotSpotList);
            i.putExtra("custName",custName);
            startActivity(i);
        }
    }

    /**
     * Asks for confirmation, then sets the inspection's message status to CANCELLED on the server.
     */
    public void cancelMsgSending(final VehicleInspectionSaveData selectedItem) {

        // The themed wrapper applies the myDialog style to the dialog built from it.
        AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.myDialog));
        alertDailogBuilder.setMessage(R.string.msgCancelConfirmation);
        alertDailogBuilder.setCancelable(true);

        alertDailogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        progressBar.setVisibility(View.VISIBLE);

                        VisualInspectionStatusUpdateRequest visualInspectionStatusUpdateRequest=new VisualInspectionStatusUpdateRequest();
                        // Only the status field is set; the inspection is chosen by selectedItem's
                        // UUID in the call below.
                        visualInspectionStatusUpdateRequest.setInspectionMessageStatus("CANCELLED");

                        vehicleInspectionService.cancelMsgSending(selectedItem.getInspectionUUID(),
                                visualInspectionStatusUpdateRequest).enqueue(new Callback<UpdateVisualInspectionResponse>() {
                            @Override
                            public void onResponse(Call<UpdateVisualInspectionResponse> call, Response<UpdateVisualInspectionResponse> response) {

                                progressBar.setVisibility(View.GONE);

                                // A 200 whose updated flag is false, any code other than 200 or
                                // 400, and a network failure all end with the generic error toast
                                // and no refetch.
                                if(response.code()==200){
                                    // A 200 code alone is not enough; the updated flag in the body
                                    // must be true before the list is refetched.
                                    if(response.body().getUpdated()){
                                        Toast.makeText(CustomerVehicleActivity.this,R.string.msgSendingCancelled,Toast.LENGTH_SHORT).show();
                                        fetchCustomerInspections();
                                    }else{
                                        Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else if(response.code()== 400){
                                    try {
                                        Gson gson=new Gson();
                                        // A 400 response carries its reason in the error body,
                                        // which is parsed here with Gson. Any read or parse
                                        // failure goes to the catch below.
                                        UpdateVisualInspectionResponse updateVisualInspectionResponse=gson.fromJson(response.errorBody().string(),UpdateVisualInspectionResponse.class);
                                        if(updateVisualInspectionResponse!=null && updateVisualInspectionResponse.getApiError()!=null &&
                                                updateVisualInspectionResponse.getApiError().getErrorCode()!=null && updateVisualInspectionResponse.getApiError().getErrorCode().equals("INVALID_INSPECTION_MESSAGE_STATUS")){
                                            // INVALID_INSPECTION_MESSAGE_STATUS means the message
                                            // can no longer be cancelled, so the list is refetched
                                            // to show its current status.
                                            fetchCustomerInspections();
                                            Toast.makeText(CustomerVehicleActivity.this,R.string.msgAlreadySent,Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<UpdateVisualInspectionResponse> call, Throwable t) {
                                Timber.i(t);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
        alertDailogBuilder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Choosing no closes the dialog without any request.
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = alertDailogBuilder.create();
        // The window is set up here, after create, because the dialog and its window exist only
        // once the builder has built them.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The back key can still dismiss the dialog because it is cancelable, but a touch outside
        // it cannot.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Starts the report chain: short URL, then message thread, then template, then
     * MessageViewActivity. It needs a customer UUID; without one, only a toast is shown.
     */
    public void sendReport(VehicleInspectionSaveData selectedItem)
    {
        // selectedItem must not be null here; unlike showHotSpots, this overload does not check.
        sendReport(selectedItem.getCustomerUUID(), selectedItem.getInspectionUUID(), selectedItem.getInspectionCategory(), selectedItem.getVehicleIdentifier());
    }

    protected void sendReport(String customerUUID, String selectedInspectionUUID, String category, Vehicle vehicle)
    {
        // Null and empty customer UUIDs are both refused; nothing is stored and only the toast is
        // shown.
        if(customerUUID!=null && !customerUUID.isEmpty()){
            // Category and UUID are kept in fields because they are read only at the end of the
            // async chain, in showMessageActivity. A missing category is sent as REGULAR, and a
            // later call overwrites both fields.
            inspectioncategory=category!=null?category:"REGULAR";
            inspectionUUID=selectedInspectionUUID;
            // The report request URL is built from the inspection UUID alone.
            String reportReqUrl = PastInspectionsListGenerator.generateReportReqUrl(selectedInspectionUUID);
            progressBar.setVisibility(View.VISIBLE);
            // The spinner shown here stays up until a later step hides it on failure or the
            // message screen opens.
            getInspectionReportUrl(reportReqUrl, customerUUID, vehicle);
        }
        else{
            Toast.makeText(CustomerVehicleActivity.this,R.string.noCustAssigned,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uses the scalars-converter Retrofit instance so the short URL arrives as a plain String body.
     */
    protected Call<String> getShortUrlCall(String reportReqUrl) {
        // A new service proxy is created for each call, with the service type passed as the second
        // argument.
        return retrofitCustom.create(VehicleInspectionService.class).getShortUrlForService(reportReqUrl, "VEHICLE_WALKAROUND");
    }

    protected Call<TemplateFetchResponse> fetchTemplateCall(TemplateFilters templateFilters) {
        // Wrapped in a hook so a subclass can supply its own template call.
        return vehicleInspectionService.fetchTemplate(templateFilters);
    }

    private void getInspectionReportUrl(String reportReqUrl, final String customerUUID, final Vehicle vehicleData) {
        getShortUrlCall(reportReqUrl)
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An unsuccessful status, a null body and an empty body each hide the
                        // spinner and show a toast; only a non-empty body moves on to the thread
                        // lookup.
                        if(response.isSuccessful()){
                            if(response!=null && response.body()!=null){
                                if(!response.body().isEmpty()){
                                    progressBar.setVisibility(View.GONE);
                                    // Stored in a field rather than passed along, because the
                                    // template step reads it two callbacks later.
                                    reportShortUrl=response.body();
                                    // Dealer and department come from the fields set in
                                    // injectAndReadDealer.
                                    getThreadMetaData(null, dealerID, departmentID, customerUUID,vehicleData);
                                }
                                else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CustomerVehicleActivity.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * Looks up the message thread by customer UUID, dealer and department. On success it moves on
     * to the template lookup; otherwise it hides the spinner and shows a toast.
     */
    private void getThreadMetaData(final Long customerId, final Long dealerID, final Long dealerDepartmentID, final String customerUUID,final Vehicle vehicleData) {
        // The spinner is shown again because the short URL step hid it before calling here.
        progressBar.setVisibility(View.VISIBLE);
        inbox2Service.getThreadMetaData(null, customerUUID, dealerID, dealerDepartmentID)
                .enqueue(new Callback<ThreadInfo>() {
                    @Override
                    public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                        // Needs both a 200 and a body; a 200 with no body ends the chain with the
                        // error toast.
                        if (response.code() == 200 && response.body() != null) {
                            openMessageActivity(response.body(), customerId, dealerDepartmentID, dealerID, customerUUID,vehicleData);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ThreadInfo> call, Throwable t) {
                        Timber.e(t);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the report message text from the technician template, then opens the message screen.
     */
    private void openMessageActivity(final ThreadInfo threadInfo, final Long customerId, final Long dealerDepartmentID, final Long dealerID, final String customerUUID,final Vehicle vehicleData) {

        progressBar.setVisibility(View.VISIBLE);
        // The filter asks only for the one template type name that the loop below looks for.
        List<String> emailTemplateTypeNameList=new ArrayList<>();
        emailTemplateTypeNameList.add("video_walkaround.technician");
        TemplateFilters templateFilters=new TemplateFilters();
        templateFilters.setEmailTemplateTypeNameList(emailTemplateTypeNameList);
        fetchTemplateCall(templateFilters).enqueue(new Callback<TemplateFetchResponse>() {
            @Override
            public void onResponse(Call<TemplateFetchResponse> call, Response<TemplateFetchResponse> response) {
                // A 200 with no body still opens the message screen with the fallback text, while
                // any other code ends the chain.
                if(response.code()==200) {
                    if(response.body()!=null) {
                        List<Template> templateList = response.body().getTemplateList();
                        // Uses the first template of type video_walkaround.technician that has a
                        // body. The return skips the fallback text below.
                        for (Template template : templateList) {
                            if (template != null && template.getTemplateTypeName() != null && template.getTemplateTypeName().equalsIgnoreCase("video_walkaround.technician") && template.getTemplate()!=null){
                                // The template text is merged with the short URL and the vehicle,
                                // and the result is what the message screen receives.
                                reportFinalUrl= PastInspectionsListGenerator.generateTechTemplate(reportShortUrl,template.getTemplate(),vehicleData);
                                showMessageActivity(threadInfo,customerId,dealerDepartmentID,dealerID,customerUUID);
                                return;
                            }
                        }
                        // Fallback text is the techTemplate string, a newline, and then the short
                        // URL.
                        reportFinalUrl=getResources().getString(R.string.techTemplate) + "\n" + reportShortUrl;
                        showMessageActivity(threadInfo,customerId,dealerDepartmentID,dealerID,customerUUID);
                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        // The same fallback text as above, used when a 200 arrives with no body.
                        reportFinalUrl=getResources().getString(R.string.techTemplate)+"\n" + reportShortUrl;
                        showMessageActivity(threadInfo,customerId,dealerDepartmentID,dealerID,customerUUID);
                    }
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TemplateFetchResponse> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CustomerVehicleActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void showMessageActivity(ThreadInfo threadInfo, Long customerId, Long dealerDepartmentID, Long dealerID, String customerUUID) {

        ThreadViewData threadData = new ThreadViewData();
        // Customer ID is always set to null here. A null threadInfo leaves the thread, assignee,
        // order and name fields unset.
        threadData.setCustomerID(null);
        // These come from the chain's parameters, which start out as the dealerID and departmentID
        // fields.
        threadData.setDealerDepartmentID(dealerDepartmentID);
        threadData.setDealerID(dealerID);
        if (threadInfo != null) {
            threadData.setThreadID(threadInfo.getThreadId());
            threadData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadData.setAssigneeName(threadInfo.getThreadAssignee());
            threadData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadData.setCustomerName(threadInfo.getCustomerName());
        }
        Intent intent = new Intent(CustomerVehicleActivity.this, MessageViewActivity.class);
        intent.putExtra("threadViewData", threadData);
        // The extra named reportShortUrl carries the whole message text from reportFinalUrl, not
        // just the URL; for example, the fallback gives the techTemplate text, a newline, then the
        // short URL.
        intent.putExtra("reportShortUrl",reportFinalUrl);
        intent.putExtra("custUUID", customerUUID);
        // Both values come from the fields set by the sendReport call that started this chain.
        intent.putExtra("inspectionUUID", inspectionUUID);
        intent.putExtra("inspectionCategory", inspectioncategory);
        // The hook runs after every extra is set, so an override can add to or replace them before
        // the launch.
        prepareMessageActivity(intent);
        startActivity(intent);
        // Hiding the spinner here ends the loading state of the report chain.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Last step before the message screen opens; the session's screen adds nothing.
     */
    protected void prepareMessageActivity(Intent intent) {
    }
}

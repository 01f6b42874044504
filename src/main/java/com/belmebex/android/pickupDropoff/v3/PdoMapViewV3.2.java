package com.belmebex.android.pickupDropoff.v3;
import android.location.LocationListener;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.ThreadViewDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.model.InternalNoteRequest;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.objectbox.Box;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map screen for one pickup/dropoff trip event. It shows the trip actions, checks the trip status
 * with the server and caches the event's internal notes for offline use.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener {
    private PickupDeliveryTripEvent pdoEvent;
    /**
     * Read when the countdown ends, so the trip is completed automatically only once it has been
     * marked ended.
     */
    private Boolean tripEnded = false;
    private List<MessageViewData> messageViewData;

    private Long dealerID;
    private Long departmentID;
    private ThreadInfo threadInfo;
    private ThreadViewDataDb threadViewDataOffline;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    @Inject
    Inbox2Service inbox2Service;

    /**
     * Fetches the customer's thread metadata, builds an offline thread record from it and then
     * caches this event's internal notes.
     */
    private void prepareOfflineInternalNotesList() {
        Call<ThreadInfo> threadInfoListCall;

        threadInfoListCall = inbox2Service.getThreadMetaData(null, pdoEvent.getCustomerUUID(), dealerID, departmentID);
        threadInfoListCall.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                // On a failed response nothing is built and the notes are never requested.
                if (response.isSuccessful()) {
                    threadInfo = response.body();
                    threadViewDataOffline = new ThreadViewDataDb();
                    // The customer ID is always left null; the customer is identified by UUID in
                    // these requests.
                    threadViewDataOffline.setmCustomerID(null);
                    threadViewDataOffline.setmDealerDepartmentID(departmentID);
                    threadViewDataOffline.setmDealerID(dealerID);
                    // A successful but empty body still yields a thread record holding only dealer
                    // and department.
                    if (threadInfo != null) {
                        threadViewDataOffline.setmThreadID(threadInfo.getThreadId());
                        threadViewDataOffline.setmCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
                        threadViewDataOffline.setmAssigneeName(threadInfo.getThreadAssignee());
                        threadViewDataOffline.setmOrderNumber(threadInfo.getLatestRoNumber());
                        threadViewDataOffline.setmOrderStatus(threadInfo.getLatestRoStatus());
                        threadViewDataOffline.setmCustomerName(threadInfo.getCustomerName());
                    }
                    // Chained here so notes are fetched and stored only after the thread record
                    // they hang under exists.
                    getInternalMessages();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    public void getInternalMessages() {
        InternalNoteRequest internalNoteRequest = new InternalNoteRequest();
        internalNoteRequest.setCustomerUUID(pdoEvent.getCustomerUUID());
        internalNoteRequest.setStartDate(pdoEvent.getCreatedDate());
        // Limits the notes to pickup/dropoff notes created since this event was created, and
        // through the filter below to this event's UUID only.
        internalNoteRequest.setMessagePurpose("PDNOTES");
        HashMap<String, String> filter = new HashMap<>();
        filter.put("UUID_TYPE", "PICKUPDROPOFF");
        filter.put("UUID", pdoEvent.getEventUUID());
        internalNoteRequest.setFilter(filter);

        // The session ID travels as a "kid" cookie-style value, not as a separate parameter.
        multiDealerCustomServices.getInternalMessages("kid=" + dealerAssociateLiteMobileDb.getSessionID(), internalNoteRequest).enqueue(new Callback<List<MessageViewData>>() {
            @Override
            public void onResponse(Call<List<MessageViewData>> call, Response<List<MessageViewData>> response) {
                // Only an exact 200 is cached; any other status, including other 2xx codes, leaves
                // the stored data untouched.
                if (response.code() == 200) {
                    List<PdoSharedDataV3Db> list;

                    messageViewData = response.body();
                    Box<PdoSharedDataV3Db> pdoSharedDataDao = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(PdoSharedDataV3Db.class);
                    Box<ThreadViewDataDb>  threadDao = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(ThreadViewDataDb.class);
                    Box<MessageViewDataDb>  messageDao = MyApplication.get(PdoMapViewV3.this).getBoxStore().boxFor(MessageViewDataDb.class);

                    list = pdoSharedDataDao.getAll();
                    for (PdoSharedDataV3Db obj: list) {
                        // Match by event UUID, ignoring case; only the first cached record that
                        // matches is updated. When none matches, the fetched notes are kept only
                        // in messageViewData and nothing is stored.
                        if (obj.pickupDeliveryTripEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {

                            // Clears every cached thread and message in these boxes, not only
                            // those of this event, before the new thread and notes are attached.
                            threadDao.removeAll();
                            messageDao.removeAll();

                            // threadViewDataOffline is whatever prepareOfflineInternalNotesList
                            // last built; reached from there, it is the thread just fetched.
                            obj.threadViewDataDb.setTarget(threadViewDataOffline);

                            PdoObjectBoxConverterV3.convertMessageViewData(messageViewData, obj);

                            // One put of the parent record stores the attached thread and the
                            // converted messages with it.
                            pdoSharedDataDao.put(obj);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MessageViewData>> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    private TextView pdo_map_title;
    private ImageButton pdo_mapViewbackbtn;
    private Button swipeButton;
    private LinearLayout pdoMaptripActions;
    private RelativeLayout mapLayout;
    private RelativeLayout parentLayout;
    private TextView pdo_address, pdo_address_new;
    private Button pdo_editAddress, pdo_editAddress_new;
    private LinearLayout mapSelectionPanel;
    private Button wazeMapsBtn;
    private Button gMapsBtn;
    private TextView actionCustName, actionCustName_new, originAddress;
    private TableRow callCustomerMap;
    private TableRow callCustomerMap_new;
    private TableRow callDealershipMap;
    private TableRow callDealershipMap_new;
    private TableRow callPdmMap;
    private TableRow callPdmMap_new;
    private TableRow directionsMap;
    private Button mapCancelTripBtn;
    private Button mapArrivedTripBtn;
    private RelativeLayout pdo_MapProgressBar;
    private LinearLayout autoCompleteTimer;
    private ImageButton visibiltySwitch;
    private RelativeLayout outboundCallingPanel;
    private RelativeLayout outboundCallingHolder;
    private RelativeLayout vehicleSelector;
    private CheckBox custVehChkBox;
    private CheckBox dealerVehChkBox;
    private Button confirmVehicleSelection;
    private LinearLayout inboundTripActions;
    private TableRow inboundDirections;
    private TableRow inboundComplete;
    private TableRow inboundCancel;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton fabSignatureBtn;
    private FloatingActionButton fabInternalNotesBtn;
    private FloatingActionButton fabViewReportBtn;
    private FloatingActionButton fabInspectBtn;
    private RelativeLayout signatureParent;
    private SignatureView signatureView;
    private Button clearSignBtn;
    private Button doneSignBtn;
    private File mImageFolder;
    private View mapFabWhiteBackground;
    private LinearLayout origin_location_selector;
    private Button editOrigin;
    private Chronometer mapChronometer;
    private TextView pdo_addLabel;

    /**
     * Asks the server for this event's current trip and leaves the screen when the first trip in
     * the list is completed, cancelled or unassigned. Any other status keeps the screen open.
     */
    public void checkTripStatus() {
        Call<PickupDeliveryTripsResponse> responseCall;
        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        responseCall = vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(), getTripByTripUUIDRequest);
        responseCall.enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if (response.code() == 200) {
                    PickupDeliveryTripsResponse getTripByTripUUIDResponse = response.body();
                    // Status strings are compared ignoring case, and only the first trip in the
                    // response is checked.
                    if(getTripByTripUUIDResponse.getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("COMPLETED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                    else if(getTripByTripUUIDResponse.getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("CANCELLED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                    else if(getTripByTripUUIDResponse.getPickupDeliveryTripsList().get(0).getTripStatus().equalsIgnoreCase("UNASSIGNED")){
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                }
            }

            // Network failures are ignored, so the screen stays as it is.
            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {

            }

        });
    }

    /**
     * Fills both action panels with the same customer name and destination. With both names null
     * the label reads "No Customer", and a null address shows "Not Available".
     */
    public void setActionLabels(){
        String lastNameString = pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer";
        actionCustName.setText((pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No") + " " + lastNameString);

        pdo_address.setText(pdoEvent.getDestinationAddress() != null ? pdoEvent.getDestinationAddress() : "Not Available");
        // Only the first panel has an origin field.
        originAddress.setText(pdoEvent.getOriginAddress() != null ? pdoEvent.getOriginAddress() : "Not Available");

        // Recomputed the same way as above, so both panels always show the same name.
        lastNameString = pdoEvent.getCustomerLastName() != null ? pdoEvent.getCustomerLastName() : "Customer";
        actionCustName_new.setText((pdoEvent.getCustomerFirstName() != null ? pdoEvent.getCustomerFirstName() : "No") + " " + lastNameString);

        pdo_address_new.setText(pdoEvent.getDestinationAddress() != null ? pdoEvent.getDestinationAddress() : "Not Available");
    }

    /**
     * Builds the folder path Pictures/mK Inspection/Pictures under external storage. mkdirs
     * creates any missing parent folders as well.
     */
    private void createSignatureFolder() {
        mImageFolder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                + "Pictures" + File.separator + "mK Inspection" +
                File.separator + "Pictures" + File.separator);
        if (!mImageFolder.exists()) {
            mImageFolder.mkdirs();
        }
    }

    private void setChronometerTickListener() {
        mapChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Stop once the countdown reaches zero or rolls over; complete the trip if it has ended
                if(chronometer.getText().toString().equals("00:00") || chronometer.getText().toString().length() == 6) {
                    // Stopping first ends the ticks, so the status change below fires at most once
                    // per countdown.
                    mapChronometer.stop();
                    // Resets the display so an overrun value is never left on screen.
                    mapChronometer.setText("00:00");
                    // When the countdown ends before the trip has ended, it only stops, with no
                    // status change.
                    if(tripEnded) {
                        changeTripStatus("COMPLETE");
                    }
                }
            }
        });
    }

    /**
     * Must run after the layout is set, since every lookup here returns null until then. The _new
     * fields are a second copy of the action panel, filled in parallel by setActionLabels.
     */
    public void assignViews(){
        pdo_map_title = (TextView) findViewById(R.id.pdo_mapView_title);
        pdo_mapViewbackbtn = (ImageButton) findViewById(R.id.pdo_mapViewbackbtn);
        swipeButton = (Button) findViewById(R.id.swipe_btn);
        pdoMaptripActions = (LinearLayout) findViewById(R.id.pdoMaptripActions);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        parentLayout = (RelativeLayout) findViewById(R.id.pdo_mapViewParent);
        pdo_addLabel = (TextView) findViewById(R.id.pdo_addLabel);
        pdo_address = (TextView) findViewById(R.id.pdo_address);
        pdo_address_new = (TextView) findViewById(R.id.pdo_address_new);
        pdo_editAddress = (Button) findViewById(R.id.pdo_editAddress);
        pdo_editAddress_new = (Button) findViewById(R.id.pdo_editAddress_new);
        mapSelectionPanel = (LinearLayout) findViewById(R.id.mapSelectionPanel);
        wazeMapsBtn = (Button) findViewById(R.id.wazeMapsBtn);
        gMapsBtn = (Button) findViewById(R.id.gMapsBtn);
        pdo_MapProgressBar = (RelativeLayout) findViewById(R.id.pdo_MapProgressBar);
        actionCustName = (TextView) findViewById(R.id.actionCustName);
        actionCustName_new = (TextView) findViewById(R.id.actionCustName_new);
        callCustomerMap = (TableRow) findViewById(R.id.callCustomerMap);
        callCustomerMap_new = (TableRow) findViewById(R.id.callCustomerMap_new);
        callDealershipMap = (TableRow) findViewById(R.id.callDealershipMap);
        callDealershipMap_new = (TableRow) findViewById(R.id.callDealershipMap_new);
        callPdmMap = (TableRow) findViewById(R.id.callPdmMap);
        callPdmMap_new = (TableRow) findViewById(R.id.callPdmMap_new);
        directionsMap = (TableRow) findViewById(R.id.directionsMap);
        mapCancelTripBtn = (Button) findViewById(R.id.mapCancelTripBtn);
        mapArrivedTripBtn = (Button) findViewById(R.id.mapArrivedTripBtn);
        vehicleSelector = (RelativeLayout) findViewById(R.id.vehicleSelector);
        custVehChkBox = (CheckBox) findViewById(R.id.custVehChkBox);
        dealerVehChkBox = (CheckBox) findViewById(R.id.dealerVehChkBox);
        confirmVehicleSelection = (Button) findViewById(R.id.confirmVehicleSelection);
        inboundTripActions = (LinearLayout) findViewById(R.id.inboundTripActions);
        inboundDirections = (TableRow) findViewById(R.id.inboundDirections);
        inboundComplete = (TableRow) findViewById(R.id.inboundComplete);
        inboundCancel = (TableRow) findViewById(R.id.inboundCancel);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.mapFloatingMenu);
        fabSignatureBtn = (FloatingActionButton) findViewById(R.id.mapfabSignatureBtn);
        fabInternalNotesBtn = (FloatingActionButton) findViewById(R.id.mapfabInternalNotesBtn);
        fabViewReportBtn = (FloatingActionButton) findViewById(R.id.mapfabViewReportBtn);
        fabInspectBtn = (FloatingActionButton) findViewById(R.id.mapfabInspectBtn);
        signatureParent = (RelativeLayout) findViewById(R.id.mapSignatureParent);
        signatureView = (SignatureView) findViewById(R.id.mapSignature_view);
        clearSignBtn = (Button) findViewById(R.id.mapClearSignBtn);
        doneSignBtn = (Button) findViewById(R.id.mapDoneSignBtn);
        mapFabWhiteBackground = (View) findViewById(R.id.mapFabWhiteBackground);
        origin_location_selector = (LinearLayout) findViewById(R.id.origin_location_selector);
        originAddress = (TextView) findViewById(R.id.originAddress);
        editOrigin = (Button) findViewById(R.id.editOrigin);
        autoCompleteTimer = (LinearLayout) findViewById(R.id.autoCompleteTimer);
        mapChronometer = (Chronometer) findViewById(R.id.mapChronometer);
        visibiltySwitch = (ImageButton) findViewById(R.id.visibiltySwitch);
        outboundCallingPanel = (RelativeLayout) findViewById(R.id.outboundCallingPanel);
        outboundCallingHolder = (RelativeLayout) findViewById(R.id.outboundCallingHolder);
    }

}

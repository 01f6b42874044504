package com.belmebex.android.pickupDropoff;

import android.location.LocationListener;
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

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.R;

/**
 * Map screen activity that also receives location updates; its widget fields are filled by
 * assignViews().
 */
public class PdoMapView extends FragmentActivity implements OnMapReadyCallback,
        LocationListener {

    private ImageButton pdo_mapViewbackbtn, visibiltySwitch;
    private TextView pdo_map_title, originAddress, pdo_address_new;
    private TextView pdo_addLabel;
    private RelativeLayout parentLayout;
    private RelativeLayout mapLayout;
    private TextView pdo_address;
    private FloatingActionButton fabViewReportBtn, fabSignatureBtn, fabInspectBtn,
            fabInternalNotesBtn;
    private RelativeLayout pdo_MapProgressBar, signatureParent;
    private Button gMapsBtn, wazeMapsBtn, editOrigin, swipeButton, confirmVehicleSelection;
    private TextView actionCustName,actionCustName_new;
    private TableRow callPdmMap, callCustomerMap, callDealershipMap,callPdmMap_new, callCustomerMap_new, callDealershipMap_new,
            directionsMap;
    private Button mapCancelTripBtn, mapArrivedTripBtn;
    private RelativeLayout vehicleSelector;
    private LinearLayout pdoMaptripActions, autoCompleteTimer;
    private SignatureView signatureView;
    private Button clearSignBtn, doneSignBtn, pdo_editAddress,pdo_editAddress_new;
    private View mapFabWhiteBackground;
    private FloatingActionMenu floatingMenu;
    private CheckBox custVehChkBox, dealerVehChkBox;
    private LinearLayout mapSelectionPanel, inboundTripActions;
    private TableRow inboundDirections, inboundComplete, inboundCancel;
    private LinearLayout origin_location_selector;
    private RelativeLayout outboundCallingPanel;
    private RelativeLayout outboundCallingHolder;
    private Chronometer mapChronometer;

    /**
     * Boxed but initialised to false, so the unboxing in the tick listener cannot throw unless
     * something assigns null. When true, the countdown reaching its end also completes the trip.
     */
    private Boolean tripEnded = false;

    /**
     * Call only after the content view is set. Before that, or if the layout lacks an id,
     * findViewById returns null and the field stays null. Each cast assumes the widget type in the
     * layout; a mismatch throws ClassCastException here rather than at first use.
     */
    public void assignViews() {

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
        mapFabWhiteBackground = findViewById(R.id.mapFabWhiteBackground);
        origin_location_selector = (LinearLayout) findViewById(R.id.origin_location_selector);
        originAddress = (TextView) findViewById(R.id.originAddress);
        editOrigin = (Button) findViewById(R.id.editOrigin);
        autoCompleteTimer = (LinearLayout) findViewById(R.id.autoCompleteTimer);
        mapChronometer = (Chronometer) findViewById(R.id.mapChronometer);
        visibiltySwitch = (ImageButton) findViewById(R.id.visibiltySwitch);
        outboundCallingPanel = (RelativeLayout) findViewById(R.id.outboundCallingPanel);
        outboundCallingHolder = (RelativeLayout) findViewById(
                R.id.outboundCallingHolder);

    }

    /**
     * Requires assignViews() to have run first, otherwise mapChronometer is null and this throws.
     * Only one tick listener is kept, so calling this again replaces the previous one.
     */
    private void setChronometerTickListener() {
        mapChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Stop the countdown once it reaches zero or runs past it (e.g. "-00:01")
                if(chronometer.getText().toString().equals("00:00") || chronometer.getText().toString().length() == 6){
                    // Stopping first ends further ticks, so the completion below runs once per
                    // countdown rather than on every following second.
                    mapChronometer.stop();
                    // Resets the display so an overshoot such as "-00:01" (6 characters, against 5
                    // in "00:00") is never left on screen.
                    mapChronometer.setText("00:00");

                    // When the trip has not ended, the timer only stops and the status is left
                    // unchanged.
                    if (tripEnded) {
                        changeTripStatus("COMPLETE");
                    }
                }
            }
        });
    }
}

package com.belmebex.android.pickupDropoff;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * PdoMapView class, this is responsible for showing a pickup/dropoff event on a map
 * to the user. It also helps the user to navigate to given pickup/dropoff location
 * */
public class PdoMapView extends FragmentActivity implements OnMapReadyCallback, LocationListener {

    private ImageButton pdo_mapViewbackbtn;
    private ImageButton visibiltySwitch;
    private Button pdo_editAddress;
    private Button pdo_editAddress_new;
    private Button editOrigin;
    private Button mapCancelTripBtn;
    private Button mapArrivedTripBtn;
    private Button clearSignBtn;
    private Button   doneSignBtn;
    private PickUpDropOffEvent pdoEvent;
    private RelativeLayout outboundCallingPanel;
    private LinearLayout mapSelectionPanel;
    private Button gMapsBtn;
    private Button wazeMapsBtn;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton fabSignatureBtn;
    private FloatingActionButton fabInternalNotesBtn;
    private FloatingActionButton fabInspectBtn;
    private FloatingActionButton fabViewReportBtn;
    private SignatureView signatureView;
    private RelativeLayout signatureParent;
    private RelativeLayout pdo_MapProgressBar;

    private View mapFabWhiteBackground;
    private Button confirmVehicleSelection;
    private CheckBox custVehChkBox;
    private CheckBox dealerVehChkBox;
    private TableRow inboundDirections;
    private TableRow inboundComplete;
    private TableRow inboundCancel;
    private TableRow callCustomerMap;
    private TableRow callCustomerMap_new;
    private TableRow callDealershipMap;
    private TableRow callDealershipMap_new;
    private TableRow callPdmMap;
    private TableRow callPdmMap_new;
    private TableRow directionsMap;
    private TextView pdo_map_title;
    private String mapTitle;
    private LinearLayout origin_location_selector;
    private Button swipeButton;

    /**
     * Boxed Boolean flags start as false; directionsRequested and atDestination are set here just
     * before the calls that follow them.
     */
    private Boolean atDestination = false;
    private Boolean directionsRequested = false;
    private Boolean tripEnded = false;
    private String provider;
    private Long dealerID;
    private Long departmentID;
    /**
     * The request codes for the destination and origin pickers must stay distinct, because they
     * are the only way to tell which address a picker result belongs to.
     */
    private int PLACE_PICKER_DEST_REQUEST = 7;
    private int PLACE_PICKER_ORIGIN_REQUEST=657;
    public GetFloatingIconClick mGetServiceClick;
    private File imageFile;
    private String mImageFileName;
    private File mImageFolder;

    private boolean uploadSignature = false;

    /*
     * Initializes all the clicklisteners for all UI components of this class(PdoMapView).
     */
    public void setClickListeners() {

        visibiltySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The arrow icon shows the panel's state: an up arrow while the panel is hidden, a
                // down arrow while it is shown.
                if(PdoMapView.this.outboundCallingPanel.getVisibility() == View.VISIBLE) /*Hide calling panel*/ {
                    outboundCallingPanel.setVisibility(View.GONE);
                    visibiltySwitch.setImageResource(R.drawable.up_arrow);
                } else {
                    outboundCallingPanel.setVisibility(View.VISIBLE);
                    visibiltySwitch.setImageResource(R.drawable.down_arrow);
                }
            }
        });

        origin_location_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });


        inboundDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // The flag is set before the check, so it is already true while
                // checkMapsAvailability runs.
                directionsRequested = true;
                checkMapsAvailability();
            }
        });

        inboundComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeTripStatus("END_DRIVING");
            }
        });

        inboundCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                /* Clear offline PDO data and cancel the trip */
                PdoObjectBoxConverter.clearOfflinePdoDb();
                // The offline PDO store is cleared before the CANCEL status change is issued, so
                // the cached data is gone even if that call does nothing more.
                changeTripStatus("CANCEL");
            }
        });

        pdo_editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        pdo_editAddress_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        confirmVehicleSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // At least one vehicle type must be chosen. The two boxes uncheck each other, so
                // at most one can be checked at this point.
                if(custVehChkBox.isChecked() || dealerVehChkBox.isChecked()) {
                    checkVehicleAvailability();
                } else {
                    Toast.makeText(PdoMapView.this,R.string.pdo_selectVehicle,Toast.LENGTH_SHORT).show();
                }
            }
        });

        custVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // Only a box becoming checked clears the other one. Unchecking never re-checks
                // anything, so both boxes can end up empty, and the confirm button catches that
                // case. The other box's listener then gets false and only closes the menu, so the
                // two listeners do not loop.
                if(b)
                    dealerVehChkBox.setChecked(false);
            }
        });

        dealerVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if(b)
                    custVehChkBox.setChecked(false);
            }
        });

        pdo_mapViewbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                // Back first closes an open signature pad, throwing away the strokes and restoring
                // the title saved when the pad opened. Only when no pad is open does it leave the
                // map.
                if(signatureParent.getVisibility()==View.VISIBLE) {
                    signatureParent.setVisibility(View.GONE);
                    signatureView.clearCanvas();
                    pdo_map_title.setText(mapTitle);

                } else {
                    // Unregistering a receiver that is not registered throws, so the failure is
                    // only logged and leaving the map still goes ahead.
                    try {
                        PdoMapView.this.unregisterReceiver(mGetServiceClick);
                    } catch (Exception e) {
                        Timber.i(e);
                    }

                    if(provider != null)
                        PdoMapView.this.onProviderDisabled(provider);

                    // This screen is not finished here; NavBarActivity is started on top of it
                    // with the fromMap extra set to true.
                    Intent intent = new Intent(PdoMapView.this, NavBarActivity.class);
                    intent.putExtra("fromMap", true);
                    PdoMapView.this.startActivity(intent);
                }
            }
        });

        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

                // After the trip has ended, the same button asks to confirm completion; before
                // that, it asks whether to start navigation.
                if(tripEnded){
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                    builder.setMessage(PdoMapView.this.getResources().getString(R.string.pdo_endTrip));
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            PdoMapView.this.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    changeTripStatus("COMPLETE");
                                }
                            });

                    builder.setNegativeButton(
                            PdoMapView.this.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    // getWindow() is available once create() has run. Touching outside the dialog
                    // does not close it, but the back key still can, because setCancelable(true)
                    // is set.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                    builder.setMessage(PdoMapView.this.getResources().getString(R.string.pdo_startNavigationAlert));
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            PdoMapView.this.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkMapsAvailability();
                                }
                            });

                    builder.setNegativeButton(
                            PdoMapView.this.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            }
        });

        gMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // The chosen app is stored as the default through Utils before the panel is hidden
                // and the app is opened with the event's current status.
                Utils.setDefaultMap(PdoMapView.this,"gMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openGMaps(pdoEvent.getStatus());
            }
        });

        wazeMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                Utils.setDefaultMap(PdoMapView.this,"wazeMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openWazeMaps(pdoEvent.getStatus());
            }
        });

        callCustomerMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        callCustomerMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        // Unlike the other actions, the dealership and PDM call rows leave the floating menu as it
        // is.
        callDealershipMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDealership();
            }
        });

        callDealershipMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Calling","Dealership");
                callDealership();
            }
        });

        callPdmMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPdm();
            }
        });

        callPdmMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPdm();
            }
        });

        directionsMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                directionsRequested = true;
                checkMapsAvailability();
            }
        });

        mapCancelTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(PdoMapView.this, R.style.myDialog));
                builder.setMessage(PdoMapView.this.getResources().getString(R.string.pdo_cancelAlert));
                builder.setCancelable(true);

                builder.setPositiveButton(
                        PdoMapView.this.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                /* Clear offline PDO data and cancel the trip */
                                PdoObjectBoxConverter.clearOfflinePdoDb();
                                changeTripStatus("CANCEL");
                            }
                        });

                builder.setNegativeButton(
                        PdoMapView.this.getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });


        mapArrivedTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A location lookup is started before the status change. atDestination is set to
                // true first, so it is already set while changeTripStatus runs.
                getDeviceLocation();
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // getRideType() must not be null here, or the comparison throws. The match ignores
                // case, so "Miscellaneous" also ends driving instead of completing the trip.
                atDestination=true;
                // Miscellaneous trips end driving, all others are completed
                if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                    changeTripStatus("END_DRIVING");
                } else {
                    changeTripStatus("COMPLETE");
                }
            }
        });

        fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writing the signature JPEG needs storage permission; request code 2 identifies
                // this request. Without the permission, this tap only asks for it and the pad
                // stays closed.
                if (ContextCompat.checkSelfPermission(PdoMapView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PdoMapView.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                } else {
                    signatureParent.setVisibility(View.VISIBLE);
                    // The current title is saved so the back button can put it back when the pad
                    // closes.
                    mapTitle = pdo_map_title.getText().toString();
                    pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });


        fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a customer UUID there is no thread to open, so the menu just closes and
                // a message is shown.
                if (pdoEvent.getCustomerUUID() == null) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                } else {

                    if (Utils.isNetworkAvailable(PdoMapView.this)) {

                        /* Get thread meta data */
                        PdoMapView.this.getThreadMetaData(null,dealerID, departmentID, pdoEvent.getCustomerUUID());
                    } else {
                        /* Fetch from local DB */
                        ThreadViewData threadViewData = null;
                        // Offline, every cached row is loaded and scanned. The event UUID match
                        // ignores case, and if several rows match, the last one wins. If none
                        // match, threadViewData stays null and is still passed on.
                        List<PdoSharedDataDb> pdoDataDbList = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
                        for (PdoSharedDataDb pdoDataDb : pdoDataDbList) {
                            if (pdoDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                                threadViewData = PdoObjectBoxConverter.reverseConvertThreadViewData(pdoDataDb.threadViewDataDb.getTarget());
                            }
                        }

                        Intent intent = new Intent(PdoMapView.this, MessageViewActivity.class);
                        intent.putExtra("threadViewData", threadViewData);
                        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
                        intent.putExtra("onlyInternalText", true);
                        intent.putExtra("pdoEvent", pdoEvent);
                        // Only the offline branch starts MessageViewActivity directly, with
                        // internal notes only and offlineMode set to true. The online branch goes
                        // through getThreadMetaData instead.
                        intent.putExtra("offlineMode", true);
                        startActivity(intent);
                    }

                }
            }
        });

        clearSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView.clearCanvas();
            }
        });

        doneSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty pad is refused with a message; nothing is written and no upload is
                // flagged.
                if(signatureView.isBitmapEmpty()) {
                    Toast.makeText(PdoMapView.this,getResources().getString(R.string.pdo_noSignature),Toast.LENGTH_SHORT).show();
                } else {
                    // The progress bar is shown here and never hidden in this handler.
                    pdo_MapProgressBar.setVisibility(View.VISIBLE);

                    Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                    FileOutputStream mFileOutputStream = null;

                    try {

                        // The file is named "pdoSignature_" plus a six-character suffix plus
                        // ".jpg", placed in mImageFolder, for example pdoSignature_ plus 6
                        // characters plus .jpg. If mImageFolder is null, the resulting
                        // NullPointerException is caught and only logged.
                        String iFile = "pdoSignature_" + randomAlphaNumeric(6);
                        imageFile = new File(mImageFolder.getAbsolutePath() + File.separator + iFile + ".jpg");
                        mImageFileName = imageFile.getAbsolutePath();
                        mFileOutputStream = new FileOutputStream(mImageFileName);
                        // The bitmap is written as a JPEG at quality 100, the highest setting.
                        signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);

                    } catch (Exception e) {
                        Timber.i(e);
                    } finally {
                        // The stream is flushed and closed only if it was opened. A failure while
                        // closing is logged and not rethrown.
                        if (mFileOutputStream != null) {
                            try {
                                mFileOutputStream.flush();
                                mFileOutputStream.close();
                            } catch (IOException e) {
                                Timber.e(e);
                            }
                        }
                    }

                    // Because save errors above are only logged, this flag is set and the fetch is
                    // started whether or not the file was written.
                    uploadSignature = true;

                    // fetchOnlyPdoEvent is called with null, and uploadSignature has already been
                    // set to true.
                    fetchOnlyPdoEvent(null);
                }
            }
        });

        fabInspectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                // Devices below API 21 (Lollipop) get a separate dialog instead of the inspection
                // options.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    showAndroid5Dialog();
                else
                    showInspectionOptions();

            }
        });

        fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                findAvailableReports();
            }
        });

        // The backdrop follows the menu's open state, however the menu was toggled.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    mapFabWhiteBackground.setVisibility(View.VISIBLE);
                } else {
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the backdrop closes the menu and hides the backdrop, and does nothing else.
        mapFabWhiteBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });
    }

}

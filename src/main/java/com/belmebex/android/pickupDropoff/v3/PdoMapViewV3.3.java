package com.belmebex.android.pickupDropoff.v3;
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
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.objectbox.BoxStore;
import timber.log.Timber;

/**
 * Map screen for one pickup/dropoff trip event. setClickListeners only wires listeners, so every
 * widget field and floatingMenu must already be bound before it runs, or the first
 * setOnClickListener call throws NullPointerException.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener{

    private RelativeLayout pdo_MapProgressBar;
    private RelativeLayout outboundCallingPanel;
    private ImageButton visibiltySwitch;
    private LinearLayout origin_location_selector;
    private Button editOrigin;
    private Button clearSignBtn;
    private Button doneSignBtn;
    private Boolean atDestination = false;
    private String provider;
    private FloatingActionMenu floatingMenu;
    private TextView pdo_map_title;
    private Button confirmVehicleSelection;
    private CheckBox custVehChkBox;
    private CheckBox dealerVehChkBox;
    private ImageButton pdo_mapViewbackbtn;

    private LinearLayout mapSelectionPanel;
    private Button gMapsBtn;
    private Button wazeMapsBtn;

    private TableRow callCustomerMap_new, callDealershipMap_new, inboundDirections, inboundComplete, inboundCancel, callPdmMap_new;
    private TableRow callCustomerMap, callDealershipMap, callPdmMap, directionsMap;
    private Button mapCancelTripBtn, mapArrivedTripBtn;
    private RelativeLayout signatureParent;
    private SignatureView signatureView;
    private FloatingActionButton fabSignatureBtn, fabInspectBtn, fabViewReportBtn, fabInternalNotesBtn;
    private Button swipeButton;
    private View mapFabWhiteBackground;
    private Button pdo_editAddress;
    private Button pdo_editAddress_new;
    private Boolean directionsRequested = false;
    private PickupDeliveryTripEvent pdoEvent;
    private Boolean tripEnded = false;
    private boolean uploadSignature = false;
    private String mapTitle;

    /**
     * These request codes are passed to changeAddress and tell a destination pick apart from an
     * origin pick. The two values must stay distinct.
     */
    private int PLACE_PICKER_DEST_REQUEST = 7;
    private int PLACE_PICKER_ORIGIN_REQUEST = 657;
    private File mImageFolder;
    private String mImageFileName;

    private Long dealerID;
    private Long departmentID;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    private File imageFile;

    /**
     * This receiver is unregistered when the back button leaves the map.
     */
    public GetFloatingIconClick mGetServiceClick;


    /**
     * Method is used to set click listeners on widgets
     */
    public void setClickListeners() {

        visibiltySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the calling panel. The arrow shows which way the panel will move on the
                // next tap.
                if(outboundCallingPanel.getVisibility()==View.VISIBLE) {
                    outboundCallingPanel.setVisibility(View.GONE);
                    visibiltySwitch.setImageResource(R.drawable.up_arrow);
                }
                else{
                    outboundCallingPanel.setVisibility(View.VISIBLE);
                    visibiltySwitch.setImageResource(R.drawable.down_arrow);
                }
            }
        });

        origin_location_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler closes an open floating menu and hides the white backdrop before
                // acting, so the backdrop never stays over the map after the menu closes.
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_ORIGIN_REQUEST);
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floatingMenu.isOpened()) {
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
                // Set the flag before checkMapsAvailability, so the flag is already true when that
                // method runs.
                directionsRequested=true;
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
                // Completing an inbound trip sends END_DRIVING, not COMPLETE.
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
                // This inbound cancel clears the offline PDO store and cancels with no
                // confirmation, unlike mapCancelTripBtn. The store is cleared before the status
                // change is sent.
                PdoObjectBoxConverterV3.clearOfflinePdoDb();
                changeTripStatus("CANCEL");
            }
        });

        pdo_editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                changeAddress(PLACE_PICKER_DEST_REQUEST);
            }
        });

        pdo_editAddress_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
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
                // At least one vehicle box must be checked; otherwise only a toast is shown and
                // availability is not checked.
                if (custVehChkBox.isChecked() ||
                        dealerVehChkBox.isChecked()) {
                    checkVehicleAvailability();
                } else {
                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_selectVehicle, Toast.LENGTH_SHORT).show();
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
                // Checking one vehicle box unchecks the other, so at most one is ever checked.
                // Unchecking fires the other box's listener with b=false, which only closes the
                // menu, so there is no loop. Both may still end up unchecked.
                if (b) {
                    dealerVehChkBox.setChecked(false);
                }
            }
        });

        dealerVehChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                if (b) {
                    custVehChkBox.setChecked(false);
                }
            }
        });

        pdo_mapViewbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                // Back first dismisses an open signature pad: it clears the drawing and restores
                // the saved title. Only when no pad is showing does it leave the map.
                if (signatureParent.getVisibility() == View.VISIBLE) {
                    signatureParent.setVisibility(View.GONE);
                    signatureView.clearCanvas();
                    pdo_map_title.setText(mapTitle);
                } else {
                    // unregisterReceiver throws when mGetServiceClick was never registered or is
                    // already unregistered. The exception is swallowed so navigation still
                    // happens.
                    try {
                        unregisterReceiver(mGetServiceClick);
                    }catch(Exception e) {
                        Timber.i(e);
                    }
                    // onProviderDisabled is called directly with the last known provider name, and
                    // only when one was recorded.
                    if(provider!=null){
                        onProviderDisabled(provider);
                    }
                    Intent intent = new Intent(PdoMapViewV3.this, NavBarActivity.class);
                    // NavBarActivity receives fromMap=true so it can tell it was opened from this
                    // screen.
                    intent.putExtra("fromMap", true);
                    startActivity(intent);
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
                // tripEnded picks the dialog. When true, it confirms marking the trip COMPLETE;
                // otherwise it confirms starting navigation through checkMapsAvailability.
                if(tripEnded) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this, R.style.myDialog));
                    builder.setMessage(getResources().getString(R.string.pdo_endTrip));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    changeTripStatus("COMPLETE");
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    // getWindow() is only usable after create(), so the white background is
                    // applied between create() and show().
                    alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    // setCancelable(true) still lets the back key dismiss the dialog, while a tap
                    // outside it does not.
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this, R.style.myDialog));
                    builder.setMessage(getResources().getString(R.string.pdo_startNavigationAlert));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkMapsAvailability();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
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
                // Store the chosen app as the default map. The "gMaps" and "wazeMaps" keys must
                // match whatever reads them back via Utils.
                Utils.setDefaultMap(PdoMapViewV3.this,"gMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                // pdoEvent must be non-null here, since its trip status is read to open the map
                // app.
                openGMaps(pdoEvent.getTripStatus());
            }
        });

        wazeMapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                Utils.setDefaultMap(PdoMapViewV3.this,"wazeMaps");
                mapSelectionPanel.setVisibility(View.GONE);
                openWazeMaps(pdoEvent.getTripStatus());
            }
        });

        callCustomerMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        callCustomerMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                callCustomer();
            }
        });

        callDealershipMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the customer call rows, the dealership and PDM call rows leave the
                // floating menu as it is.
                callDealership();
            }
        });

        callDealershipMap_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                directionsRequested=true;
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

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoMapViewV3.this, R.style.myDialog));
                builder.setMessage(getResources().getString(R.string.pdo_cancelAlert));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The offline PDO store is cleared before the CANCEL status change
                                // is sent.
                                PdoObjectBoxConverterV3.clearOfflinePdoDb();
                                changeTripStatus("CANCEL");
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                alert11.setCanceledOnTouchOutside(false);
                alert11.show();
            }
        });

        mapArrivedTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location request starts before the status change below and before the
                // floating menu closes.
                getDeviceLocation();
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
                atDestination=true;

                // getRideType() must be non-null, or equalsIgnoreCase throws. A MISCELLANEOUS ride
                // only moves to END_DRIVING on arrival; every other ride type is marked COMPLETE
                // right away.
                if (pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                    changeTripStatus("END_DRIVING");
                } else {
                    changeTripStatus("COMPLETE");
                }

            }
        });

        fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drawing a signature needs WRITE_EXTERNAL_STORAGE. Without it this tap only sends
                // the request (request code 2). The pad opens only when the permission is already
                // held at tap time.
                if (ContextCompat.checkSelfPermission(PdoMapViewV3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PdoMapViewV3.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                } else {
                    signatureParent.setVisibility(View.VISIBLE);
                    // Save the current title so the back button can restore it when the signature
                    // pad is dismissed.
                    mapTitle=pdo_map_title.getText().toString();
                    pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }

            }
        });

        fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null customer UUID means there is no customer thread to open, so the user only
                // sees a toast.
                if(pdoEvent.getCustomerUUID() == null) {
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                } else {
                    // Online, thread metadata is fetched with a null first argument. Offline, the
                    // locally stored thread is opened in internal-notes-only mode.
                    if(Utils.isNetworkAvailable(PdoMapViewV3.this)){
                        getThreadMetaData(null, dealerID, departmentID, pdoEvent.getCustomerUUID());
                    } else {
                        // Offline: use the thread data stored locally for this event
                        Intent intent ;
                        ThreadViewData threadViewData = null;
                        BoxStore boxStore = MyApplication.get(PdoMapViewV3.this).getBoxStore();
                        for(PdoSharedDataDb pdoSharedDataDb: boxStore.boxFor(PdoSharedDataDb.class).getAll()) {
                            // Every stored PdoSharedDataDb row is loaded and scanned. Event UUIDs
                            // are compared ignoring case, and if several rows match, the last one
                            // wins. If none match, threadViewData stays null and is still put in
                            // the intent.
                            if(pdoSharedDataDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                                threadViewData = PdoObjectBoxConverter.reverseConvertThreadViewData(pdoSharedDataDb.threadViewDataDb.getTarget());
                            }
                        }

                        intent = new Intent(PdoMapViewV3.this, MessageViewActivity.class);
                        intent.putExtra("threadViewData", threadViewData);
                        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
                        intent.putExtra("onlyInternalText",true);
                        intent.putExtra("pdoEvent",pdoEvent);
                        intent.putExtra("offlineMode",true);
                        // dealerAssociateLiteMobileDb and its dealer target must be set, or
                        // building the offline intent throws.
                        intent.putExtra("dealerUUID",dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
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
                // An empty pad is rejected before any file is created or the progress overlay is
                // shown.
                if (signatureView.isBitmapEmpty()) {
                    Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.pdo_noSignature), Toast.LENGTH_SHORT).show();
                } else {
                    pdo_MapProgressBar.setVisibility(View.VISIBLE);
                    Bitmap bitmap = signatureView.getSignatureBitmap();
                    FileOutputStream fout = null;
                    try {
                        final String IMAGE_FILE_PREFIX = "pdoSignature";
                        // The file is named pdoSignature_ + randomAlphaNumeric(6) + .jpg inside
                        // mImageFolder. mImageFolder must be non-null here, otherwise the
                        // NullPointerException lands in the catch below and is only logged.
                        imageFile = new File(mImageFolder.getAbsolutePath() + File.separator + IMAGE_FILE_PREFIX + "_" + randomAlphaNumeric(6) + ".jpg");
                        mImageFileName = imageFile.getAbsolutePath();
                        fout = new FileOutputStream(mImageFileName);
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    } catch (Exception e) {
                        Timber.i(e);
                    } finally {
                        try {
                            if (fout != null) {
                                // Flush and close happen in finally, so the stream is released
                                // even when compress or file creation fails. The null check covers
                                // failures that happen before the stream is opened.
                                fout.flush();
                                fout.close();
                            }
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                    }
                    // These two steps run whether or not the file write above succeeded, because
                    // the catch only logs. imageFile and mImageFileName keep whatever was assigned
                    // before any failure.
                    uploadSignature=true;
                    fetchOnlyPdoEvent(null);
                }
            }
        });

        fabInspectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                // Below Lollipop (API 21) a separate dialog is shown instead of the inspection
                // options.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    showAndroid5Dialog();
                } else {
                    showInspectionOptions();
                }
            }
        });

        fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingMenu.close(true);
                mapFabWhiteBackground.setVisibility(View.GONE);
                findAvailableReports();
            }
        });

        // Keeps the white backdrop visible exactly while the floating menu is open.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if(opened) {
                    mapFabWhiteBackground.setVisibility(View.VISIBLE);
                } else {
                    mapFabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });

        // A tap on the backdrop closes the open menu, acting like a tap outside it.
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

/*
 * A barcode-and-text VIN entry screen. The camera starts once the SurfaceView's surface exists and
 * the permissions are granted. CameraSource then feeds frames to the BarcodeDetector, whose
 * processor posts each result to the UI thread. A valid VIN is written into scanInfoText and sent
 * down the same dispatch as the keyboard Done action and landscapeDone. scanInfoText doubles as
 * the gate: detections fill it only while it is empty, so one VIN is acted on until the field is
 * cleared. The server calls come from three protected factory methods, and the screens they open
 * report back through onActivityResult.
 */
package com.belmebex.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.model.Vin;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.VinValidator;
import com.belmebex.android.vehicle.walkaround.CameraActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Reads a VIN from a camera barcode or from typed text, then routes it by the intent flags.
 * fromPdo decodes the VIN and starts a PDO inspection. addLoaner posts the VIN as a loaner.
 * addCustVehicle decodes the VIN and attaches it to the customer passed in. Otherwise it searches
 * customers by VIN. When offline, the non-PDO paths open CameraActivity with skipCustomer and a
 * Vehicle that holds only the VIN.
 * VinScanNativeV3 extends it for a multi-dealer dealer: its server calls and the screens it starts.
 */
public class VinScanNative extends AppCompatActivity  {
    /**
     * Built in onCreate for Code 128, Code 39, Data Matrix and QR, and released in onDestroy
     * together with cameraSource.
     */
    BarcodeDetector barcodeDetector;
    SurfaceView scanCameraView;
    /**
     * Started by startScanning, stopped when the surface is destroyed and released in onDestroy;
     * toggleFlash reaches its Camera through getCamera.
     */
    CameraSource cameraSource;
    private Vibrator vibrate;
    /**
     * Set from the orientation in onCreate.
     */
    boolean OrientationLandscape = false;
    EditText scanInfoText;
    private ImageButton buttonFlash;
    /**
     * Mirrors the torch state; toggleFlash flips it only after the camera accepted the new flash
     * mode, and each dispatch path turns the torch off first when it is true.
     */
    boolean flashOn = false;
    private Button skipVinScan;
    private Button scanDone;
    private static final int PERMISSION_CAMERA = 777;
    private static final int PERMISSION_VEHICLE_INSPECT = 171;
    /**
     * Holds the in-flight customer search so that a new search can cancel it first; only the
     * latest request then renders results.
     */
    Call<CustomerWithDealerOrderListResponse> searchRequest;
    LinearLayout progressBar;
    InputMethodManager imm;
    /**
     * Refreshed by toggleFlash on each call; null while the camera has not been opened.
     */
    private Camera cam;
    boolean skipVinSearch;
    private boolean addLoaner;
    private boolean addCustvehicle;
    /**
     * Read from the "matchingCustomer" extra only when addCustVehicle is set;
     * attachVehicleToCustomer takes its customer id from it.
     */
    private MatchingCustomer customer;
    /**
     * Request code for VehicleSearch, opened from skipToCustSearch on the add-customer-vehicle
     * path.
     */
    private int SEARCH_VEHICLE = 16;
    /**
     * Filled by decodeVin before the decode call, because getDecodeVinCall reads its id.
     */
    private Session session;
    private static final int QR_FORMAT = 256;
    /**
     * A new Vehicle is built on each decodeVin call and captured by its callback, which adds the
     * decoded year, model, mileage and make.
     */
    private Vehicle vehicleIdentifier;
    // Public, because the injectors of the multi-dealer scanners (another package) set them too.
    @Inject
    public VehicleInspectionService vehicleInspectionService;
    @Inject
    public VehiclePickUpDropOffService vehiclePickUpDropOffService;
    /**
     * Passed to CameraActivity by startPdoInspection; when it is null, that inspection is started
     * with skipCustomer true.
     */
    private MatchingCustomer pdoMatchingCustomer;
    /**
     * Request code for the PDO CameraActivity; onActivityResult handles its result.
     */
    private int PDO_SCAN = 67;
    /**
     * Both defaults are replaced in onCreate by getStringExtra, which returns null when the extra
     * is absent; the values are forwarded unchanged to every screen opened here.
     */
    private String mileage = "";
    private String hangTag = "";
    private boolean fromPdo = false;
    private boolean fromPdoMap = false;
    /**
     * Holds the inspectionUUID from the last successful PDO CameraActivity result.
     */
    private String custInspectionUUID = "";
    /**
     * Vehicle passed in by the caller under "vehicleIdentifier"; skipToCustSearch starts the PDO
     * inspection with it when no VIN is entered.
     */
    private Vehicle pdoVehicle;
    /**
     * Sets up the toolbar, the intent flags, the VIN field listeners, the detector and camera
     * pipeline and the flash button. The addLoaner and addCustvehicle flags are read near the end,
     * which is fine because every listener that reads them fires only after onCreate returns. With
     * skipVinSearch set, and neither loaner nor customer-vehicle mode, it forwards straight to
     * CustomerVehicleActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_scan_native);
        Toolbar toolbar = (Toolbar) findViewById(R.id.vin_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        ((TextView)toolbar.findViewById(R.id.vin_toolbar_title)).setText(getString(R.string.vin_number));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Injection fills vehicleInspectionService and vehiclePickUpDropOffService; the search,
        // loaner and decode paths all depend on it having run.
        MyApplication.get(this).getAppComponent().inject(this);
        mileage = getIntent().getStringExtra("mileage");
        hangTag= getIntent().getStringExtra("hangTag");
        fromPdo = getIntent().getBooleanExtra("fromPdo",false);
        fromPdoMap = getIntent().getBooleanExtra("frompdoMap", false);
        pdoVehicle = (Vehicle) getIntent().getSerializableExtra("vehicleIdentifier");
        pdoMatchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra("pdoMatchingCustomer");
        scanDone = (Button) findViewById(R.id.vinScanDone);
        skipVinScan = (Button)findViewById(R.id.skipScan);
        progressBar = (LinearLayout) findViewById(R.id.progressHolder);
        scanCameraView = (SurfaceView) findViewById(R.id.scan_camera_view);
        scanInfoText = (EditText) findViewById(R.id.scan_info);
        scanInfoText.requestFocus();
        scanInfoText.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Handles the keyboard Enter key and the Done action with the same dispatch as detections
        // and landscapeDone. A PDO scan always decodes; otherwise, when online it adds a loaner,
        // decodes for a customer vehicle, or searches customers, and when offline it opens
        // CameraActivity with a VIN-only vehicle.
        scanInfoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter arrives either as a KeyEvent or as IME_ACTION_DONE; any other action falls
                // through to return false.
                if((event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE){
                    // An empty field returns true, consuming the action so that nothing is
                    // dispatched and the keyboard stays up.
                    if(scanInfoText.getText()!=null && !scanInfoText.getText().toString().isEmpty()){
                    scanInfoText.clearFocus();
                    // The torch is switched off before leaving the scanner so that it does not
                    // stay lit.
                    if (flashOn)
                        toggleFlash();
                        if (fromPdo) {
                            decodeVin(scanInfoText.getText().toString());
                        }
                        else{
                            // fromPdo is checked before connectivity because decodeVin has its own
                            // offline branch for the PDO map case.
                            if(isNetworkAvailable()) {
                                if (addLoaner)
                                    addLoaner(scanInfoText.getText().toString());
                                else if (addCustvehicle)
                                    decodeVin(scanInfoText.getText().toString());
                                else
                                    searchCustomerFromVin(scanInfoText.getText().toString());
                            }
                            else{
                                Vehicle vehicle = new Vehicle();
                                vehicle.setVin(scanInfoText.getText().toString());
                                Toast.makeText(VinScanNative.this, R.string.noInternetInspection, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(VinScanNative.this, CameraActivity.class);
                                intent.putExtra("skipCustomer", true);
                                intent.putExtra("vehicleIdentifier", vehicle);
                                intent.putExtra("mileage", mileage);
                                intent.putExtra("hangTag", hangTag);
                                startActivity(intent);
                                // Offline, the action is consumed after CameraActivity is
                                // launched; the online and PDO branches return false and let
                                // default handling continue.
                                return true;
                            }
                        }
                    return false;
                    }
                else
                return true;
                }
                return false;
            }
        });
        // Only landscape shows the scanDone button; portrait hides it and enables the text field.
        // Both keep the keyboard hidden until the field gains focus.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            OrientationLandscape = true;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            scanDone.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            OrientationLandscape = false;
            scanInfoText.setEnabled(true);
            scanDone.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Shows the soft keyboard while the VIN field has focus and hides it otherwise; the
        // dispatch paths call clearFocus, which hides it again.
        scanInfoText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                if(hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }

            }
        });
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.CODE_128 | Barcode.CODE_39 | Barcode.DATA_MATRIX | Barcode.QR_CODE).build();
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true).build();
        // The camera is started from surfaceCreated because CameraSource.start needs a ready
        // SurfaceHolder.
        scanCameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // All four permissions are checked together; if any is missing, all missing
                    // ones are requested under PERMISSION_VEHICLE_INSPECT, and
                    // onRequestPermissionsResult starts the scan.
                    List<String> permissions = checkAndGetPermissionList();
                    if (permissions.isEmpty())
                        startScanning();
                    else
                    {
                        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
                        ActivityCompat.requestPermissions(VinScanNative.this,
                                permissionArray,
                                PERMISSION_VEHICLE_INSPECT);
                    }
                } catch (Exception e) {
                    Log.e("CAMERA SOURCE", e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }


            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview when the surface goes away; the source itself is released only
                // in onDestroy, so a new surface can start it again.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                try {
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes.size() != 0) {
                        scanInfoText.post(new Runnable() {
                            @Override
                            public void run() {
                                String displayValue = barcodes.valueAt(0).displayValue;
                                // QR codes carry the VIN before the first comma
                                if(barcodes.valueAt(0).format == QR_FORMAT){
                                    int commaIndex = displayValue.indexOf(",");
                                    if (commaIndex >= 0)
                                        displayValue = displayValue.substring(0, commaIndex);
                                }
                                // 18-character codes have one leading character before the VIN
                                if(Integer.valueOf(displayValue.length()) == 18){
                                    // An 18-character value has index 0 dropped and the remaining
                                    // 17 characters validated; a non-empty field means a VIN was
                                    // already taken, so repeated detections of the same code are
                                    // ignored.
                                    if(scanInfoText.getText().toString().isEmpty() && VinValidator.isValidVin(displayValue.substring(1))) {
                                        scanInfoText.setText(displayValue.substring(1));
                                        scanInfoText.requestFocus();
                                        InputMethodManager imm = (InputMethodManager)
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // The beep and vibration confirm an accepted scan; values
                                        // that fail VinValidator are dropped silently.
                                        imm.showSoftInput(scanInfoText, InputMethodManager.SHOW_IMPLICIT);
                                        final ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                                        toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                                        // The ToneGenerator is released 150 ms later, matching the
                                        // tone's length, so that each accepted scan frees its own
                                        // generator.
                                        scanInfoText.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toneGen.release();
                                            }
                                        }, 150);
                                        vibrate.vibrate(200);
                                        // Clearing focus hides the keyboard through the focus
                                        // listener before the dispatch below, which matches the
                                        // keyboard Done path.
                                        scanInfoText.clearFocus();
                                        if (flashOn)
                                            toggleFlash();
                                        if (fromPdo) {
                                            decodeVin(scanInfoText.getText().toString());
                                        }
                                        else {
                                            if(isNetworkAvailable()) {
                                                if (addLoaner)
                                                    addLoaner(scanInfoText.getText().toString());
                                                else if (addCustvehicle)
                                                    decodeVin(scanInfoText.getText().toString());
                                                else
                                                    searchCustomerFromVin(scanInfoText.getText().toString());
                                            }
                                            else
                                            {
                                                Vehicle vehicle = new Vehicle();
                                                vehicle.setVin(scanInfoText.getText().toString());
                                                Toast.makeText(VinScanNative.this, R.string.noInternetInspection, Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(VinScanNative.this, CameraActivity.class);
                                                intent.putExtra("skipCustomer", true);
                                                intent.putExtra("vehicleIdentifier", vehicle);
                                                intent.putExtra("mileage", mileage);
                                                intent.putExtra("hangTag", hangTag);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                                else{
                                    // Values of any length other than 18 are validated as they
                                    // stand; for example a QR value already trimmed at its first
                                    // comma lands here when it is not 18 characters long.
                                    if(scanInfoText.getText().toString().isEmpty() && VinValidator.isValidVin(displayValue)) {
                                        scanInfoText.setText(displayValue);
                                        InputMethodManager imm = (InputMethodManager)
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(scanInfoText, InputMethodManager.SHOW_IMPLICIT);
                                        final ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                                        toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                                        scanInfoText.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toneGen.release();
                                            }
                                        }, 150);
                                        vibrate.vibrate(200);
                                        scanInfoText.clearFocus();
                                        if (flashOn)
                                            toggleFlash();
                                        if (fromPdo) {
                                            decodeVin(scanInfoText.getText().toString());
                                        }
                                        else {
                                            if(isNetworkAvailable()) {
                                                if (addLoaner)
                                                    addLoaner(scanInfoText.getText().toString());
                                                else if (addCustvehicle)
                                                    decodeVin(scanInfoText.getText().toString());
                                                else
                                                    searchCustomerFromVin(scanInfoText.getText().toString());
                                            }
                                            else
                                            {
                                                Vehicle vehicle = new Vehicle();
                                                vehicle.setVin(scanInfoText.getText().toString());
                                                Toast.makeText(VinScanNative.this, R.string.noInternetInspection, Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(VinScanNative.this, CameraActivity.class);
                                                intent.putExtra("skipCustomer", true);
                                                intent.putExtra("vehicleIdentifier", vehicle);
                                                intent.putExtra("mileage", mileage);
                                                intent.putExtra("hangTag", hangTag);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions are logged only, so one bad frame does not stop later detections.
                    Timber.i(e);
                }
            }
        });
        buttonFlash = (ImageButton) findViewById(R.id.flashButton);
        buttonFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });
        // The flash button is hidden on devices without a camera flash, so toggleFlash is never
        // reachable there.
        boolean isFlashAvailable = getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!isFlashAvailable) {
            buttonFlash.setVisibility(View.GONE);
        }
        // skipVinSearch, addLoaner and addCustVehicle choose the mode; addLoaner takes priority
        // over addCustvehicle in every dispatch.
        skipVinSearch = getIntent().getBooleanExtra("skipVinSearch",false);
        addLoaner = getIntent().getBooleanExtra("addLoaner",false);
        addCustvehicle = getIntent().getBooleanExtra("addCustVehicle",false);
        // A loaner needs a VIN, so the skip button is hidden.
        if(addLoaner)
            skipVinScan.setVisibility(View.GONE);
        // In customer-vehicle mode the skip button opens VehicleSearch instead (see
        // skipToCustSearch), hence the "search" label.
        if(addCustvehicle){
            skipVinScan.setText(getResources().getString(R.string.search));
            customer = (MatchingCustomer) getIntent().getSerializableExtra("matchingCustomer");
        }
        if(skipVinSearch && !addLoaner && !addCustvehicle){
                boolean isAssignToCustomer = getIntent().getBooleanExtra("isAssignToCustomer", false);
                // The customer is read from the "MatchingCustomer" key with a capital M here,
                // while the other paths use "matchingCustomer".
                MatchingCustomer matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra("MatchingCustomer");
                String vin = getIntent().getStringExtra("vin");
                openCustomerVehicleActivity(matchingCustomer,isAssignToCustomer,vin,skipVinSearch);
        }
    }

    /**
     * A missing camera permission surfaces as SecurityException and is reported with a toast; an
     * IOException from the source is only logged.
     */
    private void startScanning(){
        try {
            cameraSource.start(scanCameraView.getHolder());
        } catch (SecurityException e) {
            Log.e("CAMERA PERMISSION", e.getMessage());
            Toast.makeText(this, "Problem with Camera Permission", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("CAMERA SOURCE", e.getMessage());
        }
    }

    /**
     * Returns the permissions not yet granted, in the order write storage, read storage, record
     * audio, camera; an empty list means scanning can start at once.
     */
    private List<String> checkAndGetPermissionList(){
        int cameraPermission = ContextCompat.checkSelfPermission(VinScanNative.this, android.Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(VinScanNative.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordPermission = ContextCompat.checkSelfPermission(VinScanNative.this, Manifest.permission.RECORD_AUDIO);
        int storageReadPermission = ContextCompat.checkSelfPermission(VinScanNative.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> permissionList = new ArrayList<>();
        if(storagePermission!= PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(storageReadPermission!= PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(recordPermission!= PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        if(cameraPermission!= PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }

        return permissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Boolean allPermissionGranted = true;
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanning();
                } else {
                    finish();
                }
                break;

            case PERMISSION_VEHICLE_INSPECT:
                if(grantResults.length > 0) {
                    for (int i=0; i<grantResults.length; i++) {
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allPermissionGranted =  false;
                            break;
                        }
                    }
                    if(allPermissionGranted) {
                        startScanning();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Sends the VIN customer search and hands the body to renderSearchResults.
     */
    private void searchCustomerFromVin(final String vin){
        // Cancelling the previous call sends it to onFailure with isCanceled true, so only the
        // newest search renders.
        if(searchRequest!=null)
            searchRequest.cancel();
        // Without the injected service there is nothing to search with, so a generic error is
        // shown and no call is made.
        if(vehicleInspectionService==null){
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);



        // Taken from getCustomerSearchCall so that a subclass can send the search its own way.
        searchRequest = getCustomerSearchCall(vin);
        searchRequest.enqueue(new retrofit2.Callback<CustomerWithDealerOrderListResponse>() {
            @Override
            public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
                progressBar.setVisibility(View.GONE);
                // An unsuccessful response only hides the progress; the VIN stays in the field, so
                // detections keep being ignored until the field is cleared.
                if(response.isSuccessful()) {
                    renderSearchResults(response.body(), vin);
                }
            }

            @Override
            public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable err) {
                progressBar.setVisibility(View.GONE);
                // Clearing the field re-opens the scanner to new detections and puts the keyboard
                // back for typing; this also happens on cancellation.
                scanInfoText.setText("");
                scanInfoText.requestFocus();
                imm.showSoftInput(scanInfoText,InputMethodManager.SHOW_IMPLICIT);
                if (call.isCanceled()) {
                    Timber.i("Request cancelled");
                } else
                    Timber.e(err);
            }
        });
    }

    /**
     * Chooses by match count: a null body, null list or empty list opens VehicleNotFoundActivity;
     * exactly one match is converted into a MatchingCustomer and opened directly; two or more go
     * to VehicleCustomerSearch to pick one.
     */
    private void renderSearchResults(CustomerWithDealerOrderListResponse customerWithDealerOrderListResponse, String vin){
        if (customerWithDealerOrderListResponse == null || customerWithDealerOrderListResponse.getCustomersWithDealerOrder() ==null || customerWithDealerOrderListResponse.getCustomersWithDealerOrder().size() == 0) {
            Intent i = new Intent(this, VehicleNotFoundActivity.class);
            i.putExtra("vin", vin);
            // Request code 23846 pairs with the VehicleNotFoundActivity branch in
            // onActivityResult.
            startActivityForResult(i, 23846);
        }
        else if(customerWithDealerOrderListResponse.getCustomersWithDealerOrder().size() == 1) {
            MatchingCustomer matchingCustomer = new MatchingCustomer();
            // Utils.convertCustomer copies the single result into the new MatchingCustomer.
            Utils.convertCustomer(matchingCustomer, customerWithDealerOrderListResponse.getCustomersWithDealerOrder().get(0));
            openCustomerVehicleActivity(matchingCustomer, false, vin, false);
        }
        else{
            openCustomerSearch(customerWithDealerOrderListResponse,vin);
        }

    }

    /**
     * Opens CustomerVehicleActivity with the chosen customer and VIN, passing mileage and hangTag
     * along.
     */
    private void openCustomerVehicleActivity(MatchingCustomer matchingCustomer, boolean isAssignToCustomer, String vin, boolean skipVinSearch){
        Intent intent = new Intent(this, CustomerVehicleActivity.class);
        intent.putExtra("matchingCustomer",matchingCustomer);
        intent.putExtra("isAssignToCustomer", isAssignToCustomer);
        intent.putExtra("vin", vin);
        intent.putExtra("skipVinSearch", skipVinSearch);
        intent.putExtra("mileage", mileage);
        intent.putExtra("hangTag", hangTag);
        startActivity(intent);
    }

    /**
     * A response shows its customers to pick from; a null response, as sent after
     * VehicleNotFoundActivity, opens the search with isAssignToCustomer true and only the VIN.
     * Both carry nativeScanner and use request code 12121.
     */
    private void openCustomerSearch(CustomerWithDealerOrderListResponse customerWithDealerOrderListResponse, String vin){
        Intent intent = new Intent(this, VehicleCustomerSearch.class);
        if(customerWithDealerOrderListResponse!=null) {
            intent.putExtra("CustomerSearchResponse", customerWithDealerOrderListResponse);
            intent.putExtra("vin", vin);
            intent.putExtra("nativeScanner",true);
        }
        else {
            intent.putExtra("isAssignToCustomer", true);
            intent.putExtra("vin", vin);
            intent.putExtra("nativeScanner",true);
        }
        intent.putExtra("mileage", mileage);
        intent.putExtra("hangTag", hangTag);
        startActivityForResult(intent, 12121);
    }

    /**
     * Starts an inspection with no customer: CameraActivity gets skipCustomer and a Vehicle that
     * holds only the VIN.
     */
    private void startUnassignedCustInspection(String vin){
        Vehicle vehicle = new Vehicle();
        vehicle.setVin(vin);
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("skipCustomer", true);
        intent.putExtra("vehicleIdentifier", vehicle);
        intent.putExtra("mileage", mileage);
        intent.putExtra("hangTag", hangTag);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 12121 && resultCode == RESULT_OK){
            // The customer key here is "MatchingCustomer", as VehicleCustomerSearch returns it.
            MatchingCustomer matchingCustomer = (MatchingCustomer) data.getSerializableExtra("MatchingCustomer");
            boolean isAssignToCustomer = data.getBooleanExtra("isAssignToCustomer", false);
            String vin = data.getStringExtra("vin");
            if(matchingCustomer!=null)
                openCustomerVehicleActivity(matchingCustomer, isAssignToCustomer,vin,false);
            else
                startUnassignedCustInspection(vin);
        }
        else if(requestCode == 23846 && resultCode == RESULT_OK){
            String vin = data.getStringExtra("vin");
            // skipCust chooses between an inspection without a customer and a search to assign
            // one.
            boolean skipCust = data.getBooleanExtra("skipCust",false);
            if(skipCust)
                startUnassignedCustInspection(vin);
            else
                openCustomerSearch(null, vin);
        }
        else if(requestCode == SEARCH_VEHICLE && resultCode == RESULT_OK){
            VehicleConfig vehicleConfig = (VehicleConfig) data.getSerializableExtra("vehicleConfig");
            Intent intent = new Intent();
            intent.putExtra("vehicleConfig", vehicleConfig);
            intent.putExtra("searchVehicle",true);
            // searchVehicle marks the result as coming from VehicleSearch rather than from a
            // scanned VIN; this screen then closes.
            setResult(RESULT_OK, intent);
            finish();
        }
        else if(requestCode == PDO_SCAN) {
            if (resultCode == RESULT_OK) {
                custInspectionUUID = data.getStringExtra("inspectionUUID");
                Vehicle vehicle = (Vehicle) data.getSerializableExtra("Vehicle");
                Intent intent = new Intent();
                intent.putExtra("inspectionUUID", custInspectionUUID);
                intent.putExtra("vehicle", vehicle);
                // The result is set without finish, so the caller receives the inspectionUUID and
                // vehicle when this screen closes later.
                setResult(RESULT_OK, intent);
            } else
                Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
        }
        else
            super.onActivityResult( requestCode,  resultCode, data);
    }

    /**
     * Back always finishes, and the result is whatever was set last, as after a PDO scan.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Releasing cameraSource and the detector here frees the camera and the detector, which
     * surfaceDestroyed only stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
        barcodeDetector.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Handler for the skip button. PDO mode starts the inspection with the vehicle passed in;
     * customer-vehicle mode opens VehicleSearch under SEARCH_VEHICLE; otherwise
     * VehicleCustomerSearch opens with skipFlow under 12121, whose result is handled as for a
     * normal search.
     */
    public void skipToCustSearch(View view){
        if(fromPdo)
            startPdoInspection(pdoVehicle);
        else if(addCustvehicle)
            startActivityForResult(new Intent(this, VehicleSearch.class), SEARCH_VEHICLE);
        else {
            Intent intent = new Intent(this, VehicleCustomerSearch.class);
            intent.putExtra("skipFlow", true);
            intent.putExtra("nativeScanner", true);
            intent.putExtra("mileage",mileage);
            intent.putExtra("hangTag",hangTag);
            startActivityForResult(intent, 12121);
        }
    }

    /**
     * Landscape counterpart of the keyboard Done action, running the same mode and connectivity
     * dispatch; an empty field does nothing.
     */
    public void landscapeDone(View view){
        if(scanInfoText.getText()!=null && !scanInfoText.getText().toString().isEmpty()) {
            scanInfoText.clearFocus();
            if (flashOn)
                toggleFlash();
            if (fromPdo) {
                decodeVin(scanInfoText.getText().toString());
            }
            else {
                if(isNetworkAvailable()) {
                    if (addLoaner)
                        addLoaner(scanInfoText.getText().toString());
                    else if (addCustvehicle)
                        decodeVin(scanInfoText.getText().toString());
                    else
                        searchCustomerFromVin(scanInfoText.getText().toString());
                }
                else
                {
                    Vehicle vehicle = new Vehicle();
                    vehicle.setVin(scanInfoText.getText().toString());
                    Toast.makeText(VinScanNative.this, R.string.noInternetInspection, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(VinScanNative.this, CameraActivity.class);
                    intent.putExtra("skipCustomer", true);
                    intent.putExtra("vehicleIdentifier", vehicle);
                    intent.putExtra("mileage", mileage);
                    intent.putExtra("hangTag", hangTag);
                    startActivity(intent);
                }
            }
        }
    }



    /**
     * Switches between torch and off on the camera inside cameraSource; when getCamera returns
     * null (camera not started yet), nothing changes.
     */
    private void toggleFlash(){
        cam = getCamera(cameraSource);
        Camera.Parameters p;
        if (cam != null) {
            try {
                p = cam.getParameters();
                p.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                // Flipping the flag after setParameters means an exception leaves the flag and the
                // icon matching the camera's actual mode.
                flashOn = !flashOn;
                if (flashOn)
                    buttonFlash.setImageResource(R.drawable.flash_on);
                else
                    buttonFlash.setImageResource(R.drawable.flash_off);
            } catch (Exception e) {
                Timber.i( e);
            }
        }
    }

    // CameraSource does not expose its Camera, so it is read from the private field by reflection
    private static android.hardware.Camera getCamera(@NonNull CameraSource cameraSource) {
        // The first declared field of type Camera is taken; its value is returned, or null when
        // the camera is not open yet.
        Field[] declaredFields = CameraSource.class.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.getType() == android.hardware.Camera.class) {
                field.setAccessible(true);
                try {
                    android.hardware.Camera camera = (android.hardware.Camera) field.get(cameraSource);
                    if (camera != null) {
                        return camera;
                    }

                    return null;
                } catch (IllegalAccessException e) {
                    Timber.i(e);
                }
                // The loop stops after the first Camera-typed field even if reading it failed, and
                // null is then returned.
                break;
            }
        }

        return null;
    }
    /**
     * Emptying the field lets the detector fill it again, so this re-arms the scanner.
     */
    public void clearVin(View view){
        if(!scanInfoText.getText().toString().isEmpty())
            scanInfoText.setText("");
    }
    /**
     * Posts the VIN as a loaner; only HTTP 200 counts as success, closing with RESULT_OK, and any
     * other code or a failure shows a generic error and keeps the screen open.
     */
    public void addLoaner(String vin){
        progressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.addLoaner(vin).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.code()== HttpURLConnection.HTTP_OK) {
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(VinScanNative.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VinScanNative.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * PDO inspections go through startActivityForResult under PDO_SCAN so that the inspectionUUID
     * comes back; skipCustomer is true exactly when no PDO customer was passed in.
     */
    private void startPdoInspection(Vehicle vehicle){
        boolean skipCustomer = false;
        if(pdoMatchingCustomer == null)
            skipCustomer = true;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("matchingCustomer", pdoMatchingCustomer);
        intent.putExtra("skipCustomer", skipCustomer);
        intent.putExtra("fromPdo", true);
        // A null vehicle, such as a missing "vehicleIdentifier" extra on the skip path, leaves the
        // extra out.
        if(vehicle!=null)
            intent.putExtra("vehicleIdentifier", vehicle);
        startActivityForResult(intent, PDO_SCAN);
    }

    /**
     * Builds a VIN-only Vehicle, completes it from the decode call when online, then starts a PDO
     * inspection or attaches it to the customer. Offline, only the PDO map case continues, with
     * the undecoded VIN; every other case shows the offline banner and closes.
     */
    public void decodeVin(String vin){
        try {
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            Timber.e(e);
            // The session is needed only for the decode call, so a missing session stops the work
            // only when online; offline the method continues to its offline branches.
            if (isNetworkAvailable()) {
                Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        vehicleIdentifier = new Vehicle();
        vehicleIdentifier.setVin(vin);
        if(isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            getDecodeVinCall(vin).enqueue(new retrofit2.Callback<Vin>() {
                @Override
                public void onResponse(Call<Vin> call, Response<Vin> response) {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        // Only HTTP 200 fills the vehicle; each field copies whatever the decode
                        // body returns, null included.
                        vehicleIdentifier.setVehicleYear(response.body().getYear() != null ? response.body().getYear() : null);
                        vehicleIdentifier.setVehicleModel(response.body().getModel() != null ? response.body().getModel() : null);
                        vehicleIdentifier.setEstimatedMileage(response.body().getMileage() != null ? response.body().getMileage() : null);
                        vehicleIdentifier.setVehicleMake(response.body().getBrand() != null ? response.body().getBrand() : null);
                        // The progress stays visible on success, since the next step opens another
                        // screen or makes the attach call.
                        if (fromPdo)
                            startPdoInspection(vehicleIdentifier);
                        else
                            attachVehicleToCustomer(vehicleIdentifier);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(VinScanNative.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Vin> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(VinScanNative.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if(fromPdoMap){
            startPdoInspection(vehicleIdentifier);
        }
        else{
            progressBar.setVisibility(View.GONE);
            Toast.makeText(VinScanNative.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Attaches the decoded vehicle to the customer taken from the addCustVehicle intent, so it is
     * reached only in that mode; HTTP 200 returns the vehicle under "vehicleIdentifiers" and
     * closes.
     */
    public void attachVehicleToCustomer(final Vehicle vehicleIdentifier){
        // The call comes from getAttachVehicleCall so that a subclass can send it its own way.
        getAttachVehicleCall(vehicleIdentifier, customer.getCustomer().getCustomerId()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.code()==HttpURLConnection.HTTP_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("vehicleIdentifiers", vehicleIdentifier);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(VinScanNative.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.i(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VinScanNative.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The server calls of the customer search, the VIN decoding and the vehicle attachment;
     * VinScanNativeV3 sends them with its dealer's session.
     */
    protected Call<CustomerWithDealerOrderListResponse> getCustomerSearchCall(String vin) {
        // Searches customers and their dealer orders by VIN.
        return vehiclePickUpDropOffService.getCustomerwithRoList(vin);
    }

    /**
     * Needs session to be set, which decodeVin does before calling this.
     */
    protected Call<Vin> getDecodeVinCall(String vin) {
        return vehiclePickUpDropOffService.decodeVin(vin, session.getId());
    }

    /**
     * Sends the whole Vehicle together with the customer id.
     */
    protected Call<ResponseBody> getAttachVehicleCall(Vehicle vehicle, String customerId) {
        return vehiclePickUpDropOffService.attachVehicleToCustomer(vehicle, customerId);
    }

    /**
     * Counts as online only when an active network exists and reports itself connected; every
     * dispatch path checks this before choosing between server calls and the offline inspection.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}

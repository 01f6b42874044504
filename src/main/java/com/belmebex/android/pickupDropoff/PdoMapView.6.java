package com.belmebex.android.pickupDropoff;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import timber.log.Timber;

public class PdoMapView extends FragmentActivity implements OnMapReadyCallback, LocationListener {

    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private boolean mLocationPermissionGranted = false;
    private Location mLastKnownLocation;
    private FloatingActionMenu floatingMenu;
    private View mapFabWhiteBackground;
    private TextView pdo_map_title;
    private String mapTitle;
    private Session session;
    private PickUpDropOffEvent pdoEvent;
    private MatchingCustomer matchingCustomer;
    private boolean gMapAvailable = false;
    private boolean wazeMapAvailable = false;
    private TableRow callCustomerMap;
    private TableRow callDealershipMap;
    private TableRow callPdmMap;
    private SignatureView signatureView;
    private RelativeLayout signatureParent;
    public GetFloatingIconClick mGetServiceClick;
    public static boolean isFloatingIconServiceAlive;
    private Boolean startInboundTrip;
    private Boolean updateOrigin = false;
    private String originUpdatedAddress = "";
    private Double originLat;
    private Double originLng;
    private LocationManager locationManager;
    private String provider;
    private int autoCompleteTimeLimit=0;

    private LatLng mDefaultLocation;



    private MarkerOptions markerOrigin;
    private MarkerOptions markerDestination;

    private TableRow callCustomerMap_new;
    private TableRow callDealershipMap_new;
    private TableRow callPdmMap_new;
    private String url;

    /**
     * Each call option has a second "_new" row and divider, and both copies are always switched
     * together. If the setup option is on and a customer is matched but has no phone, the customer
     * rows keep whatever visibility they already had. Any exception is only logged, so rows
     * changed before it keep their new state.
     */
    public void checkAvailableCallingOptions() {
        try {
            List<DealerSetupOption> dealerSetupOptions = session.getDealerUser().getDealer().getDealerSetupOptions();
            boolean driverCallEnabled = Utils.checkDealerSetupOption(dealerSetupOptions,
                    "pickupdropoff.driver_customer.call.enabled");
            if (driverCallEnabled) {
                if (matchingCustomer != null) {
                    if (matchingCustomer.getCustomer().getPhone() != null) {
                        callCustomerMap.setVisibility(View.VISIBLE);
                        callCustomerMap_new.setVisibility(View.VISIBLE);
                        findViewById(R.id.customerDivider).setVisibility(View.VISIBLE);
                        findViewById(R.id.customerDivider_new).setVisibility(View.VISIBLE);
                    }
                } else {
                    callCustomerMap.setVisibility(View.GONE);
                    callCustomerMap_new.setVisibility(View.GONE);
                    findViewById(R.id.customerDivider).setVisibility(View.GONE);
                    findViewById(R.id.customerDivider_new).setVisibility(View.GONE);
                }
            } else {
                callCustomerMap.setVisibility(View.GONE);
                callCustomerMap_new.setVisibility(View.GONE);
                findViewById(R.id.customerDivider).setVisibility(View.GONE);
                findViewById(R.id.customerDivider_new).setVisibility(View.GONE);
            }
            /*check if call dealership option is available or not.
            event can be assigned by a dealership associate and can be assigned to dealership associate.
            */
            if (session.getDealerUser().getDealerAssociate().getUuid() != null && !session.getDealerUser()
                    .getDealerAssociate().getUuid().isEmpty()) {
                if (pdoEvent.getmServiceAdvisorUUID() != null && !pdoEvent.getmServiceAdvisorUUID().isEmpty()) {
                    if (!session.getDealerUser().getDealerAssociate().getUuid()
                            .equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID())) {
                        callDealershipMap.setVisibility(View.VISIBLE);
                        callDealershipMap_new.setVisibility(View.VISIBLE);
                        findViewById(R.id.callDealershipDivider).setVisibility(View.VISIBLE);
                        findViewById(R.id.callDealershipDivider_new).setVisibility(View.VISIBLE);
                    } else {
                        callDealershipMap.setVisibility(View.GONE);
                        callDealershipMap_new.setVisibility(View.GONE);
                        findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);
                        findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                    }
                } else {
                    callDealershipMap.setVisibility(View.GONE);
                    callDealershipMap_new.setVisibility(View.GONE);
                    findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);
                    findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                }
                if (pdoEvent.getAssignedByDealerAssociateUUID() != null && !pdoEvent.getAssignedByDealerAssociateUUID().isEmpty()) {
                    if (!pdoEvent.getAssignedByDealerAssociateUUID()
                            .equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                        callPdmMap.setVisibility(View.VISIBLE);
                        callPdmMap_new.setVisibility(View.VISIBLE);
                        findViewById(R.id.callPdmDivider).setVisibility(View.VISIBLE);
                        findViewById(R.id.callPdmDivider_new).setVisibility(View.VISIBLE);
                    } else {
                        callPdmMap.setVisibility(View.GONE);
                        callPdmMap_new.setVisibility(View.GONE);
                        findViewById(R.id.callPdmDivider).setVisibility(View.GONE);
                        findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
                    }
                } else {
                    callPdmMap.setVisibility(View.GONE);
                    callPdmMap_new.setVisibility(View.GONE);
                    findViewById(R.id.callPdmDivider).setVisibility(View.GONE);
                    findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
                }
            } else {
                callDealershipMap.setVisibility(View.GONE);
                callDealershipMap_new.setVisibility(View.GONE);
                findViewById(R.id.callDealershipDivider).setVisibility(View.GONE);
                findViewById(R.id.callDealershipDivider_new).setVisibility(View.GONE);
                callPdmMap.setVisibility(View.GONE);
                callPdmMap_new.setVisibility(View.GONE);
                findViewById(R.id.callPdmDivider).setVisibility(View.GONE);
                findViewById(R.id.callPdmDivider_new).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Timber.i(e);
        }

    }

    /**
     * This reads the session from MyApplication, not the field, so it works even when the field is
     * unset. A missing session is only logged and no call is made.
     */
    public void checkCustomerCallAvailability() {
        try {
            List<DealerSetupOption> dealerSetupOptions = MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions();
            boolean driverCallEnabled = Utils.checkDealerSetupOption(dealerSetupOptions,
                    "pickupdropoff.driver_customer.call.enabled");
            if (driverCallEnabled) {
                if (matchingCustomer != null) {
                    if (matchingCustomer.getCustomer().getPhone() != null) {
                        callCustomer();
                    }
                } else {
                    Toast.makeText(this, R.string.noCustomerPhone, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.pdo_callNotAllowed, Toast.LENGTH_SHORT).show();
            }
        } catch (NoSessionFoundException e) {
            Timber.e(e,"session is null");
        }

    }


    /**
     * A package that is installed but disabled counts as unavailable, and one that is not
     * installed throws NameNotFoundException. The draw-over permission is asked for only when at
     * least one navigation app can be launched.
     */
    private void checkMapsAvailability() {
        try {
            gMapAvailable = getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            gMapAvailable = false;
            Timber.i(e);

        }
        try {
            wazeMapAvailable = getPackageManager().getApplicationInfo("com.waze", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            wazeMapAvailable = false;
            Timber.i(e);
        }
        if (!gMapAvailable && !wazeMapAvailable)
            Toast.makeText(this, this.getResources().getString(R.string.noMapDisclaimer), Toast.LENGTH_SHORT).show();
        else {
            askDrawOverPermission();
        }
    }

    @Override
    public void onBackPressed() {
        // While the signature panel is open, back only closes it and restores the title saved when
        // the panel was opened, under request code 2.
        if (signatureParent.getVisibility() == View.VISIBLE) {
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            pdo_map_title.setText(mapTitle);
        } else {
            try {
                // The receiver may not be registered yet, so a failure here is only logged. The
                // finally block still stops location updates and returns home with "fromMap" set.
                unregisterReceiver(mGetServiceClick);
            } catch (Exception e) {
                Timber.i(e);
            } finally {
                if (provider != null) {
                    onProviderDisabled(provider);
                }
                Intent goToHome = new Intent(this, NavBarActivity.class);
                goToHome.putExtra("fromMap", true);
                startActivity(goToHome);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The provider is set only once the first location result arrives, so a null check is
            // needed before stopping updates.
            if (provider != null) {
                onProviderDisabled(provider);
            }
            unregisterReceiver(mGetServiceClick);
            isFloatingIconServiceAlive = false;
        } catch (Exception e) {
            Timber.i(e);
        } finally {
            finish();
        }
    }


    /**
     * Called when the map is ready; asks for the location permission and, if granted,
     * shows the device location and the route.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getLocationPermission();
        // If permission is not yet granted, prepareMap runs later from onRequestPermissionsResult,
        // request code 1.
        if (mLocationPermissionGranted) {
            prepareMap();
        }
    }

    private void prepareMap() {
        updateLocationUI();
        getDeviceLocation();
    }

    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            mLastKnownLocation = task.getResult();
                            if (mLastKnownLocation != null) {
                                plotMarkers(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                            } else {
                                // With no last location, the route starts from mDefaultLocation
                                // and the my-location button is hidden.
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                                plotMarkers(mDefaultLocation);
                            }
                        } else {
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            plotMarkers(mDefaultLocation);
                        }
                        Criteria criteria = new Criteria();
                        // With enabledOnly set to false, the chosen provider may be disabled. It
                        // is stored so back and onDestroy can pass it to onProviderDisabled.
                        // Updates arrive at no minimum interval, only after moving at least 100 m.
                        provider = locationManager.getBestProvider(criteria, false);
                        locationManager.requestLocationUpdates(provider, 0, 100, PdoMapView.this);


                    }
                });
            }
        } catch (SecurityException e) {
            Timber.i(e);
        }
    }

    private void plotMarkers(LatLng latLng) {
        // Clearing removes the previous destination marker and route before they are drawn again
        // from the new position.
        mMap.clear();
        // startInboundTrip is a Boolean and must be set before this runs, because unboxing null
        // throws. An inbound trip routes from the current position back to the event origin, or to
        // originLat/originLng when the origin was updated. Otherwise it routes to the event
        // destination.
        if (startInboundTrip) {
            if (updateOrigin) {
                markerOrigin = new MarkerOptions().position(latLng).title(originUpdatedAddress);
                markerDestination = new MarkerOptions().position(new LatLng(originLat, originLng)).title(originUpdatedAddress);

            } else {
                markerOrigin = new MarkerOptions().position(latLng).title(pdoEvent.getdestinationAddress());
                markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getoriginLocationLat(), pdoEvent.getoriginLocationLon())).title(pdoEvent.getoriginAddress());

            }
        } else {
            markerOrigin = new MarkerOptions().position(latLng).title(pdoEvent.getoriginAddress());
            markerDestination = new MarkerOptions().position(new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon())).title(pdoEvent.getdestinationAddress());


        }
        // Only the destination gets a marker. The origin marker options are used just to size the
        // camera bounds.
        mMap.addMarker(markerDestination);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(markerOrigin.getPosition());
        builder.include(markerDestination.getPosition());
        LatLngBounds bounds = builder.build();
        // The padding is 35% of the screen width on every side. For example, a 1080 px wide screen
        // gives 378 px. Any failure of the camera move is only logged, and the route is still
        // requested.
        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.35);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        try {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        } catch (Exception e) {
            Timber.i(e);
        }
        if (startInboundTrip) {
            if (updateOrigin) {
                url = getRequestUrl(latLng, new LatLng(originLat, originLng));
            } else {
                url = getRequestUrl(latLng, new LatLng(pdoEvent.getoriginLocationLat(), pdoEvent.getoriginLocationLon()));
            }

        } else {
            url = getRequestUrl(latLng, new LatLng(pdoEvent.getdestLocationLat(), pdoEvent.getdestLocationLon()));
        }
        TaskRequestDirections taskRequestDirections = new TaskRequestDirections();
        taskRequestDirections.execute(url);

    }

    /**
     * Request code 1 is handled in onRequestPermissionsResult, where a denial closes the activity.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            // request code 1: location permission for the route
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    prepareMap();
                } else {
                    finish();
                }
                return;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Code 2 opens the signature panel. The current title is saved so
                    // onBackPressed can put it back.
                    signatureParent.setVisibility(View.VISIBLE);
                    mapTitle = pdo_map_title.getText().toString();
                    pdo_map_title.setText(getResources().getString(R.string.pdo_signatureLabel));
                    floatingMenu.close(true);
                    mapFabWhiteBackground.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.pdo_signaturePermissionDenied), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

    }

    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                // setMyLocationEnabled needs the location permission, which is why a
                // SecurityException is caught here.
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }



    private String getRequestUrl(LatLng origin, LatLng dest) {
        //Value of origin
        String str_org = "origin=" + origin.latitude + "," + origin.longitude;
        //Value of destination
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        //Set value enable the sensor
        String sensor = "sensor=false";
        //Mode for find direction
        String mode = "mode=driving";
        //Build the full param
        String key = "key=" + "YOUR_GOOGLE_DIRECTIONS_API_KEY";
        // Coordinates are joined with their default Double text form. For example, origin (12.5,
        // 77.6) and destination (12.9, 77.5) give
        // "origin=12.5,77.6&destination=12.9,77.5&sensor=false&mode=driving&key=…".
        String param = str_org + "&" + str_dest + "&" + sensor + "&" + mode + "&" + key;
        //Output format
        String output = "json";
        //Create url to request
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + param;
        return url;
    }


    /**
     * Any failure while reading is logged and an empty string is returned. The lines are joined
     * without separators, which leaves the JSON body intact. The stream and connection are
     * released in finally.
     */
    private String requestDirection(String reqUrl) throws IOException {
        String responseString = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(reqUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            //Get the response result
            inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            responseString = stringBuffer.toString();
            bufferedReader.close();
            inputStreamReader.close();
        } catch (Exception exception) {
            Timber.i(exception);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            httpURLConnection.disconnect();
        }
        return responseString;
    }

    /**
     * The request runs off the main thread. onPostExecute runs on the UI thread and passes the
     * body to TaskParser, even when the body is empty after a failure.
     */
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            try {
                // Only the first URL passed to execute is used.
                responseString = requestDirection(strings[0]);
            } catch (IOException e) {
                Timber.i(e);
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Map data is", s);
            //Parse json here
            TaskParser taskParser = new TaskParser();
            taskParser.execute(s);
        }
    }


    /**
     * This scans every stored row and returns the first one whose event UUID matches the current
     * event, ignoring case. It returns null when none match.
     */
    private PdoSharedDataDb getPdoSharedData() {
        BoxStore boxStore = MyApplication.get(this).getBoxStore();
        Box<PdoSharedDataDb> boxPdoSharedData = boxStore.boxFor(PdoSharedDataDb.class);
        List<PdoSharedDataDb> allPdoSharedData = boxPdoSharedData.getAll();
        for (PdoSharedDataDb pdoData : allPdoSharedData) {
            if (pdoData.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())) {
                return pdoData;
            }
        }
        return null;
    }

    private void getBufferTime(){
        List<DealerSetupOption> dealerSetupOptions = null;
        try {
            dealerSetupOptions = (MyApplication.get(this).getSession())
                    .getDealerUser().getDealer().getDealerSetupOptions();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }
        String bufferValue= Utils.getDealerSetupOptionValue(dealerSetupOptions, "pickupdelivery.start.time.buffer");
        // A missing option defaults to a 10 minute buffer. A non-numeric value makes parseInt
        // throw NumberFormatException.
        bufferValue=(null!=bufferValue)? bufferValue:"10";
        autoCompleteTimeLimit=Integer.parseInt(bufferValue);
    }


}

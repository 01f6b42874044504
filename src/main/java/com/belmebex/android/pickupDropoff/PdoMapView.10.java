package com.belmebex.android.pickupDropoff;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.PickupDeliveryVehicleOfflineDataDb;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DirectionsParser;
import com.belmebex.android.utils.FloatingOverMapIconService;
import com.belmebex.android.utils.Utils;

import io.objectbox.Box;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoMapView extends FragmentActivity implements OnMapReadyCallback,LocationListener{

    /**
     * Static, so it is shared with the floating icon service. It is cleared here whenever a
     * navigation app returns.
     */
    public static boolean isFloatingIconServiceAlive;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private GoogleMap mMap;
    private TextView originAddress;
    private Session session;

    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private TextView pdo_map_title;
    private TextView pdo_address;
    private TextView pdo_address_new;
    private RelativeLayout pdo_MapProgressBar;

    private PickUpDropOffEvent pdoEvent;
    private Boolean startInboundTrip;
    private Double originLat;
    private Double originLng;
    private String str_ride_id = "hello";

    private Boolean updateAddress = false;
    private Boolean disableBackBtn = false;
    private Boolean rideInProgress = false;
    private Boolean driverAtDestination = false;
    private Boolean updateInspection = false;
    private Boolean advisorListAvailable = false;
    private Boolean updateOrigin = false;
    private Boolean tripEnded = false;

    /**
     * These request codes must stay distinct from each other and from 111, 1234 and 4321, which
     * onActivityResult also matches.
     */
    private int PLACE_PICKER_DEST_REQUEST = 7;
    private int PLACE_PICKER_ORIGIN_REQUEST = 657;
    private int CUST_VEH_INSPECTION_REQ = 8;
    private int LOANER_VEH_INSPECTION_REQ = 9;

    private String custInspectionUUID = "";
    private String loanerInspectionUUID = "";
    private String originUpdatedAddress = "";

    private boolean uploadSignature = false;
    private boolean uploadCustInspection = false;
    private boolean uploadLoanerInspection = false;

    /**
     * Saves the trip state, then starts navigation: to the destination for an outbound trip,
     * otherwise to the picked origin when one was chosen, else to the event origin. A missing
     * origin returns before the floating icon service is started.
     */
    private void openGMaps(String rideID) {
        saveTripState();
        Intent serviceint=new Intent(PdoMapView.this,FloatingOverMapIconService.class);
        // The RIDE_ID extra is taken from the str_ride_id field, not from the rideID parameter.
        serviceint.putExtra("RIDE_ID",str_ride_id);
        // startInboundTrip is a boxed Boolean with no initial value. setTripState must have set it
        // before this point, or unboxing throws.
        if(!startInboundTrip) {
            //google.navigation:q=latitude,longitude&mode=d
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + pdoEvent.getdestLocationLat()+","+ pdoEvent.getdestLocationLon()+"&mode=d"));
            // Pinning the package makes the google.navigation URI open only in Google Maps.
            navigation.setPackage("com.google.android.apps.maps");
            // Request code 1234 brings the result back into onActivityResult, which restores the
            // title and actions and stops the floating icon.
            startActivityForResult(navigation, 1234);
        } else if(updateOrigin) {
            if(originLat == null || originLng == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + originLat+","+ originLng+"&mode=d"));
            navigation.setPackage("com.google.android.apps.maps");
            startActivityForResult(navigation, 1234);
        } else {
            if(pdoEvent.getoriginLocationLat() == null || pdoEvent.getoriginLocationLon() == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + pdoEvent.getoriginLocationLat()+","+ pdoEvent.getoriginLocationLon()+"&mode=d"));
            navigation.setPackage("com.google.android.apps.maps");
            startActivityForResult(navigation, 1234);
        }
        startService(serviceint);
    }

    /**
     * Same target rules as openGMaps, but the back button is disabled first. The https link is not
     * pinned to a package, so any app that handles it may open.
     */
    private void openWazeMaps(String rideID) {
        disableBackBtn = true;
        saveTripState();
        Intent serviceint=new Intent(PdoMapView.this,FloatingOverMapIconService.class);
        serviceint.putExtra("RIDE_ID",str_ride_id);
        if(!startInboundTrip) {
            String wazeURL = "https://waze.com/ul?ll=" + pdoEvent.getdestLocationLat()+","+ pdoEvent.getdestLocationLon();
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL)), 4321);
        } else if(updateOrigin) {
            if(originLat == null || originLng == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            String wazeURL = "https://waze.com/ul?ll=" + originLat+","+ originLng;
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL)), 4321);
        } else {
            if(pdoEvent.getoriginLocationLat() == null || pdoEvent.getoriginLocationLon() == null) {
                Toast.makeText(PdoMapView.this, getResources().getString(R.string.pdo_invalidOriginLocation), Toast.LENGTH_SHORT).show();
                return;
            }
            String wazeURL = "https://waze.com/ul?ll=" + pdoEvent.getoriginLocationLat()+","+ pdoEvent.getoriginLocationLon();
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeURL)), 4321);
        }
        startService(serviceint);
    }

    /**
     * Settings.canDrawOverlays exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent returnedIntent) {
        // 111 is the overlay permission screen. The status changes only if the permission was
        // granted.
        if(requestCode == 111) {
            if (Settings.canDrawOverlays(this)) {
                changeEventStatus();
            }
        } else if(requestCode == 1234) {
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
            // The flag is cleared even if stopService throws, so it cannot stay set after
            // navigation returns.
            try {
                if(PdoMapView.isFloatingIconServiceAlive) {
                    stopService(new Intent(PdoMapView.this,FloatingOverMapIconService.class));
                    PdoMapView.isFloatingIconServiceAlive=false;
                }
            } catch (Exception ex) {
                Timber.i(ex);
                PdoMapView.isFloatingIconServiceAlive = false;
            }
        } else if(requestCode == 4321) {
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
            if(PdoMapView.isFloatingIconServiceAlive) {
                stopService(new Intent(PdoMapView.this,FloatingOverMapIconService.class));
                PdoMapView.isFloatingIconServiceAlive=false;
            }
        } else if (requestCode == PLACE_PICKER_DEST_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, returnedIntent);
                pdoEvent.setdestLocationLat(place.getLatLng().latitude);
                pdoEvent.setdestLocationLon(place.getLatLng().longitude);
                pdoEvent.setdestinationAddress(String.valueOf(place.getAddress()));
                // A place name containing a degree sign is treated as a coordinate label, so the
                // address is shown in its place.
                if (String.valueOf(place.getName()).contains("°")) {
                    pdo_address.setText(place.getAddress());
                    pdo_address_new.setText(place.getAddress());
                } else {
                    pdo_address.setText(place.getName());
                    pdo_address_new.setText(place.getName());
                }
                // Marks the change as an address update before updateVehicle runs.
                updateAddress=true;
                updateVehicle();
            }
        } else if(requestCode == PLACE_PICKER_ORIGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, returnedIntent);
                // From here on, navigation for the inbound leg targets originLat and originLng
                // instead of the event origin.
                updateOrigin = true;
                originLat = place.getLatLng().latitude;
                originLng = place.getLatLng().longitude;
                originUpdatedAddress = String.valueOf(place.getAddress());
                if (String.valueOf(place.getName()).contains("°")) {
                    originAddress.setText(place.getAddress());
                } else {
                    originAddress.setText(place.getName());
                }
                getDeviceLocation();
            }
        } else if(requestCode == CUST_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                custInspectionUUID = returnedIntent.getStringExtra("inspectionUUID");
                Vehicle vehicle = (Vehicle) returnedIntent.getSerializableExtra("vehicle");
                // The "offlineInspection_" prefix marks an inspection saved without network. It is
                // queued in PdoSyncDb for later sync instead of being attached to the event now.
                if(!custInspectionUUID.startsWith("offlineInspection_")) {
                    uploadCustInspection = true;
                    fetchOnlyPdoEvent(vehicle);
                } else {
                    Box<PdoSyncDb> pdo = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb pdoSync = new PdoSyncDb();
                    // inspectLoaner false marks this row as the customer vehicle's inspection. The
                    // loaner branch sets it true.
                    pdoSync.setInspectLoaner(false);
                    pdoSync.setPdoEventUUID(pdoEvent.getEventUUID());
                    pdoSync.setOfflineInspectionID(custInspectionUUID);
                    // The VIN row is written only when the returned vehicle has a VIN.
                    if(vehicle != null && vehicle.getVin() != null) {
                        Box<PickupDeliveryVehicleOfflineDataDb> vehDetails = MyApplication.get(this).getBoxStore().boxFor(PickupDeliveryVehicleOfflineDataDb.class);
                        PickupDeliveryVehicleOfflineDataDb vehObj = new PickupDeliveryVehicleOfflineDataDb();
                        vehObj.setCustomerVIN(vehicle.getVin());
                        vehObj.setEventUUID(pdoEvent.getEventUUID());
                        vehDetails.put(vehObj);
                    }
                    pdo.put(pdoSync);
                }
            }
        } else if(requestCode == LOANER_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                loanerInspectionUUID = returnedIntent.getStringExtra("inspectionUUID");
                if(!loanerInspectionUUID.startsWith("offlineInspection_")) {
                    uploadLoanerInspection = true;
                    fetchOnlyPdoEvent(null);
                } else {
                    Box<PdoSyncDb> pdo = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb pdoSync = new PdoSyncDb();
                    pdoSync.setInspectLoaner(true);
                    pdoSync.setPdoEventUUID(pdoEvent.getEventUUID());
                    pdoSync.setOfflineInspectionID(loanerInspectionUUID);
                    pdo.put(pdoSync);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, returnedIntent);
        }
    }

    /**
     * Refetches the event so pending uploads go onto a fresh copy. Each pending flag is cleared
     * before its work runs, so each upload happens once. The signature upload also runs on a
     * failed response, a network error or no network. The inspection flags are consumed only on a
     * 200 response, so a later successful fetch still applies them.
     */
    public void fetchOnlyPdoEvent(final Vehicle vehicle) {
        if(Utils.isNetworkAvailable(PdoMapView.this)) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
                @Override
                public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if(response.code() == 200) {
                        // Uses the first event of the list, so a 200 response is expected to hold
                        // at least one event.
                        pdoEvent = response.body().getEventList().get(0);
                        if(uploadSignature) {
                            uploadSignature = false;
                            uploadSignature();
                        }
                        if(uploadCustInspection) {
                            uploadCustInspection = false;
                            pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
                            pdoEvent.setVehicleIdentifiers(vehicle);
                            // The null check comes after the id is set, so the event may get null
                            // while the field becomes an empty string.
                            if(custInspectionUUID == null) {
                                custInspectionUUID = "";
                            }
                            updateInspection = true;
                            updateVehicle();
                        }
                        if(uploadLoanerInspection) {
                            uploadLoanerInspection = false;
                            pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
                            if(loanerInspectionUUID == null) {
                                loanerInspectionUUID = "";
                            }
                            updateInspection = true;
                            updateVehicle();
                        }
                    } else {
                        if(uploadSignature) {
                            uploadSignature = false;
                            uploadSignature();
                        }
                    }
                }
                @Override
                public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                    Timber.i(t);
                    if(uploadSignature) {
                        uploadSignature = false;
                        uploadSignature();
                    }
                }
            });
        } else {
            if(uploadSignature) {
                uploadSignature = false;
                uploadSignature();
            }
        }
    }

    /**
     * With firstCall true, the list is prefetched without a progress bar or error toast.
     * Otherwise, after a 200 response it calls the dealership or the PDM according to listType,
     * and any other listType only hides the progress bar.
     */
    public void getAdvisorLiteList(final boolean firstCall, final String listType) {
        if(!firstCall) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
        }
        vehiclePickUpDropOffService.getAdvisorLiteList().enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if(response.code() == 200) {
                    dealerAssociateLiteExtended = new ArrayList<>();
                    dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    advisorListAvailable = true;
                    if(!firstCall) {
                        if(listType.equalsIgnoreCase("callAdv")) {
                            callDealership();
                        } else if(listType.equalsIgnoreCase("callPdm")) {
                            callPdm();
                        }
                        pdo_MapProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // Errors are shown only when no advisor list has been loaded by an earlier
                    // call.
                    if(!advisorListAvailable) {
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        if(!firstCall) {
                            Toast.makeText(PdoMapView.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                if(!firstCall) {
                    Toast.makeText(PdoMapView.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * Reduces the event and the subtrips assigned to this driver to the four flags rideInProgress,
     * driverAtDestination, startInboundTrip and tripEnded. Every path either sets all four and
     * returns, or shows a message and leaves for the trip list.
     */
    public void setTripState() {
        if(pdoEvent.getStatus().equalsIgnoreCase("UNASSIGNED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_driverUnasssigned, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else if(pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else if(pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else if(pdoEvent.getStatus().equalsIgnoreCase("ASSIGNED")) {
            Toast.makeText(PdoMapView.this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
            goTotrips();
        } else {
            // A null subtrip list shows a message but stays on this screen, unlike the statuses
            // above.
            if(pdoEvent.getmSubTrips() == null) {
                Toast.makeText(PdoMapView.this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
                return;
            }
            for (SubTripLight subtrip: pdoEvent.getmSubTrips()) {
                // Only subtrips whose driver UUID matches the logged-in dealer associate count, so
                // a subtrip held by another driver never sets the flags.
                if(subtrip.getSubRideType().equalsIgnoreCase("OUTBOUND") && subtrip.getmDriverUUID() != null && subtrip.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
                    if(subtrip.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCannotStart, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE")) {
                        rideInProgress = false;
                        driverAtDestination = false;
                        startInboundTrip = false;
                        tripEnded = false;
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                        rideInProgress = true;
                        driverAtDestination = false;
                        startInboundTrip = false;
                        tripEnded = false;
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                        rideInProgress = true;
                        tripEnded = true;
                        driverAtDestination = false;
                        startInboundTrip = false;
                        return;
                    } else if(subtrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                        // A MISCELLANEOUS ride has no inbound leg, so a completed outbound ends
                        // the trip.
                        if(pdoEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                            Toast.makeText(PdoMapView.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                            goTotrips();
                            return;
                        } else {
                            // Once outbound is completed, the state comes from this driver's
                            // inbound leg. Inbound ASSIGNED means the driver is waiting at the
                            // destination, and IN_PROGRESS means the return leg has started.
                            for(SubTripLight inboundSub: pdoEvent.getmSubTrips()) {
                                if(inboundSub.getSubRideType().equalsIgnoreCase("INBOUND") && inboundSub.getmDriverUUID() != null && inboundSub.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                    if(inboundSub.getSubTripStatus().equalsIgnoreCase("ASSIGNED")) {
                                        rideInProgress = true;
                                        driverAtDestination = true;
                                        startInboundTrip = false;
                                        tripEnded = false;
                                        return;
                                    } else if(inboundSub.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                                        rideInProgress = true;
                                        startInboundTrip = true;
                                        driverAtDestination = false;
                                        tripEnded = false;
                                        return;
                                    } else if(inboundSub.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP")) {
                                        rideInProgress = true;
                                        startInboundTrip = false;
                                        driverAtDestination = false;
                                        tripEnded = true;
                                        return;
                                    } else if(inboundSub.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                                        Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                                        goTotrips();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when no matching subtrip returned early, for example when every subtrip
            // belongs to another driver or has a status not handled above.
            Toast.makeText(PdoMapView.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
            goTotrips();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Handles a tap on the floating icon. The flags bring the existing activity forward instead of
     * stacking a new one, then the title and actions are restored.
     */
    public class GetFloatingIconClick extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(PdoMapView.this, PdoMapView.class);
            i.setFlags(   Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            if(startInboundTrip) {
                pdo_map_title.setText("INBOUND");
            } else {
                pdo_map_title.setText("OUTBOUND");
            }
            configureNavigationOverActions();
        }
    }

    /**
     * Downloads the directions and hands the text to TaskParser. On IOException an empty string is
     * passed on, which the parser's JSONObject rejects, so the routes come back null and a toast
     * is shown.
     */
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String responseString = "";
            try {
                responseString = requestDirection(url[0]);
            } catch (IOException e) {
                Timber.i(e);
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //Parse json here
            Log.i("Map data is" , s);
            new TaskParser().execute(s);
        }
    }

    public class TaskParser extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();
                routes = parser.parse(jObject);

            } catch (JSONException e) {
                Timber.i(e);
            }

            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // lineOptions is replaced for each route, so only the last route is drawn.
            PolylineOptions lineOptions = null;
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    ArrayList<LatLng> points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    List<HashMap<String, String>> path = result.get(i);

                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // Points are read from the keys "lat" and "lon". A missing key makes
                        // parseDouble throw.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lon"));

                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }
                    lineOptions.addAll(points);
                    // Width is in screen pixels.
                    lineOptions.width(15);
                    lineOptions.color(getResources().getColor(R.color.pdo_blue));
                    lineOptions.geodesic(true);
                }
                // An empty route list leaves lineOptions null, and the device location is fetched
                // again instead of drawing.
                if(lineOptions != null) {
                    mMap.addPolyline(lineOptions);
                } else {
                    getDeviceLocation();
                }
            } else {
                Toast.makeText(PdoMapView.this, R.string.pdo_directionsUnavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Sends one location report for a trip each time the service is started with an "eventUUID" extra.
 * onCreate has the app component inject the services. onHandleIntent, on the worker thread, picks
 * the newest last-known fix from the enabled providers and builds a PickupDeliveryAction from the
 * session driver's associate UUID, the current time and the coordinates. It then posts this action
 * synchronously as a LOCATION_UPDATE ride action. Nothing is sent when there is no trip, no fix or
 * no session driver.
 */
package com.belmebex.android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.belmebex.android.MyApplication;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.utils.DateUtils;

import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Reports the driver's current location for a pickup/delivery trip (extra "eventUUID") to the
 * server as a ride action log entry. Each start sends one location fix.
 */
public class LocationTrackIntentService extends IntentService {

    /**
     * Action name passed to logRideAction for every entry this service sends.
     */
    private static final String LOCATION_ACTION = "LOCATION_UPDATE";

    /**
     * Package-private so the injector can assign it directly; it is set in onCreate.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    @Inject
    MapsAPIService mapsAPIService;

    public LocationTrackIntentService() {
        super("LocationTrackIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, before any onHandleIntent call, so the service field is
        // ready when intents are handled.
        MyApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String eventUUID = intent.getStringExtra("eventUUID");
        Location location = getLastKnownLocation();
        // Both checks run before the action is built. If no enabled provider has a fix, the
        // request ends with only a log line.
        if (eventUUID == null || location == null) {
            Timber.i("No trip or no location fix to track");
            return;
        }
        PickupDeliveryAction pickupDeliveryAction = new PickupDeliveryAction();
        // Any exception along the session chain, such as a missing session or dealer user, drops
        // the report instead of sending it without a driver.
        try {
            pickupDeliveryAction.setDriverUUID(MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid());
        } catch (Exception e) {
            Timber.e(e);
            return;
        }
        // The timestamp is the send time, not the time of the fix.
        pickupDeliveryAction.setActionTimeStamp(DateUtils.getISODate(new Date()));
        pickupDeliveryAction.setLocationLat(String.valueOf(location.getLatitude()));
        pickupDeliveryAction.setLocationLon(String.valueOf(location.getLongitude()));
        try {
            // Already on the service's worker thread, so the call runs synchronously.
            Response<VehiclePickUpDropOffLogActionResponse> response =
                    vehiclePickUpDropOffService.logRideAction(pickupDeliveryAction, eventUUID, LOCATION_ACTION).execute();
            // The status code is only logged; a rejected report is not retried.
            Timber.i("Location logged for trip %s: %d", eventUUID, response.code());
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. The fix with the latest getTime
            // wins, so a gps fix at time 1000 loses to a network fix at 4000; accuracy is not
            // compared.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Timber.e(e);
        }
        return best;
    }
}

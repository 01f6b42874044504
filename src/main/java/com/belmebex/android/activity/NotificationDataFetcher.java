/*
 * Opens a trip-details screen from a notification by fetching the event it refers to. onCreate
 * injects the REST service and reads the "eventUUID", "userType" and "dealerID" extras.
 * "multiDealer" routes to fetchPdoEventV3, "singleDealer" to fetchPdoEvent, and any other value
 * starts no request. Each fetch opens the matching details activity with the result and then
 * finishes, so this screen leaves the back stack; every error path shows a generic toast and
 * finishes too.
 */
package com.belmebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.pickupDropoff.PdoTripDetails;
import com.belmebex.android.pickupDropoff.v3.PdoTripDetailsV3;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.Iterator;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NotificationDataFetcher extends AppCompatActivity {

    @Inject MultiDealerCustomServices multiDealerCustomServices;
    /**
     * Holds the first event from the single-dealer fetch, set just before it is passed to the
     * details screen.
     */
    private PickUpDropOffEvent pdoEvent;
    /**
     * Holds the first trip from the multi-dealer fetch, set just before it is passed to the V3
     * details screen.
     */
    private PickupDeliveryTripEvent pickupDeliveryTripEvent;
    private String eventUuid, userType;
    /**
     * Zero when the intent carries no "dealerID" extra.
     */
    private Long dealerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_data_fetcher);

        // Injection must happen before either fetch, since both use multiDealerCustomServices.
        MyApplication.get(this).getAppComponent().inject(this);

        eventUuid = getIntent().getStringExtra("eventUUID");
        userType = getIntent().getStringExtra("userType");
        dealerID = getIntent().getLongExtra("dealerID",0);

        switch (userType) {
            case "multiDealer":
                fetchPdoEventV3(eventUuid, dealerID);
                break;
            case "singleDealer":
                fetchPdoEvent(eventUuid);
                break;
        }
    }

    public void fetchPdoEvent(String eventUuid) {
        // Without a session there is no id to send, so the screen reports the error and closes
        // before any request.
        Session session = null;
        try {
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The single-dealer call authenticates with the session id prefixed by "kid=".
        multiDealerCustomServices.fetchEvent("kid=" + session.getId(), eventUuid).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                // Accepts only status 200 with a non-null body and a non-empty event list, then
                // takes the first event; every other reply is treated as an error.
                if (response.code() == 200 && response.body() != null && response.body().getEventList() != null
                        && !response.body().getEventList().isEmpty()) {
                    pdoEvent = response.body().getEventList().get(0);
                    Intent pdoTripDetails = new Intent(NotificationDataFetcher.this, PdoTripDetails.class);
                    pdoTripDetails.putExtra("eventDetails", pdoEvent);
                    startActivity(pdoTripDetails);
                    finish();
                } else {
                    Toast.makeText(NotificationDataFetcher.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(NotificationDataFetcher.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void fetchPdoEventV3(String eventUuid, Long dealerId) {
        // The session id is the mkID of the first stored SessionExtendedDTODb, or the empty string
        // when none is stored, the same lookup the password screen uses.
        Iterator<SessionExtendedDTODb> iterator = MyApplication.get(this).getBoxStore().boxFor(SessionExtendedDTODb.class).getAll().iterator();
        String sessionID = iterator.hasNext() ? iterator.next().getMkID() : "";

        // The dealer id is turned into a string to find the stored dealer associate. With no match
        // there is no dealer to build the request from, so the screen closes.
        DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerID(String.valueOf(dealerId));
        if (dealerAssociateLiteMobileDb == null) {
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        GetTripByTripUUIDRequest getTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
        // The request carries the dealer's UUID, read through the associate's dealer relation, and
        // the department UUID list derived from the same associate.
        getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        getTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        multiDealerCustomServices.fetchEventV3("mkid=" + sessionID, eventUuid, getTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if (response.code() == 200) {
                    // A null body or an empty trip list throws here and lands in the catch, so
                    // those cases get the same toast as a non-200 reply.
                    try {
                        pickupDeliveryTripEvent = response.body().getPickupDeliveryTripsList().get(0);
                        Intent pdoTripDetails = new Intent(NotificationDataFetcher.this, PdoTripDetailsV3.class);
                        pdoTripDetails.putExtra("eventDetails", pickupDeliveryTripEvent);
                        // The trip's own dealer UUID is passed as a separate extra alongside the
                        // event.
                        pdoTripDetails.putExtra("dealerUUID", pickupDeliveryTripEvent.getDealerUUID());
                        startActivity(pdoTripDetails);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(NotificationDataFetcher.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(NotificationDataFetcher.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(NotificationDataFetcher.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

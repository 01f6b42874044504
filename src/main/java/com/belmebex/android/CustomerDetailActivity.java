package com.belmebex.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.services.MapsAPIService;
import com.belmebex.android.services.UploadFileService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Details of one pickup/drop-off event ("pickUpDropOffEvent" extra) from the classic pickup
 * calendar and list: customer, ride type, times, vehicle, status and the two addresses. The
 * addresses can be edited and saved; with the action "CREATE_PICKUP_DROPOFF_EVENT" the event is
 * new and saving creates it.
 */
public class CustomerDetailActivity extends AppCompatActivity {
    public static final String CREATE_PICKUP_DROPOFF_EVENT = "CREATE_PICKUP_DROPOFF_EVENT";

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    @Inject
    MapsAPIService mapsAPIService;
    @Inject
    GoogleApiClient googleApiClient;
    @Inject
    Gson gson;
    @Inject
    UploadFileService uploadFileService;
    @Inject
    Picasso picasso;

    private PickUpDropOffEvent pickUpDropOffEvent;
    private boolean createEvent;
    private EditText originAddress, destinationAddress;
    private LinearLayout progressHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        MyApplication.get(this).getAppComponent().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        pickUpDropOffEvent = (PickUpDropOffEvent) getIntent().getSerializableExtra("pickUpDropOffEvent");
        createEvent = CREATE_PICKUP_DROPOFF_EVENT.equals(getIntent().getAction());
        ((TextView) toolbar.findViewById(R.id.customer_detail_title)).setText(
                createEvent ? R.string.newPickupDropoffEvent : R.string.pickupDropoffEvent);
        if (pickUpDropOffEvent == null) {
            pickUpDropOffEvent = new PickUpDropOffEvent();
        }
        ((TextView) findViewById(R.id.detailCustomerName)).setText(
                Utils.getFullName(pickUpDropOffEvent.getCustomerFirstName(), pickUpDropOffEvent.getCustomerLastName()));
        ((TextView) findViewById(R.id.detailRideType)).setText(text(pickUpDropOffEvent.getRideType()));
        ((TextView) findViewById(R.id.detailStartTime)).setText(text(pickUpDropOffEvent.getStartTime()));
        ((TextView) findViewById(R.id.detailEndTime)).setText(text(pickUpDropOffEvent.getEndTime()));
        ((TextView) findViewById(R.id.detailStatus)).setText(text(pickUpDropOffEvent.getStatus()));
        ((TextView) findViewById(R.id.detailAssociate)).setText(
                Utils.getFullName(pickUpDropOffEvent.getDealerAssociateFirstName(), pickUpDropOffEvent.getDealerAssociateLastName()));
        ((TextView) findViewById(R.id.detailVehicle)).setText(pickUpDropOffEvent.getVehicleIdentifiers() != null
                ? Utils.getVehicleName(pickUpDropOffEvent.getVehicleIdentifiers()) : "");
        originAddress = (EditText) findViewById(R.id.detailOriginAddress);
        destinationAddress = (EditText) findViewById(R.id.detailDestinationAddress);
        originAddress.setText(text(pickUpDropOffEvent.getoriginAddress()));
        destinationAddress.setText(text(pickUpDropOffEvent.getdestinationAddress()));
        progressHolder = (LinearLayout) findViewById(R.id.detailProgressHolder);
        Button saveButton = (Button) findViewById(R.id.detailSaveBtn);
        saveButton.setText(createEvent ? R.string.createEvent : R.string.saveEvent);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEvent();
            }
        });
    }

    private static String text(String value) {
        return value != null ? value : "";
    }

    /**
     * Creates the new event, or updates the existing one by its UUID, with the edited addresses.
     */
    private void saveEvent() {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
            return;
        }
        pickUpDropOffEvent.setoriginAddress(originAddress.getText().toString());
        pickUpDropOffEvent.setdestinationAddress(destinationAddress.getText().toString());
        progressHolder.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffEventsResponse> call = createEvent
                ? vehiclePickUpDropOffService.create(pickUpDropOffEvent)
                : vehiclePickUpDropOffService.updateEvent(pickUpDropOffEvent, pickUpDropOffEvent.getEventUUID());
        call.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                progressHolder.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Toast.makeText(CustomerDetailActivity.this, R.string.eventSaved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CustomerDetailActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                Timber.e(t);
                progressHolder.setVisibility(View.GONE);
                Toast.makeText(CustomerDetailActivity.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Fills PdoCreateTrip's hooks for a single chosen dealer: injection and dealer lookup first, then
 * the dealer label, the two advisor calls, and the trip submission. injectAndReadDealer must
 * succeed before the other hooks run, because each of them reads the dealer associate it stores,
 * and a failed lookup finishes the screen. sendTrip reads the form state held in base-class fields
 * (advisor, start time, origin, destination) and hands the outcome back through the base callbacks
 * onTripAnswered and onTripNotSent.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.Customer;
import com.belmebex.android.model.LastServiceAdvisorForCustomerResponse;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.pickupDropoff.PdoCreateTrip;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a multi-dealer (V3) pickup & delivery trip at the dealer chosen in the customer search
 * (extra "dealerUUID"; the acting associate is the user's associate at that dealer), with
 * PdoCreateTrip's screen and extras ("matchingCustomer", "skipCustomer"). The dealer is shown, the
 * advisors are that dealer's, and the trip is sent to the V3 endpoint with the associate's
 * department list.
 */
public class PdoCreateTripV3 extends PdoCreateTrip {

    /**
     * Null until the app component's inject call in injectAndReadDealer fills it.
     */
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    /**
     * Every later hook dereferences this associate without a null check, so it relies on
     * injectAndReadDealer having returned true.
     */
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    @Override
    protected boolean injectAndReadDealer() {
        // Injection comes first so that both the inherited and the own service fields are set
        // before any hook uses them.
        MyApplication.get(this).getAppComponent().inject(this);
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(getIntent().getStringExtra("dealerUUID"));
        // Without an associate for that dealer the screen shows a toast and closes, and false
        // reports the failure to the caller.
        if (dealerAssociateLiteMobileDb == null) {
            Toast.makeText(this, R.string.pdo_noAccess, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void showDealer() {
        ((TextView) findViewById(R.id.createTripDealerText)).setText(dealerAssociateLiteMobileDb.dealer.getTarget().getName());
    }

    @Override
    protected Call<LastServiceAdvisorForCustomerResponse> getLastServiceAdvisorCall(String customerUUID) {
        // Uses the V3 lookup on the inherited service in place of the base class's call.
        return vehiclePickUpDropOffService.getLastServiceAdvisorForCustomerV3(customerUUID);
    }

    @Override
    protected Call<ServiceAdvisorListResponse> getAdvisorLiteListCall() {
        // The query string is "kid=" plus the associate's session id, so a session id "s1" sends
        // "kid=s1".
        return multiDealerCustomServices.getAdvisorLiteList("kid=" + dealerAssociateLiteMobileDb.getSessionID());
    }

    @Override
    protected void sendTrip(String rideType, boolean loanerRequired, Customer customer, Vehicle vehicle) {
        // Advisor, start time and both places come from base-class fields set by the form; origin
        // and destination must be non-null here.
        PickupDeliveryTripEvent pdoEvent = new PickupDeliveryTripEvent();
        pdoEvent.setServiceAdvisorUUID(serviceAdvisorUUID);
        pdoEvent.setServiceAdvisorName(serviceAdvisorName);
        pdoEvent.setAppointmentTime(startTime);
        pdoEvent.setOriginLocationLat(origin.getLatLng().latitude);
        pdoEvent.setOriginLocationLon(origin.getLatLng().longitude);
        // String.valueOf turns the address into text; a null address becomes the text "null".
        pdoEvent.setOriginAddress(String.valueOf(origin.getAddress()));
        pdoEvent.setDestLocationLat(destination.getLatLng().latitude);
        pdoEvent.setDestLocationLon(destination.getLatLng().longitude);
        pdoEvent.setDestinationAddress(String.valueOf(destination.getAddress()));
        pdoEvent.setRideType(rideType);
        // A new trip always starts unassigned and valid, not as a drop car, and with no message to
        // the customer.
        pdoEvent.setTripStatus("UNASSIGNED");
        pdoEvent.setIsValid(true);
        pdoEvent.setIsDropCar(false);
        pdoEvent.setSendMessageToCustomer(false);
        pdoEvent.setLoanerVehicleRequired(loanerRequired);
        // Dealer and department are read through getTarget on the associate's dealer and
        // dealerDepartment relations.
        pdoEvent.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        pdoEvent.setDealerName(dealerAssociateLiteMobileDb.dealer.getTarget().getName());
        pdoEvent.setDealerDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        pdoEvent.setAssignedByDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        // Without a customer the customer fields and vehicle identifiers stay unset; the vehicle
        // is sent only together with a customer.
        if (customer != null) {
            pdoEvent.setCustomerUUID(customer.getCustomerId());
            pdoEvent.setCustomerFirstName(customer.getFirstName());
            pdoEvent.setCustomerLastName(customer.getLastName());
            pdoEvent.setVehicleIdentifiers(vehicle);
        }
        UpdatePickupDeliveryTripEventRequest createRequest = new UpdatePickupDeliveryTripEventRequest();
        createRequest.setPickupDeliveryTripEvent(pdoEvent);
        createRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        vehiclePickUpDropOffService.createTripV3(createRequest).enqueue(new Callback<SavePickupDeliveryTripResponse>() {
            @Override
            public void onResponse(Call<SavePickupDeliveryTripResponse> call, Response<SavePickupDeliveryTripResponse> response) {
                // Success needs exactly code 200, a body and an event UUID; a 201, or a 200 body
                // without an event UUID, is passed on as false.
                onTripAnswered(response.code() == 200 && response.body() != null && response.body().getEventUUID() != null);
            }

            @Override
            public void onFailure(Call<SavePickupDeliveryTripResponse> call, Throwable t) {
                // Transport failures, where no response arrived or it could not be read, go to
                // onTripNotSent with the throwable instead of onTripAnswered.
                onTripNotSent(t);
            }
        });
    }
}

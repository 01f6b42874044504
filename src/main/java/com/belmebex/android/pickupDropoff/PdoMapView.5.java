package com.belmebex.android.pickupDropoff;
import android.content.DialogInterface;
import android.location.LocationListener;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.R;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDropOffCallInput;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map view for pickup and drop off module
 *
 * It shows a driver trip on google maps and gives option to change status of driver trip
 * and to call the customer, the service advisor or the pickup/dropoff manager.
 */

public class PdoMapView extends FragmentActivity implements
        OnMapReadyCallback,
        LocationListener {

    private PickUpDropOffEvent pdoEvent;


    private MatchingCustomer matchingCustomer;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;

    private RelativeLayout pdo_MapProgressBar;

    /**
     * Title restored to pdo_map_title once the signature panel is hidden after a saved signature.
     */
    private String mapTitle;
    private TextView pdo_map_title;
    /**
     * Formatted numbers shown in the dialog; backupCustPhoneList holds the raw numbers at matching
     * indices.
     */
    private CharSequence[] custPhoneNumbers;
    private CharSequence[] backupCustPhoneList;
    private PickupDropOffCallInput pickupDropOffCallInput;
    private SignatureView signatureView;
    private RelativeLayout vehicleSelector;
    private CheckBox dealerVehChkBox;
    private RelativeLayout signatureParent;

    /**
     * Boxed flags start false so that unboxing in updateVehicle never meets null. Each one marks
     * which kind of save the next updateVehicle response belongs to.
     */
    private Boolean updateAddress = false;
    private Boolean updateSignature = false;
    private Boolean updateInspection = false;
    /**
     * When false, the call methods fetch the associate list before any lookup in
     * dealerAssociateLiteExtended.
     */
    private Boolean advisorListAvailable = false;
    private Session session;


    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;


    public void checkVehicleAvailability() {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if (response.code() == 200) {
                    // Only the first event in the list is used, so the response must hold at least
                    // one. The refreshed event replaces the local one before its subtrips are
                    // edited and sent back by updateVehicle.
                    pdoEvent = response.body().getEventList().get(0);
                    if (pdoEvent.getStatus().equalsIgnoreCase("IN_PROGRESS")) {
                        vehicleSelector.setVisibility(View.GONE);
                        changeEventStatus();
                    } else if (pdoEvent.getStatus().equalsIgnoreCase("CANCELLED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    } else if (pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
                        goTotrips();
                        finish();
                    } else {
                        // The checkbox decides transport type only on INBOUND subtrips. Checked
                        // gives the current user's inbound leg DEALERSHIP_VEHICLE and other
                        // drivers' inbound legs CUSTOMER_VEHICLE. Unchecked swaps the two. Other
                        // subtrips are left unchanged.
                        if (dealerVehChkBox.isChecked()) {
                            for (SubTripLight stl : pdoEvent.getmSubTrips()) {
                                if (stl.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                    if (stl.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                        stl.setTransportType("DEALERSHIP_VEHICLE");
                                    } else {
                                        stl.setTransportType("CUSTOMER_VEHICLE");
                                    }
                                }
                            }
                        } else {
                            for (SubTripLight stl : pdoEvent.getmSubTrips()) {
                                if (stl.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                    if (stl.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                                        stl.setTransportType("CUSTOMER_VEHICLE");
                                    } else {
                                        stl.setTransportType("DEALERSHIP_VEHICLE");
                                    }
                                }
                            }
                        }
                        updateVehicle();
                    }
                } else {
                    // A rejected or failed lookup still moves on to changeEventStatus, skipping
                    // the vehicle update.
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    vehicleSelector.setVisibility(View.GONE);
                    changeEventStatus();
                }

            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                vehicleSelector.setVisibility(View.GONE);
                changeEventStatus();
                Timber.i(t);
            }
        });

    }


    public void checkTripStatus() {
        vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if (response.code() == 200) {
                    // Only COMPLETED, CANCELLED and UNASSIGNED leave the screen. Any other status,
                    // a non-200 reply or a failure changes nothing. Unlike
                    // checkVehicleAvailability, this does not call finish() itself.
                    if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")) {
                        Toast.makeText(PdoMapView.this, R.string.pdo_refreshTrip, Toast.LENGTH_SHORT).show();
                        goTotrips();
                    }
                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {

            }
        });
    }

    public void updateVehicle() {
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        vehiclePickUpDropOffService.updatePdoEvent(pdoEvent.getEventUUID(), pdoEvent).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {

                if (response.code() == 200) {
                    // The flags are checked in a fixed order, and only the first one set is
                    // cleared per successful save. Inspection beats signature, and signature beats
                    // the default trip-state path. On a failed save no flag is cleared, so the
                    // next successful save takes the same branch.
                    if (updateInspection) {
                        updateInspection = false;
                    } else if (updateSignature) {
                        updateSignature = false;
                        signatureView.clearCanvas();
                        if (signatureParent.getVisibility() == View.VISIBLE) {
                            signatureParent.setVisibility(View.GONE);
                            signatureView.clearCanvas();
                            pdo_map_title.setText(mapTitle);
                        }
                    } else {
                        // Default path: the trip state is saved first. Then the location is
                        // refreshed if an address change was pending, otherwise the flow moves on
                        // to the status change.
                        saveTripState();
                        if (updateAddress) {
                            getDeviceLocation();
                            updateAddress = false;
                        } else {
                            vehicleSelector.setVisibility(View.GONE);
                            changeEventStatus();
                        }
                    }
                    pdo_MapProgressBar.setVisibility(View.GONE);
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
                pdo_MapProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }


    /**
     * Expects at least 12 characters and drops the first two, so "+15551234567" becomes "(555)
     * 123-4567". Anything past index 11 is dropped, and a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    public String formatPhoneNumber(String phoneNumber) {
        return "(" + phoneNumber.substring(2, 5) + ") " + phoneNumber.substring(5, 8) + "-" + phoneNumber.substring(8, 12);
    }

    public void callCustomer() {
        List<CharSequence> displayNoList = new ArrayList<>();
        List<CharSequence> backupNoList = new ArrayList<>();

        // A null or empty customer phone list, or a missing or empty text number for the current
        // associate, ends with a toast and no dialog.
        if (matchingCustomer.getCustomer().getPhone() != null) {
            if (matchingCustomer.getCustomer().getPhone().size() == 0) {
                Toast.makeText(PdoMapView.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
            } else if (session.getDealerUser().getDealerAssociate().getTextNumber() != null) {
                if (!session.getDealerUser().getDealerAssociate().getTextNumber().isEmpty()) {
                    for (Phone phnLite : matchingCustomer.getCustomer().getPhone()) {
                        displayNoList.add(formatPhoneNumber(phnLite.getPhoneNumber()));
                        backupNoList.add(phnLite.getPhoneNumber());
                    }
                    // Both arrays are filled in the same order, so the index picked from the
                    // formatted list selects the raw number at the same index in
                    // backupCustPhoneList.
                    custPhoneNumbers = displayNoList.toArray(new CharSequence[displayNoList.size()]);
                    backupCustPhoneList = backupNoList.toArray(new CharSequence[backupNoList.size()]);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
                    builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress bar shown here is hidden by placeCallToCustomer, either
                            // in its callbacks or when there is no network.
                            pdo_MapProgressBar.setVisibility(View.VISIBLE);
                            placeCallToCustomer(Utils.getAdvisorNumber(session), String.valueOf(backupCustPhoneList[which]));
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // Not cancelable, so the dialog closes only through a number or the Cancel
                    // button.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    Toast.makeText(PdoMapView.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PdoMapView.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(PdoMapView.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
        }
    }

    public void placeCallToCustomer(String driverNumber, String customerNumber) {
        if (Utils.isNetworkAvailable(this)) {
            pickupDropOffCallInput = new PickupDropOffCallInput();

            pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
            pickupDropOffCallInput.setCustomerNumber(customerNumber);
            // The driver's own number goes in the advisor field and the chosen customer number in
            // the customer field. Only a non-200 reply is reported; success shows nothing.
            pickupDropOffCallInput.setAdvisorNumber(driverNumber);

            vehiclePickUpDropOffService.callDriverToCustomer(pickupDropOffCallInput).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() != 200) {
                        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }


    public void callDealership() {
        if (Utils.isNetworkAvailable(this)) {
            // With a loaded list, only the first associate whose UUID matches the event's service
            // advisor, ignoring case, is used. No match just hides the progress bar.
            if(advisorListAvailable) {
                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                for (DealerAssociateLiteExtended dAL : dealerAssociateLiteExtended) {
                    if (pdoEvent.getmServiceAdvisorUUID().equalsIgnoreCase(dAL.getDealerAssociateUUID())) {
                        if (dAL.getPhoneNumber() != null && !dAL.getPhoneNumber().isEmpty()) {
                            placeCallToAdvisor(Utils.getAdvisorNumber(session), dAL.getPhoneNumber());
                        } else {
                            Toast.makeText(PdoMapView.this, R.string.pdo_noSaPhoneNumber, Toast.LENGTH_SHORT).show();
                            pdo_MapProgressBar.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                pdo_MapProgressBar.setVisibility(View.GONE);
            }else{
                // Without a loaded list no call is placed here; the lookup is handed to
                // getAdvisorLiteList with the "callAdv" tag.
                getAdvisorLiteList(false,"callAdv");
            }

        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }


    public void placeCallToAdvisor(String driverNumber, String customerNumber) {
        if (Utils.isNetworkAvailable(this)) {

            pickupDropOffCallInput = new PickupDropOffCallInput();
            pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            // The shared call input is reused. The advisor's UUID and phone fill the customer
            // fields, and the driver's number fills the advisor field.
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getmServiceAdvisorUUID());
            pickupDropOffCallInput.setCustomerNumber(customerNumber);
            pickupDropOffCallInput.setAdvisorNumber(driverNumber);

            vehiclePickUpDropOffService.callDriverToAdvisor(pickupDropOffCallInput, pdoEvent.getEventUUID()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        // The driver's own number is the one that rings, so the message names
                        // driverNumber rather than the advisor's.
                        String message = "You will receive a call on the number " + driverNumber + ", shortly.";
                        Toast.makeText(PdoMapView.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * No network check here; placeCallToPdm does it once a matching associate is found.
     */
    public void callPdm() {

        if(advisorListAvailable) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            for (DealerAssociateLiteExtended dAL : dealerAssociateLiteExtended) {
                // Matches the associate who assigned the event. A null or empty phone number gives
                // the same toast. Only the first match is used.
                if (pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(dAL.getDealerAssociateUUID())) {
                    if (dAL.getPhoneNumber() != null) {
                        if (!dAL.getPhoneNumber().isEmpty()) {
                            placeCallToPdm(Utils.getAdvisorNumber(session), dAL.getPhoneNumber());
                        } else {
                            Toast.makeText(PdoMapView.this, R.string.pdo_noPdmNumber, Toast.LENGTH_SHORT).show();
                            pdo_MapProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(PdoMapView.this, R.string.pdo_noPdmNumber, Toast.LENGTH_SHORT).show();
                        pdo_MapProgressBar.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            pdo_MapProgressBar.setVisibility(View.GONE);
        }     else{
            // Without a loaded list the lookup is handed to getAdvisorLiteList with the "callPdm"
            // tag.
            getAdvisorLiteList(false,"callPdm");
        }       
    }

    public void placeCallToPdm(String driverNumber, String customerNumber) {
        if (Utils.isNetworkAvailable(this)) {

            pickupDropOffCallInput = new PickupDropOffCallInput();
            pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
            // The assigning associate's UUID and phone fill the customer fields of the shared call
            // input.
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
            pickupDropOffCallInput.setCustomerNumber(customerNumber);
            pickupDropOffCallInput.setAdvisorNumber(driverNumber);

            vehiclePickUpDropOffService.callDriverToPdm(pickupDropOffCallInput, pdoEvent.getEventUUID()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String message = "You will receive a call on the number " + driverNumber + ", shortly.";
                        Toast.makeText(PdoMapView.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.belmebex.android.pickupDropoff.v3;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallRequest;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteMulitplePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeletePickupDeliveryTripRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DeleteTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerByUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.LoanerVehicleListResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * @Class Name - PdoTripDetailsV3
 * @Use - This Class is used to display details for any Pick Up Drop Off Event Pickup Delivery Trip
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    // UI Components Variables

    // ListView
    // To show list of Linked Trips
    private ListView linkedTripsListView;
    // Text to give information about No Trips linked with this Trip
    private TextView noTripMessage;

    // Checkbox
    // To indicate whether Loaner Vehicle is requested or not
    private CheckBox loanerReqChkBox;

    // Table Rows
    private TableRow customerVehicleRow, driver2Row, serviceAdvisorRow, loanerVehicleRow, loanerSwapRow, licenseInsuranceRow;

    // Progress Bar
    private RelativeLayout pdo_TripDetailsProgressBar;

    // Local Variables
    // To store the Reference of the Current Logged In User
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    // To store the Reference to the Pickup Delivery Trip
    private PickupDeliveryTripEvent pdoEvent;
    /**
     * Each call method overwrites this with a new request before sending.
     */
    private PickupDeliveryCallRequest pickupDropOffCallInput;

    /**
     * This must be injected before any of the request methods run, since every call goes through
     * it.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * There are four parallel slots: row, label, field key and field value. getMiscCustomValues
     * fills them by the same index, and hideMiscRows hides all four rows together.
     */
    private TableRow[] miscRow = new TableRow[4];
    private TextView[] miscText = new TextView[4];
    private String[] miscValues = new String[4], miscCustomValues = new String[4];
    /**
     * This is rebuilt from the event's optional fields each time getMiscCustomValues finds a
     * non-null map.
     */
    private Map<String, String> optionalFields;

    /**
     * When this is false, callAdvisor loads the advisor list instead of placing a call.
     */
    private Boolean advisorListAvailable = false;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;

    /**
     * These are filled asynchronously by getLoanerVehicle and stay null until a matching response
     * arrives.
     */
    private Vehicle selectedLoanerVehicle = null;
    private Vehicle swappedLoanerVehicle = null;

    /**
     * Use to call Service Advisor
     */
    public void callAdvisor(){


        if (advisorListAvailable) {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            for(DealerAssociateLiteExtended assoc: dealerAssociateLiteExtended){
                // The first associate whose UUID matches the trip's advisor, ignoring case, ends
                // the search. A null or empty phone number shows the same toast. When nothing
                // matches, the loop falls through and only hides the progress bar.
                if(pdoEvent.getServiceAdvisorUUID().equalsIgnoreCase(assoc.getDealerAssociateUUID())){
                    if(assoc.getPhoneNumber() != null){
                        if(!assoc.getPhoneNumber().isEmpty()){
                            placeCallToAdvisor(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb),assoc.getPhoneNumber());
                            return;
                        }
                        else{
                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            return;
                        }
                    } else{
                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        } else {
            // The advisor list has not been loaded yet, so the work is handed to
            // getAdvisorLiteList with the "callAdv" tag.
            getAdvisorLiteList(false, "callAdv");
        }


    }


    /**
     * The names are swapped against their roles here: callAdvisor passes the logged-in user's own
     * number as advNumber and the advisor's phone as custNumber. The success toast tells the user
     * they will receive a call on advNumber. The customer UUID field carries the service advisor's
     * UUID. Both response callbacks hide the progress bar that the caller showed.
     */
    public void placeCallToAdvisor(String advNumber, String custNumber){
        pickupDropOffCallInput = new PickupDeliveryCallRequest();
        pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getServiceAdvisorUUID());
        pickupDropOffCallInput.setCustomerNumber(custNumber);
        pickupDropOffCallInput.setAdvisorNumber(advNumber);

        pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

        Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToAdvisorV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<PickupDeliveryCallResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (response.code() == 200 ) {
                    String status = "You will receive a call on the number "+advNumber+", shortly.";
                    Toast.makeText(PdoTripDetailsV3.this, status, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);


            }

        });


    }



    /**
     * This works like placeCallToAdvisor, but the customer UUID is the associate who assigned the
     * trip, and the call goes through the PDM endpoint. Both callbacks hide the progress bar.
     */
    public void placeCallToPdm(String advNumber, String custNumber){
        pickupDropOffCallInput = new PickupDeliveryCallRequest();
        pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
        pickupDropOffCallInput.setCustomerNumber(custNumber);
        pickupDropOffCallInput.setAdvisorNumber(advNumber);

        pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

        Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToPdmV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<PickupDeliveryCallResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if (response.code() == 200 ) {
                    String status = "You will receive a call on the number "+advNumber+", shortly.";
                    Toast.makeText(PdoTripDetailsV3.this, status, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);


          }

            });


    }

    public void getLoanerVehicle(final String uuid, final String type){
        GetLoanerByUUIDRequest loanerUUIDReq = new GetLoanerByUUIDRequest();
        loanerUUIDReq.setUuid(uuid);
        loanerUUIDReq.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        Call<LoanerVehicleListResponse> call = vehiclePickUpDropOffService.getLoanerVehicleV3(loanerUUIDReq);
        call.enqueue(new retrofit2.Callback<LoanerVehicleListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehicleListResponse> call, Response<LoanerVehicleListResponse> response) {
                // Only the first loaner in the response is used. A non-200 code, an empty list or
                // a failure leaves both loaner fields unchanged.
                if(response.code() == 200 && response.body() != null && response.body().getLoanerList() != null && !response.body().getLoanerList().isEmpty()){
                    Vehicle v = new Vehicle();

                    v.setEstimatedMileage(response.body().getLoanerList().get(0).getLatestMileage());
                    v.setVehicleMake(response.body().getLoanerList().get(0).getMake());
                    v.setVehicleModel(response.body().getLoanerList().get(0).getModel());
                    v.setVehicleYear(response.body().getLoanerList().get(0).getYear());
                    v.setVin(response.body().getLoanerList().get(0).getVin());
                    // The type picks the target field: "loaner" or "swapLoaner", ignoring case.
                    // Any other type discards the fetched vehicle.
                    if(type.equalsIgnoreCase("loaner"))
                        selectedLoanerVehicle = v;
                    else if(type.equalsIgnoreCase("swapLoaner"))
                        swappedLoanerVehicle = v;
                }
            }


            @Override
            public void onFailure(Call<LoanerVehicleListResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Used to Customize Date object according to requirement
     *
     * @param date - Date object to be formatted accordingly
     * @param type - type of formatting (e.g. Date or Time)
     * @return - the formatted time or day of month
     */
    public static String getCustomPdoTime(Date date, String type) {
        // Any type other than "time", ignoring case, gives the day of month. Both patterns carry
        // padding. For 2:05 PM on the 7th, "time" gives "02:05PM " with a trailing space in an
        // English locale, and any other type gives " 07" with a leading space.
        return type.equalsIgnoreCase("time") ? new SimpleDateFormat("hh:mma ", Locale.getDefault()).format(date) : new SimpleDateFormat(" dd", Locale.getDefault()).format(date);
    }

    /**
     * Shows the rows that belong to the given ride type
     *
     * @param rideType
     * @return - display text for the ride type
     */
    public String renderRideTypeText(String rideType){
        // Each ride type sets the visibility of every detail row it uses. The vehicle ride types
        // and LOANER_SWAP leave the linked-trips list and the no-trip message as they already
        // were.
        switch (rideType){
            case "PICKUP_CUSTOMER":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.GONE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
                hideMiscRows();
                return "Pickup Customer";
            case "DROPOFF_CUSTOMER":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.GONE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
                hideMiscRows();
                return "Dropoff Customer";
            case "PICKUP_VEHICLE":
                loanerSwapRow.setVisibility(View.GONE);
                customerVehicleRow.setVisibility(View.VISIBLE);
                driver2Row.setVisibility(View.VISIBLE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                hideMiscRows();
                return "Pickup Vehicle";
            case "DROPOFF_VEHICLE":
                customerVehicleRow.setVisibility(View.VISIBLE);
                driver2Row.setVisibility(View.VISIBLE);
                loanerSwapRow.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                hideMiscRows();
                return "Dropoff Vehicle";

            case "LOANER_SWAP":
                customerVehicleRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerSwapRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.GONE);
                loanerReqChkBox.setEnabled(false);
                serviceAdvisorRow.setVisibility(View.VISIBLE);
                hideMiscRows();
                return "Loaner Swap";

            // This is the only ride type that fills the misc rows instead of hiding them.
            case "MISCELLANEOUS":
                customerVehicleRow.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);

                getMiscCustomValues();
                // With no customer on the event, the loaner checkbox is disabled and the advisor
                // row hidden. Otherwise the advisor row keeps its previous visibility.
                if(pdoEvent.getCustomerUUID() == null) {
                    loanerReqChkBox.setEnabled(false);
                    serviceAdvisorRow.setVisibility(View.GONE);
                }
                return "Miscellaneous";
            // Unknown ride types return a generic label and change no row visibility.
            default: return getResources().getString(R.string.pdo_rideType);
        }
    }

    /**
     * Optional fields take the misc rows in map key order, one per row, starting at index zero. A
     * null value is shown and stored as an empty string. optionalFields is replaced only when the
     * event has an optional-field map.
     */
    public void getMiscCustomValues(){
        if(pdoEvent.getOptionalFields() != null) {
            optionalFields = new HashMap<>();
            if (pdoEvent.getOptionalFields().size() > 0) {
                int ind = 0;
                for (String key : pdoEvent.getOptionalFields().keySet()) {
                    miscText[ind].setText(key + ": " + (pdoEvent.getOptionalFields().get(key) != null ? pdoEvent.getOptionalFields().get(key) : ""));
                    miscRow[ind].setVisibility(View.VISIBLE);
                    miscValues[ind] = key;
                    miscCustomValues[ind] = pdoEvent.getOptionalFields().get(key) != null ? pdoEvent.getOptionalFields().get(key) : "";
                    optionalFields.put(miscValues[ind], miscCustomValues[ind]);
                    ind++;
                }
            }
        }
    }

    public void hideMiscRows(){
        miscRow[0].setVisibility(View.GONE);
        miscRow[1].setVisibility(View.GONE);
        miscRow[2].setVisibility(View.GONE);
        miscRow[3].setVisibility(View.GONE);
    }

    /**
     * Fetches the current state of the trip and deletes it if it may be cancelled
     *
     */
    public void checkDeleteStatus(){
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffEventsResponse> call = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
        call.enqueue(new retrofit2.Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if(response.code() == 200) {
                    // The cancel decision uses only the first event in the returned list.
                    if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED")) {
                        PickUpDropOffEvent event = response.body().getEventList().get(0);
                        String uuid = dealerAssociateLiteMobileDb.getUuid();
                        // Null UUIDs become empty strings so that equalsIgnoreCase can be called
                        // on every role.
                        String creatorUUID = (event.getAssignedByDealerAssociateUUID() != null ? event.getAssignedByDealerAssociateUUID() : "");
                        String advisorUUID = (event.getmServiceAdvisorUUID() != null ? event.getmServiceAdvisorUUID() : "");
                        String driver1UUID = (event.getDealerAssociateUUID() != null ? event.getDealerAssociateUUID() : "");
                        String driver2UUID = (event.getmSecondaryDriverUUID() != null ? event.getmSecondaryDriverUUID() : "");


                        // An ASSIGNED trip may be cancelled only by its creator, its service
                        // advisor, or its primary or secondary driver. deleteTrip then applies its
                        // own access check as well.
                        if ((creatorUUID.equalsIgnoreCase(uuid))  ||  (advisorUUID.equalsIgnoreCase(uuid)) || (driver1UUID.equalsIgnoreCase(uuid)) || (driver2UUID.equalsIgnoreCase(uuid))){
                            deleteTrip();
                        } else {
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")){
                        // An UNASSIGNED trip skips the role check and goes straight to deleteTrip.
                        // The progress bar stays visible until deleteTrip hides it.
                        deleteTrip();
                    } else if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_tripCompletedCanNotCancel, Toast.LENGTH_SHORT).show();
                    } else{
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_TripProgressCancelError, Toast.LENGTH_SHORT).show();
                    }

                } else{
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Every path here ends by hiding the progress bar, which checkDeleteStatus leaves visible.
     */
    public void deleteTrip(){
        if(Utils.isNetworkAvailable(this)){
            if(checkCreateTripAccess()){
                DeletePickupDeliveryTripRequest deletePickupDeliveryRequest = new DeletePickupDeliveryTripRequest();
                deletePickupDeliveryRequest.setTripUUUID(pdoEvent.getEventUUID());
                // The delete endpoint takes a list, so this single trip is wrapped as a
                // one-element request.
                DeleteMulitplePickupDeliveryTripRequest deleteMulitplePickupDeliveryRequest = new DeleteMulitplePickupDeliveryTripRequest();
                List<DeletePickupDeliveryTripRequest> deletePickupDeliveryRequestsList = new ArrayList<>();
                deletePickupDeliveryRequestsList.add(deletePickupDeliveryRequest);
                deleteMulitplePickupDeliveryRequest.setDeletePickupDeliveryTripRequests(deletePickupDeliveryRequestsList);
                List<String> departmentUUIDList = new ArrayList<>();
                // Only the user's current department is sent, whereas the other requests send the
                // full list from getDepartmentUUIDList.
                departmentUUIDList.add(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
                deleteMulitplePickupDeliveryRequest.setDealerDepartmentUUIDList(departmentUUIDList);
                vehiclePickUpDropOffService.deleteTripV3(deleteMulitplePickupDeliveryRequest)
                        .enqueue(new retrofit2.Callback<DeleteTripResponse>() {
                            @Override
                            public void onResponse(Call<DeleteTripResponse> call, Response<DeleteTripResponse> response) {
                                if(response.code() == 200){
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    boolean tripCancelStatus = response.body().getStatus();
                                    // When the server answers 200 with a false status, no message
                                    // is shown and the screen stays open. Only a true status
                                    // closes it.
                                    if(tripCancelStatus){
                                        Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_cancelEvent, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }else{
                                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DeleteTripResponse> call, Throwable t) {
                                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                Timber.i(t);

                            }
                        });
            }else{
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(this,R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        }


    }

    /**
     * The first name gets a trailing space only when it is non-empty. For example, "Sam" and "Roy"
     * give "Sam Roy", "Sam" with a null last name gives "Sam " and a null first name with "Roy"
     * gives "Roy". The no-customer label is used only when both names are null, so two empty names
     * give an empty string.
     */
    public String getCustomerName(){
        String customerName = (pdoEvent.getCustomerFirstName() != null ? (pdoEvent.getCustomerFirstName().isEmpty() ? "" : pdoEvent.getCustomerFirstName()+" ") : "");
        customerName = (pdoEvent.getCustomerLastName() != null ? customerName+(pdoEvent.getCustomerLastName().isEmpty() ? "" : pdoEvent.getCustomerLastName()) : customerName);
        if(pdoEvent.getCustomerFirstName() == null && pdoEvent.getCustomerLastName() == null)
            customerName = getResources().getString(R.string.pdo_noCustomerLabel);
        return customerName;
    }

}

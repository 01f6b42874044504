package com.belmebex.android.pickupDropoff;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.customView.LinkedTripsListAdapter;
import com.belmebex.android.model.LoanerVehiclesListResponse;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoTripDetails extends AppCompatActivity implements
        TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    private TextView originText;
    private TextView destinationText;
    private TextView dateTimeText;
    private TextView mustLeaveByText;
    private TextView customerVehicleText;
    private TextView loanerVehicleText;
    private TextView loanerSwapTextView1;
    private TextView loanerSwapTextView2;
    private TextView serviceAdvisorText;
    private TextView driver1Text;
    private TextView driver2Text;
    private TextView rideTypeText;
    private TableRow customerVehicleRow;
    private TableRow loanerVehicleRow;
    private TableRow loanerSwapRow;
    private TableRow driver2Row;
    private TableRow serviceAdvisorRow;
    private TableRow licenseInsuranceRow;
    private ImageView driver2icon;
    private CheckBox loanerReqChkBox;
    private CheckBox licenseChkBox;
    private CheckBox insuranceChkBox;
    private Date dates;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private Calendar cal;
    private Calendar date;
    private String primaryDriverName;
    private String secondaryDriverName;
    private Session session;
    private PickUpDropOffEvent pdoEvent;
    private List<SubTripLight> subTripLights;
    private LinkedTripsListAdapter linkedTripsListAdapter;
    private TextView noTripMessage;
    private RelativeLayout pdo_TripDetailsProgressBar;
    private TableRow[] miscRow=new TableRow[4];
    private TextView[] miscText=new TextView[4];
    private String[] miscValues=new String[4];
    private String[]miscCustomValues=new String[4];
    private Map<String, String> optionalFields;
    private ListView linkedTripsListView;
    private Boolean loanerSelected = false;
    private Boolean loanerRequired = false;
    private Boolean driver2Selected = false;
    private Boolean dateTimeSelected = false;
    private Boolean originSelected = false;
    private Boolean destinationSelected = false;
    private String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private Vehicle selectedCustomerVehicle = null;
    private Vehicle selectedLoanerVehicle = null;
    private Vehicle swappedLoanerVehicle = null;

    public void renderDetails()
    {
        primaryDriverName=getResources().getString(R.string.pdo_driver1);
        secondaryDriverName=getResources().getString(R.string.pdo_driver2);
        // This must run before the fields below. renderRideTypeText sets which rows are visible
        // and re-enables loanerReqChkBox, and the secondary-driver check further down relies on
        // disabling it afterwards.
        rideTypeText.setText(renderRideTypeText(pdoEvent.getRideType()));
        rideTypeText.setTypeface(null, Typeface.NORMAL);

        cal= Calendar.getInstance();
        dates= DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
        if(pdoEvent.getMustStartBy()!=null){
            dates= DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
            cal.setTime(dates);
            // Displayed as the time part, then the month abbreviation, then the day part.
            // Calendar.MONTH is zero-based, so January (0) maps to "Jan".
            mustLeaveByText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        }
        dates= DateUtils.getLocalDateFromISODate(pdoEvent.getStartTime());

        cal.setTime(dates);
        // date refers to the same Calendar object as cal, not a copy, so a later setTime on cal
        // moves date as well.
        date = cal;
        dateTimeText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        dateTimeSelected=true;
        dateTimeText.setTypeface(null, Typeface.NORMAL);

        if(pdoEvent.getoriginAddress()!=null&&!pdoEvent.getoriginAddress().isEmpty()){
            originSelected=true;
            originText.setText(pdoEvent.getoriginAddress());
            originText.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getdestinationAddress()!=null&&!pdoEvent.getdestinationAddress().isEmpty()){
            destinationText.setText(pdoEvent.getdestinationAddress());
            destinationText.setTypeface(null, Typeface.NORMAL);
            destinationSelected=true;
        }

        if(pdoEvent.getVehicleIdentifiers()!=null){
            selectedCustomerVehicle =pdoEvent.getVehicleIdentifiers();
            // Year, make and model are each followed by a space only when present. The VIN is
            // appended straight after the model with no separator, and missing parts contribute
            // "".
            customerVehicleText.setText((pdoEvent.getVehicleIdentifiers().getVehicleYear()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleYear()+" ")+
                    (pdoEvent.getVehicleIdentifiers().getVehicleMake()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleMake()+" ")+
                    (pdoEvent.getVehicleIdentifiers().getVehicleModel()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleModel()+"")+
                    (pdoEvent.getVehicleIdentifiers().getVin()==null?"":pdoEvent.getVehicleIdentifiers().getVin()));
            customerVehicleText.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getmLoanerDescription()!=null&&!pdoEvent.getmLoanerDescription().isEmpty()){
            loanerSelected = true;
            loanerVehicleText.setText(pdoEvent.getmLoanerDescription());
            loanerSwapTextView1.setText(pdoEvent.getmLoanerDescription());
            loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
            loanerVehicleText.setTypeface(null, Typeface.NORMAL);
        }
        // The UUIDs are resolved to full vehicle records in the background. The descriptions above
        // are what the user sees meanwhile.
        if(pdoEvent.getloanerVehicleUuid()!=null){
            getLoanerVehicle(pdoEvent.getloanerVehicleUuid(),"loaner");
        }
        if(pdoEvent.getmSwappedLoanerVehicleUuid()!=null){
            getLoanerVehicle(pdoEvent.getmSwappedLoanerVehicleUuid(),"SwapLoaner");
        }
        if(pdoEvent.getSwappedLoanerDescription()!=null){
            loanerSwapTextView2.setText(pdoEvent.getSwappedLoanerDescription());
            loanerSwapTextView2.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getServiceAdvisorName()!=null&&!pdoEvent.getServiceAdvisorName().isEmpty()){
            serviceAdvisorText.setText(pdoEvent.getServiceAdvisorName());
            serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
        }

        // The name starts as the placeholder from resources and is replaced only when a first name
        // is present. For example, "Ana" and "Lee" become "Ana Lee", and "" and "Lee" become
        // "Lee".
        if(pdoEvent.getDealerAssociateFirstName()!=null)
            primaryDriverName=(pdoEvent.getDealerAssociateFirstName().isEmpty()?"":pdoEvent.getDealerAssociateFirstName()+" ");

        if(pdoEvent.getDealerAssociateLastName()!=null)
            primaryDriverName=primaryDriverName+(pdoEvent.getDealerAssociateLastName().isEmpty()?"":pdoEvent.getDealerAssociateLastName());

        // The secondary driver's name follows the same rule as the primary driver's, starting from
        // its own placeholder.
        if(pdoEvent.getmSecondaryDriverFirstName()!=null)
            secondaryDriverName=(pdoEvent.getmSecondaryDriverFirstName().isEmpty()?"":pdoEvent.getmSecondaryDriverFirstName()+" ");

        if(pdoEvent.getmSecondaryDriverLastName()!=null)
            secondaryDriverName=secondaryDriverName+(pdoEvent.getmSecondaryDriverLastName().isEmpty()?"":pdoEvent.getmSecondaryDriverLastName());

        driver1Text.setText(primaryDriverName);
        driver1Text.setTypeface(null, Typeface.NORMAL);
        driver2Text.setText(secondaryDriverName);
        driver2Text.setTypeface(null, Typeface.NORMAL);

        // A second driver excludes a loaner. The loaner box is cleared and locked, and the
        // placeholder label switches from loaner to dealer vehicle.
        if(pdoEvent.getmSecondaryDriverUUID()!=null&&!pdoEvent.getmSecondaryDriverUUID().isEmpty()){
            loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
            loanerReqChkBox.setChecked(false);
            // The label is swapped only while it still shows the placeholder, so a real loaner
            // description set above is kept.
            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
            driver2Selected=true;
            loanerReqChkBox.setEnabled(false);

        }
        // A required loaner greys out the second-driver row, which mirrors the check above.
        if(pdoEvent.isloanerVehicleRequired()) {
            loanerReqChkBox.setChecked(true);
            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
            loanerRequired=true;
            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));
        }

        if(pdoEvent.iscustomerDlVerified()) {
            licenseChkBox.setChecked(true);
        }
        if(pdoEvent.iscustomerInsuranceVerified()) {
            insuranceChkBox.setChecked(true);
        }


    }

   /**
    * The lookup is asynchronous. selectedLoanerVehicle or swappedLoanerVehicle is filled in some
    * time after renderDetails has returned. When the response is not 200 or the list is empty, the
    * fields keep their earlier values.
    */
   public void getLoanerVehicle(String uuid, final String string){

        vehiclePickUpDropOffService.getLoanerVehicle(uuid).enqueue(new Callback<LoanerVehiclesListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehiclesListResponse> call, Response<LoanerVehiclesListResponse> response) {

                if(response.code()==200&&response.body()!= null&&response.body().getLoanerList()!=null&&!response.body().getLoanerList().isEmpty())
                {
                    Vehicle tempLoanerVehicle=new Vehicle();
                    tempLoanerVehicle.setEstimatedMileage(response.body().getLoanerList().get(0).getLatestMileage());
                    tempLoanerVehicle.setVehicleMake(response.body().getLoanerList().get(0).getMake());
                    tempLoanerVehicle.setVehicleModel(response.body().getLoanerList().get(0).getModel());
                    tempLoanerVehicle.setVehicleYear(response.body().getLoanerList().get(0).getYear());
                    tempLoanerVehicle.setVin(response.body().getLoanerList().get(0).getVin());

                    // The tag is compared case-insensitively, so the caller's "SwapLoaner" matches
                    // "swapLoaner". Only the first vehicle in the list is used.
                    if(string.equalsIgnoreCase("loaner"))selectedLoanerVehicle=tempLoanerVehicle;
                    else if(string.equalsIgnoreCase("swapLoaner"))swappedLoanerVehicle=tempLoanerVehicle;
                }
            }


            @Override
            public void onFailure(Call<LoanerVehiclesListResponse> call, Throwable t) {
                // A failure is only logged; no field is changed and nothing is shown to the user.
                Timber.i(t);

            }
        });

    }

    /**
     * Linked trips are built only when both a primary and a secondary driver are set. The inbound
     * sub-trip driven by the logged-in associate is preferred, and only that one is taken. If no
     * such trip exists, every inbound sub-trip is listed.
     */
    public void prepareLinkedTrips(){
        try {
            if(pdoEvent.getmSecondaryDriverUUID()!=null&& pdoEvent.getDealerAssociateUUID()!=null){
                if(pdoEvent.getmSubTrips()!=null) {
                    for (SubTripLight sub : pdoEvent.getmSubTrips()) {
                        if (sub.getSubRideType().equalsIgnoreCase("INBOUND") && session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(sub.getmDriverUUID())) {
                            subTripLights.add(sub);
                            break;
                        }
                    }
                    if (subTripLights.size() == 0) {
                        for (SubTripLight sub : pdoEvent.getmSubTrips()) {
                            if (sub.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                subTripLights.add(sub);
                            }

                        }
                    }
                }
                // delete all existing sub trips if there is any present
                else{
                    subTripLights.clear();
                }
            }
            else {
                subTripLights.clear();
            }
        }catch(NullPointerException npe)
        {
            npe.printStackTrace();
        }
        return;
    }

    public void renderLinkedList(PickUpDropOffEvent pickUpDropOffEvents){
        // A fresh list is made on every call, so trips from an earlier render are never carried
        // over.
        subTripLights = new ArrayList<>();
        subTripLights.clear();
        prepareLinkedTrips();
        linkedTripsListAdapter = (LinkedTripsListAdapter) linkedTripsListView.getAdapter();
        // The existing adapter is reused and refreshed; a new one is created only on the first
        // render that has trips.
        if(linkedTripsListAdapter == null){
            if (subTripLights.size()!=0){
                linkedTripsListAdapter = new LinkedTripsListAdapter(PdoTripDetails.this);
                linkedTripsListAdapter.setLinkedTrips(subTripLights);
                linkedTripsListAdapter.setPickUpDropOffEvents(pdoEvent);
                linkedTripsListView.setAdapter(linkedTripsListAdapter);
                noTripMessage.setVisibility(View.GONE);
            }
            else{
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
            }
        }
        else{
            if(subTripLights.size()!=0){
                linkedTripsListAdapter.setLinkedTrips(subTripLights);
                linkedTripsListAdapter.setPickUpDropOffEvents(pdoEvent);
                linkedTripsListAdapter.notifyDataSetChanged();
                noTripMessage.setVisibility(View.GONE);
            }
            else{
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * This has side effects: it sets which rows are visible for the ride type as well as returning
     * the label. A null ride type throws in the switch.
     */
    public String renderRideTypeText(String rideType){
        switch(rideType){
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
                renderLinkedList(pdoEvent);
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
                renderLinkedList(pdoEvent);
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
                renderLinkedList(pdoEvent);

                return "Loaner Swap";
            case "MISCELLANEOUS":
                customerVehicleRow.setVisibility(View.GONE);
                loanerSwapRow.setVisibility(View.GONE);
                driver2Row.setVisibility(View.GONE);
                licenseInsuranceRow.setVisibility(View.VISIBLE);
                loanerVehicleRow.setVisibility(View.VISIBLE);
                loanerReqChkBox.setEnabled(true);
                linkedTripsListView.setVisibility(View.GONE);
                noTripMessage.setVisibility(View.VISIBLE);
                // MISCELLANEOUS is the only case that shows the misc rows instead of hiding them.
                // They are filled from the event's optional fields.
                getMiscCustomValues();
                // A miscellaneous trip with no customer has no loaner to request and no service
                // advisor to show.
                if(pdoEvent.getCustomerUUID()==null){
                    loanerReqChkBox.setEnabled(false);
                    serviceAdvisorRow.setVisibility(View.GONE);
                }
                return "Miscellaneous";

            default:
                // For an unknown ride type, the row visibility is left as it was and the default
                // label from resources is shown.
                return getResources().getString(R.string.pdo_rideType);
        }
    }


    /**
     * There are four slots, matching the four-element misc arrays. Rows are filled in the map's
     * key iteration order, so each field's position depends on that order.
     */
    public void getMiscCustomValues(){
        if(pdoEvent.getmOptionalFields()!=null){
            optionalFields=new HashMap<String, String>();
            if(pdoEvent.getmOptionalFields().size()>0) {
                int flag=0;
                for (String key : pdoEvent.getmOptionalFields().keySet()) {
                    // Each row reads "key: value", for example "PO: 1234". A null value is shown
                    // as an empty string after the colon.
                    miscText[flag].setText(key+": "+(pdoEvent.getmOptionalFields().get(key)!=null?pdoEvent.getmOptionalFields().get(key):""));
                    miscRow[flag].setVisibility(View.VISIBLE);
                    miscValues[flag]=key;
                    // null values may come in JSON as value of a key
                    miscCustomValues[flag]=(pdoEvent.getmOptionalFields().get(key)!=null?pdoEvent.getmOptionalFields().get(key):"");
                    // optionalFields is rebuilt from scratch on each call, so it holds only the
                    // current event's keys.
                    optionalFields.put(miscValues[flag], miscCustomValues[flag]);
                    flag=flag+1;
                }
            }
        }
    }


    /**
     * These are the same four rows as the length of miscRow.
     */
    public void hideMiscRows(){
        miscRow[0].setVisibility(View.GONE);
        miscRow[1].setVisibility(View.GONE);
        miscRow[2].setVisibility(View.GONE);
        miscRow[3].setVisibility(View.GONE);
    }

    public void checkDeleteStatus(){
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        Call<VehiclePickUpDropOffEventsResponse> fetchPdoEventCall = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());

        fetchPdoEventCall.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
                if(response.code()==HttpURLConnection.HTTP_OK){
                    // The status comes from a fresh fetch, not from pdoEvent, so the decision uses
                    // the server's current state. Only the first event in the returned list is
                    // checked.
                    if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED")) {

                        PickUpDropOffEvent pickUpDropOffEvent = response.body().getEventList().get(0);
                        String loginUserAssociateUuid = "";
                        String assignedByDealerUuid = "";
                        String advisorUuid = "";
                        String driver1Uuid = "";
                        String driver2Uuid = "";
                        if (session!= null) {
                            loginUserAssociateUuid = session.getDealerUser().getDealerAssociate().getUuid();
                        }

                        assignedByDealerUuid = pickUpDropOffEvent.getAssignedByDealerAssociateUUID()!=null? pickUpDropOffEvent.getAssignedByDealerAssociateUUID():"";
                        advisorUuid = pickUpDropOffEvent.getmServiceAdvisorUUID()!=null?pickUpDropOffEvent.getmServiceAdvisorUUID():"";
                        driver1Uuid = pickUpDropOffEvent.getDealerAssociateUUID()!=null?pickUpDropOffEvent.getDealerAssociateUUID():"";
                        driver2Uuid = pickUpDropOffEvent.getmSecondaryDriverUUID()!=null?pickUpDropOffEvent.getmSecondaryDriverUUID():"";



                        // When the trip is ASSIGNED, only the associate who assigned it, its
                        // service advisor, or either of its drivers may cancel it. Missing UUIDs
                        // are turned into "" so they cannot match a logged-in associate's UUID
                        // that is not empty.
                        if (!assignedByDealerUuid.equalsIgnoreCase(loginUserAssociateUuid) && !advisorUuid.equalsIgnoreCase(loginUserAssociateUuid) && !driver1Uuid.equalsIgnoreCase(loginUserAssociateUuid) && !driver2Uuid.equalsIgnoreCase(loginUserAssociateUuid)) {
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                            Toast.makeText(PdoTripDetails.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
                        }else {
                            // The progress bar stays visible on every path that calls deleteTrip.
                            // It is hidden only on the paths that refuse or fail.
                            deleteTrip();
                        }
                    }else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED")){
                        // An unassigned trip has no owner to check, so it is deleted without the
                        // access test.
                        deleteTrip();
                    }else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED")){
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetails.this,R.string.pdo_tripCompletedCanNotCancel,Toast.LENGTH_SHORT).show();
                    }else {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetails.this,R.string.pdo_TripProgressCancelError,Toast.LENGTH_SHORT).show();
                    }
                }else {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }
}

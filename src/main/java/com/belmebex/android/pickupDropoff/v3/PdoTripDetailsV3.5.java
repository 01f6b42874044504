package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerWithVehiclesResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.DriverUser;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetDriverListRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetDriverListResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for editing a pickup/dropoff trip: drivers, customer vehicle, loaner and locations.
 * Choices are written straight into pdoEvent.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    
    private PickupDeliveryTripEvent pdoEvent;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private MatchingCustomer matchingCustomer;

    /**
     * These request codes must stay distinct so each activity result can be traced to the request
     * that started it.
     */
    private int PLACE_PICKER_REQUEST_ORIGIN = 1;
    private int PLACE_PICKER_REQUEST_DEST = 2;
    private int ADD_CUST_VEHICLE_REQ=7;
    /**
     * Stays true until the first customer fetch succeeds. While it is true, fetches run without a
     * spinner, picker or error toast.
     */
    private Boolean firstCall=true;
    private Boolean loanerRequired=false;
    /**
     * True only while a secondary driver is set. It is cleared when the secondary slot is reset.
     */
    private Boolean driver2Selected=false;
    private Boolean driverListAvailable=false;
    private List<DriverUser> driverList;
    private List<DriverUser> driver1NewBackupList;
    private List<DriverUser> driver2newBackupList;
    private Vehicle selectedCustomerVehicle=null;
    
    private RelativeLayout pdo_TripDetailsProgressBar;
    private TextView driver1Text;
    private TextView driver2Text;
    private ImageView driver2icon;
    private TextView customerVehicleText;
    private TextView loanerVehicleText;
    private CheckBox loanerReqChkBox;
    
    /**
     * Kept as fields because the dialog click handlers read the tapped label from them after the
     * builder returns.
     */
    private CharSequence[] driver1;
    private CharSequence[] driver2;
    private CharSequence[] custvehicles;
    
    /**
     * Loads the drivers for the associate's departments. On a non-first call, also opens the
     * picker for listType.
     */
    public void getDriverList(final boolean firstCall, final String listType) {
        
        if(!firstCall){pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);}
        
        GetDriverListRequest driverListRequest = new GetDriverListRequest();
        driverListRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        Call<GetDriverListResponse> fetchDriverListCall = vehiclePickUpDropOffService.fetchDriverListV3(driverListRequest);
        fetchDriverListCall.enqueue(new Callback<GetDriverListResponse>() {
            @Override
            public void onResponse(Call<GetDriverListResponse> call, Response<GetDriverListResponse> response) {
                // The first call only caches the list in the background. Later calls show the
                // progress bar and open the picker for the requested slot.
                if(response.code()==200){
                    
                    //Success
                    driverList = new ArrayList<DriverUser>();
                    driverList =(response.body()).getDriverUserList();
                    driverListAvailable=true;
                    
                    // This `firstCall` is the method parameter, not the activity field of the same
                    // name.
                    if(!firstCall){
                        if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))){
                            prepareDriverList(getResources().getString(R.string.pdo_driver1));
                        }else if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))){
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        }
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }
                }else{
                    // A failed refresh raises no message once an earlier call has loaded a list.
                    if(!driverListAvailable){
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        if(!firstCall){
                            Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDriverListResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(!firstCall){
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });

    }
    
    /**
     * Builds and shows the picker for one driver slot, leaving out whoever holds the other slot.
     */
    public void prepareDriverList(final String listType) {
        List<CharSequence> listDriver1 = new ArrayList<>();
        List<CharSequence> listDriver2 = new ArrayList<>();
        
        String title="";
        
        // The backup lists are rebuilt in step with the dialog arrays, so a tapped index `which`
        // points to the same driver in both.
        driver1NewBackupList=new ArrayList<>();
        driver2newBackupList=new ArrayList<>();
        
        if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))){
            title=getResources().getString(R.string.pdo_chooseDriver1Label);
        }else if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))){
            title=getResources().getString(R.string.pdo_chooseDriver2Label);
        }
        // An entry that throws NullPointerException is logged and skipped. The remaining drivers
        // are still listed.
        for (DriverUser driverUser:driverList){
            try{
                String name = driverUser.getFirstName()+" "+driverUser.getLastName();
                
                // A driver already named in the other slot is left out, so one person can't be
                // both primary and secondary. The match is a case-insensitive comparison against
                // the displayed name text.
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)) && !name.equalsIgnoreCase(driver2Text.getText().toString())){
                    driver1NewBackupList.add(driverUser);
                    listDriver1.add(name);
                }
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)) && !name.equalsIgnoreCase(driver1Text.getText().toString())){
                    driver2newBackupList.add(driverUser);
                    listDriver2.add(name);
                }
                
            }catch (NullPointerException npe){
                Timber.i(npe);
            }
        }
        // An empty list gets one placeholder row. Tapping it gives which = 0, which is not less
        // than the backup list size of 0, so the click handler resets the slot instead of indexing
        // a driver.
        if(listDriver1.size()==0){listDriver1.add(getResources().getString(R.string.pdo_noDriversAvailable));}
        if(listDriver2.size()==0){listDriver2.add(getResources().getString(R.string.pdo_noDriversAvailable));}

        driver1 = listDriver1.toArray(new CharSequence[listDriver1.size()]);
        driver2 = listDriver2.toArray(new CharSequence[listDriver2.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
        builder.setTitle(title);

        if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))){
            
            builder.setItems(driver1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    driver1Text.setText(driver1[which]);
                    // The "no drivers available" placeholder has no matching driver
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))
                            || which >= driver1NewBackupList.size()) {
                        

                        driver1Text.setText(getResources().getString(R.string.pdo_driver1));
                        pdoEvent.setPrimaryDriverUUID(null);
                        pdoEvent.setPrimaryDriverFirstName(null);
                        pdoEvent.setPrimaryDriverLastName(null);


                        driver1Text.setTypeface(null, Typeface.ITALIC);
                        checkStartBtnState();

                    } else {

                        driver1Text.setTypeface(null, Typeface.NORMAL);
                        // The driver UUID is looked up for this event's dealer.
                        pdoEvent.setPrimaryDriverUUID(driver1NewBackupList.get(which).getDriverUUID(pdoEvent.getDealerUUID()));
                        pdoEvent.setPrimaryDriverFirstName(driver1NewBackupList.get(which).getFirstName());
                        pdoEvent.setPrimaryDriverLastName(driver1NewBackupList.get(which).getLastName());
                        checkStartBtnState();
                    }
                }
            });
        }else if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))){
            
            builder.setItems(driver2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    driver2Text.setText(driver2[which]);
                    // The "no drivers available" placeholder has no matching driver
                    if (driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))
                            || which >= driver2newBackupList.size()){
                        

                        driver2Text.setText(getResources().getString(R.string.pdo_driver2));
                        pdoEvent.setSecondaryDriverUUID(null);
                        pdoEvent.setSecondaryDriverFirstName(null);
                        pdoEvent.setSecondaryDriverLastName(null);

                        driver2Text.setTypeface(null, Typeface.ITALIC);
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                        driver2Selected=false;

                        checkStartBtnState();

                    }else{
                        pdoEvent.setSecondaryDriverUUID(driver2newBackupList.get(which).getDriverUUID(pdoEvent.getDealerUUID()));
                        pdoEvent.setSecondaryDriverFirstName(driver2newBackupList.get(which).getFirstName());
                        pdoEvent.setSecondaryDriverLastName(driver2newBackupList.get(which).getLastName());
                        driver2Text.setTypeface(null, Typeface.NORMAL);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        driver2Selected=true;
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));

                        // Choosing a second driver switches off the loaner requirement. The box is
                        // unchecked, the event is updated and the user is told through the modal.
                        if(loanerRequired){
                            loanerRequired=false;
                            loanerReqChkBox.setChecked(false);
                            // The loaner text is replaced only while it still shows the loaner
                            // prompt. A vehicle that was already chosen stays displayed.
                            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                            }
                            pdoEvent.setLoanerVehicleRequired(loanerRequired);

                            showloaner2DriverModalMessage();
                        }

                        checkStartBtnState();
                    }
                }
            });
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog can't be dismissed by tapping outside it. Only Cancel or an item closes it.
        builder.setCancelable(false);
        builder.show();
    }
    
    /**
     * Lists the customer's vehicles after an "add vehicle" entry. With no customer or no vehicles,
     * only that entry is shown.
     */
    public void showCustomerVehicle() {
        List<CharSequence> vehicleList = new ArrayList<>();
        vehicleList.add(getResources().getString(R.string.pdo_addVehicleLabel));

        if(matchingCustomer!=null && matchingCustomer.getVehicles()!=null && matchingCustomer.getVehicles().size()>0){
            for (Vehicle v : matchingCustomer.getVehicles()) {
                String vehiclestr = v.getVehicleYear() + " " + v.getVehicleMake() + " " + v.getVehicleModel();
                vehicleList.add(vehiclestr);
            }
        }
        custvehicles = vehicleList.toArray(new CharSequence[vehicleList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
        builder.setTitle(getResources().getString(R.string.pdo_pickVehicleLabel));

        builder.setItems(custvehicles, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    
                    addCustomerVehicle();
                    
                }else {
                    customerVehicleText.setText(String.valueOf(custvehicles[which]));
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                    // Index 0 of the dialog is the "add vehicle" entry, so item `which` maps to
                    // vehicle `which - 1`. For example, tapping the third row (which = 2) selects
                    // getVehicles().get(1).
                    selectedCustomerVehicle = matchingCustomer.getVehicles().get(which - 1);
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    checkStartBtnState();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Fetches the trip's customer and their vehicles.
     */
    public void fetchCustomer() {

        if(!firstCall){pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);}

        // The session ID is sent with a "kid=" prefix.
        Call<CustomerWithVehiclesResponse> customerWithVeh = multiDealerCustomServices.getPdoCustomerWithVehicles("kid=" + dealerAssociateLiteMobileDb.getSessionID(), pdoEvent.getCustomerUUID());
        customerWithVeh.enqueue(new Callback<CustomerWithVehiclesResponse>() {
            @Override
            public void onResponse(Call<CustomerWithVehiclesResponse> call, Response<CustomerWithVehiclesResponse> response) {
                if(!firstCall){pdo_TripDetailsProgressBar.setVisibility(View.GONE);}
                if(response.code()==200){
                    //Success
                    if(response.body()!=null) {
                        matchingCustomer =response.body().getCustomerWithVehicles();
                        
                        // The first successful fetch only caches the customer. Later fetches open
                        // the vehicle picker with fresh data.
                        if(!firstCall) {
                            showCustomerVehicle();
                        }
                        
                        firstCall=false;
                        
                    }else{
                        if(!firstCall) {
                            Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            firstCall=false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerWithVehiclesResponse> call, Throwable t) {
                if(!firstCall) {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    firstCall=false;
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });

    }

    /**
     * Opens VIN scanning to add a vehicle for this customer. The result comes back under
     * ADD_CUST_VEHICLE_REQ.
     */
    public void addCustomerVehicle(){

        if ("com.connect.android.app".contains("com.connect.android.app")) {

            Intent intent = new Intent(PdoTripDetailsV3.this, VinScanNativeV3.class);
            intent.putExtra("addCustVehicle", true);
            intent.putExtra("matchingCustomer", matchingCustomer);
            intent.putExtra("dealerUUID", pdoEvent.getDealerUUID());
            startActivityForResult(intent, ADD_CUST_VEHICLE_REQ);

        } else {

            Intent intent = new Intent(PdoTripDetailsV3.this, VinScanHereV3.class);
            intent.putExtra("addCustVehicle", true);
            intent.putExtra("matchingCustomer", matchingCustomer);
            intent.putExtra("dealerUUID", pdoEvent.getDealerUUID());
            startActivityForResult(intent, ADD_CUST_VEHICLE_REQ);

        }
    }

    /**
     * Any value other than the two request codes does nothing. Play Services errors are only
     * logged, and no picker opens.
     */
    public void chooseLocation(int origin_or_dest) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        
        try {
            if (origin_or_dest == PLACE_PICKER_REQUEST_ORIGIN) {
                startActivityForResult(builder.build(PdoTripDetailsV3.this), PLACE_PICKER_REQUEST_ORIGIN);
            } else if (origin_or_dest == PLACE_PICKER_REQUEST_DEST) {
                
                // When the customer is known, the destination comes from the customer's address
                // instead of the place picker.
                if (matchingCustomer == null) {
                    startActivityForResult(builder.build(PdoTripDetailsV3.this), PLACE_PICKER_REQUEST_DEST);
                    
                } else {
                    fetchCustomerAddress();
                }
                
            }
        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
        }

    }
}

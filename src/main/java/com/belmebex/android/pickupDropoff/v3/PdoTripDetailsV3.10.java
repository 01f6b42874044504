package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallRequest;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Trip details screen for pickup and drop-off: choosing drivers and advisors, starting or
 * updating the trip, and placing calls to the customer, the advisor or the pickup and
 * delivery manager.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    /**
     * Holds the associate names of the list being built; each dialog index lines up with the
     * matching backup list below.
     */
    private TabLayout tabLayout;
    private TextView driver1Text;
    private TextView driver2Text;
    private TextView serviceAdvisorText;
    private TextView loanerVehicleText;
    private ImageView driver2icon;
    private CheckBox loanerReqChkBox;
    private Button startTripBtn;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private PickupDeliveryTripEvent pdoEvent;
    /**
     * Snapshot that checkStartBtnState compares pdoEvent against with equals to decide between
     * starting and updating the trip.
     */
    private PickupDeliveryTripEvent pdoEventBackup;
    /**
     * True when the button reads as update, so a tap sends the edited event rather than starting
     * the trip.
     */
    private Boolean updateEvent = false;
    private CharSequence[] serviceAdvisorList;
    private CharSequence[] driver1;
    private CharSequence[] driver2;
    private CharSequence[] custPhoneNumbers;
    private CharSequence[] backupCustPhoneList;
    private CharSequence[] availableCallOptions;

    private View fabWhiteBackground;
    private PickupDeliveryCallRequest pickupDropOffCallInput;
    private MatchingCustomer matchingCustomer;
    private boolean editFloatItems = false;
    private ListView linkedTripsListView;
    private ScrollView tripDetailsScrollView;
    private LinearLayout tripActions;
    private Boolean loanerRequired = false;
    private FloatingActionMenu floatingMenu;
    private Boolean advisorListAvailable = false;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private List<DealerAssociateLiteExtended> serviceAdvBackupList;
    private List<DealerAssociateLiteExtended> driver1backupList;
    private List<DealerAssociateLiteExtended> driver2BackupList;
    private RelativeLayout pdo_TripDetailsProgressBar;
    private TextView noTripMessage;
    private Boolean driver2Selected = false;


    /**
     * Builds and shows one picker dialog. listType selects the list: the driver 1 label, the
     * driver 2 label, or "all" for service advisors. Any other value gives an empty title and a
     * dialog with no items.
     */
    public void prepareAdvisorList(String listType) {
        List<CharSequence> serviceAdvisorNames = new ArrayList<>();
        List<CharSequence> driver1Names = new ArrayList<>();
        List<CharSequence> driver2Names = new ArrayList<>();
        String title = "";
        // All three backup lists are rebuilt on every call. Position i in a backup list is the
        // associate shown at position i in its dialog, so clicks are resolved by index.
        serviceAdvBackupList = new ArrayList<>();
        driver1backupList = new ArrayList<>();
        driver2BackupList = new ArrayList<>();

        // The title is later matched again to choose the click handler, so these title strings
        // must stay distinct.
        if (listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))) {
            title = getResources().getString(R.string.pdo_chooseDriver1Label);
        } else if (listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))) {
            title = getResources().getString(R.string.pdo_chooseDriver2Label);
        } else if (listType.equalsIgnoreCase("all")) {
            title = getResources().getString(R.string.pdo_chooseSaLabel);
        }

        for(DealerAssociateLiteExtended daLite : dealerAssociateLiteExtended){
            try {
                // Full name, first and last joined by a space. It is used both as the list label
                // and for the same-person check below.
                String roleName = daLite.getFname() + " " + daLite.getLname();
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)) && daLite.getRoleName().equalsIgnoreCase("driver")) {
                    // Leaves out whoever is already shown as driver 2, by case-insensitive
                    // full-name match, so one person can't fill both driver slots.
                    if(!roleName.equalsIgnoreCase(driver2Text.getText().toString())){
                        driver1backupList.add(daLite);
                        driver1Names.add(roleName);
                    }
                }
                if(listType.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)) && daLite.getRoleName().equalsIgnoreCase("driver")){
                    // Same rule the other way: the current driver 1 is left out of the driver 2
                    // list.
                    if(!roleName.equalsIgnoreCase(driver1Text.getText().toString())){
                        driver2BackupList.add(daLite);
                        driver2Names.add(roleName);
                    }
                }
                if(listType.equalsIgnoreCase("all") && daLite.getRoleName().equalsIgnoreCase("Service Advisor")){
                    serviceAdvBackupList.add(daLite);
                    serviceAdvisorNames.add(roleName);
                }
            } catch (NullPointerException e) {
                Timber.i(e);
            }
        }

        // An empty list gets one placeholder entry, so the dialog never opens blank. The backup
        // list stays empty.
        if(driver1Names.size()==0) {
            driver1Names.add(getResources().getString(R.string.pdo_noDriversAvailable));
        }

        if(driver2Names.size()==0) {
            driver2Names.add(getResources().getString(R.string.pdo_noDriversAvailable));
        }

        driver1 = driver1Names.toArray(new CharSequence[driver1Names.size()]);
        driver2 = driver2Names.toArray(new CharSequence[driver2Names.size()]);
        serviceAdvisorList = serviceAdvisorNames.toArray(new CharSequence[serviceAdvisorNames.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))) {
            builder.setItems(driver1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    driver1Text.setText(driver1[which]);
                    // Picking the "select driver" entry clears driver 1. The label goes back to
                    // italic and the event's driver fields are nulled.
                    if(!driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
                        // Style 0 is the normal typeface, which marks a chosen value. Italic marks
                        // an empty slot.
                        driver1Text.setTypeface(null, 0);
                        pdoEvent.setPrimaryDriverUUID(driver1backupList.get(which).getDealerAssociateUUID());
                        pdoEvent.setPrimaryDriverFirstName(driver1backupList.get(which).getFname());
                        pdoEvent.setPrimaryDriverLastName(driver1backupList.get(which).getLname());
                        checkStartBtnState();
                    }
                    else {
                        driver1Text.setText(getResources().getString(R.string.pdo_driver1));
                        pdoEvent.setPrimaryDriverUUID(null);
                        pdoEvent.setPrimaryDriverFirstName(null);
                        pdoEvent.setPrimaryDriverLastName(null);
                        driver1Text.setTypeface(null, Typeface.ITALIC);
                        checkStartBtnState();
                    }
                }
            });
        }else if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))) {
            builder.setItems(driver2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    driver2Text.setText(driver2[which]);
                    if(!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
                        pdoEvent.setSecondaryDriverUUID(driver2BackupList.get(which).getDealerAssociateUUID());
                        pdoEvent.setSecondaryDriverFirstName(driver2BackupList.get(which).getFname());
                        pdoEvent.setSecondaryDriverLastName(driver2BackupList.get(which).getLname());
                        driver2Text.setTypeface(null, 0);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        driver2Selected = true;
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                        // A loaner can't be required while a second driver is set. The checkbox,
                        // the event flag and the loaner label are all reset, then the user is told
                        // why.
                        if(loanerRequired){
                            loanerRequired = false;
                            loanerReqChkBox.setChecked(false);
                            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))){
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                            }
                            pdoEvent.setLoanerVehicleRequired(false);
                            showloaner2DriverModalMessage();
                        }
                        checkStartBtnState();
                    }
                    else {
                        driver2Text.setText(getResources().getString(R.string.pdo_driver2));
                        pdoEvent.setSecondaryDriverUUID(null);
                        pdoEvent.setSecondaryDriverFirstName(null);
                        pdoEvent.setSecondaryDriverLastName(null);
                        driver2Text.setTypeface(null, Typeface.ITALIC);
                        // Clearing driver 2 turns the loaner checkbox text back to black, so a
                        // loaner can be asked for again.
                        loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                        driver2Selected = false;
                        checkStartBtnState();
                    }
                }
            });
        }else if(title.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseSaLabel))) {
            builder.setItems(serviceAdvisorList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pdoEvent.setServiceAdvisorUUID(serviceAdvBackupList.get(which).getDealerAssociateUUID());
                    // The advisor name stored on the event is the label shown, first and last
                    // name, not a separate field.
                    pdoEvent.setServiceAdvisorName(serviceAdvisorList[which].toString());
                    serviceAdvisorText.setText(serviceAdvisorList[which]);
                    serviceAdvisorText.setTypeface(null, 0);
                    checkStartBtnState();
                }
            });
        }

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Only the Cancel button or a pick closes the picker. A back press or an outside tap does
        // not.
        builder.setCancelable(false);
        builder.show();
    }

    //Tells the user that a loaner can't be required when there is a second driver
    public void showloaner2DriverModalMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        String endTripConfirmText = getResources().getString(R.string.pdo_loanerTwoDriverError);
        builder.setMessage(endTripConfirmText);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is created before show so its window exists and can be given a white
        // background.
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 1 shows linked trips. With none, the no-trip message is visible, the selection snaps
        // back to tab 0 and a toast explains.
        if(tab.getPosition()==1){
            if(noTripMessage.getVisibility()==View.VISIBLE){
                tabLayout.getTabAt(0).select();
                Toast.makeText(this, R.string.pdo_noLinkedTrips, Toast.LENGTH_SHORT).show();
            }else {
                linkedTripsListView.setVisibility(View.VISIBLE);
                tripDetailsScrollView.setVisibility(View.GONE);
                tripActions.setVisibility(View.GONE);
                fabWhiteBackground.setVisibility(View.GONE);
            }
        }else{
            linkedTripsListView.setVisibility(View.GONE);
            tripDetailsScrollView.setVisibility(View.VISIBLE);
            tripActions.setVisibility(View.VISIBLE);
            // The floating menu is shown again only in edit mode. Leaving tab 0 does not hide it
            // here.
            if(editFloatItems){
                floatingMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the start button label and updateEvent. Any sub-trip that is IN_PROGRESS blocks
     * updates: the label stays "start" and updateEvent is false. Otherwise any change from
     * pdoEventBackup turns the button into "update". Any exception here shows an error and closes
     * the screen.
     */
    public void checkStartBtnState() {
        try {
            if (pdoEvent.getSubTrips() != null) {
                for (SubTripLight subTrip : pdoEvent.getSubTrips()) {
                    if (subTrip.getSubTripStatus() != null && subTrip.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS")) {
                        Toast.makeText(this, R.string.pdo_inProgressUpdateFail, Toast.LENGTH_SHORT).show();
                        startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
                        updateEvent = false;
                        return;
                    }
                }
            }

            if (!pdoEvent.equals(pdoEventBackup)) {
                startTripBtn.setText(getResources().getString(R.string.pdo_updateEvent));
                updateEvent = true;
            } else {
                startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
                updateEvent = false;
            }
        } catch (Exception e) {
            Timber.i(e);
            Toast.makeText(this,R.string.unexpectedError,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The advisor must have a non-null, non-empty text number, since the call dialog needs it.
     * Otherwise only a toast is shown.
     */
    public void showAvailableCallingOptions() {
        if (dealerAssociateLiteMobileDb.getTextNumber() != null) {
            if (!dealerAssociateLiteMobileDb.getTextNumber().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.pdo_callLabel));
                builder.setItems(availableCallOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedOption = availableCallOptions[which].toString();
                        // Options are matched by their exact, case-sensitive display text. A label
                        // outside these three does nothing.
                        switch (selectedOption) {
                            case "Customer":
                                callCustomer();
                                break;
                            case "Dealership":
                                callAdvisor();
                                break;
                            case "Pickup & Delivery Manager":
                                callPdmManager();
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Toast.makeText(this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
        }
    }

    public void callCustomer() {
        List<CharSequence> phoneNumberList = new ArrayList<>();
        // Both arrays hold the same raw numbers. The dialog shows one and the dial uses the other
        // at the same index.
        List<CharSequence> phoneNumberBaackup = new ArrayList<>();
        List<Phone> phoneList = matchingCustomer.getCustomer().getPhone();

        for (Phone phone : phoneList) {
            String formattedPhoneNumber = phone.getPhoneNumber();
            phoneNumberList.add(formattedPhoneNumber);
            phoneNumberBaackup.add(phone.getPhoneNumber());
        }
        custPhoneNumbers = phoneNumberList.toArray(new CharSequence[phoneNumberList.size()]);
        backupCustPhoneList = phoneNumberBaackup.toArray(new CharSequence[phoneNumberBaackup.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
        builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress bar is hidden again in both Retrofit callbacks of
                // placeCallToCustomer.
                pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                placeCallToCustomer(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb), String.valueOf(backupCustPhoneList[which]));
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
     * Drops the first two characters and needs at least 12 characters, or substring throws.
     * Example: "+14155550123" gives "(415) 555-0123".
     */
    public String formatPhoneNumber(String phoneNumber) {
        return "(" + phoneNumber.substring(2, 5) + ") " + phoneNumber.substring(5, 8) + "-" + phoneNumber.substring(8, 12);
    }

    /**
     * Asks the server to connect the advisor number with the customer number. The toast says the
     * call rings on the advisor number.
     */
    public void placeCallToCustomer(final String advisorNumber, final String customerNumber) {
        pickupDropOffCallInput = new PickupDeliveryCallRequest();
        pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
        pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);
        pickupDropOffCallInput.setAdvisorNumber(advisorNumber);
        pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
        pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToCustomerV3(pickupDropOffCallInput);
        call.enqueue(new Callback<PickupDeliveryCallResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryCallResponse> call,
                                   Response<PickupDeliveryCallResponse> response) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                // shows the generic error.
                if (response.code() == 200) {
                    String toastMessage = "You will receive a call on the number " + advisorNumber + ", shortly.";
                    Toast.makeText(PdoTripDetailsV3.this, toastMessage, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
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
     * Calls the associate who assigned the trip, matched by UUID against the loaded associate
     * list. If that associate is missing, the progress bar is hidden with no message.
     */
    public void callPdmManager(){
        if(advisorListAvailable){
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            for(DealerAssociateLiteExtended daLite : dealerAssociateLiteExtended){
                if(pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(daLite.getDealerAssociateUUID())){
                    if (daLite.getPhoneNumber() != null) {
                        if (!daLite.getPhoneNumber().isEmpty()) {
                            placeCallToPdm(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb),daLite.getPhoneNumber());
                        } else {
                            Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }
                    // Stops at the first match, whether or not a call was placed.
                    return;
                }
            }
            //If manager not found in available DA lite list
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        }else {
            // When the associate list is not loaded yet, the request goes to getAdvisorLiteList
            // with the "callPdm" tag.
            getAdvisorLiteList(false,"callPdm");
        }
    }

}

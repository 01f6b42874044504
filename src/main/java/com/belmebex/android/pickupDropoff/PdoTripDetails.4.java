package com.belmebex.android.pickupDropoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.DriverDealerUser;
import com.belmebex.android.model.DriverListResponse;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import io.objectbox.Box;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for one pickup/drop-off trip. It lets the user pick drivers and a loaner vehicle and open
 * inspection reports. Driver and advisor lists are fetched asynchronously and kept in fields, so a
 * later dialog can reuse them without another request.
 */
public class PdoTripDetails extends AppCompatActivity implements  TabLayout.OnTabSelectedListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private PickUpDropOffEvent pdoEvent;

    private Boolean loanerInspectionPresent = false, custInspectionPresent = false, updateEvent = false;

    private Boolean loanerSelected = false, loanerRequired = false , advisorListAvailable = false, driver2Selected = false, startLinkedTrip = false, driverListAvailable = false;

    private Long custInspectionID ,  loanerInspectionID ;

    private TextView loanerVehicleText,driver1Text,driver2Text;

    private CheckBox loanerReqChkBox;

    private View fabWhiteBackground;

    private FloatingActionMenu floatingMenu;

    private RelativeLayout pdo_TripDetailsProgressBar ;

    private String custInspectionUUID = "", loanerInspectionUUID = "";

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private ImageView driver2icon;

    /**
     * Display names shown in the driver dialogs. Each array is index-aligned with its backup list
     * below, so item i in a dialog maps to backup entry i.
     */
    private CharSequence[] driver1,driver2;
    /**
     * The backup lists hold only the drivers actually offered in the current dialog, not the full
     * driverList. Use them, not driverList, to resolve a clicked index.
     */
    private List<DriverDealerUser> driverList, driver1NewBackupList, driver2newBackupList;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;

    /**
     * The flag must be set before startBtnClicked runs, so the start flow can tell that a linked
     * trip is being started.
     */
    public void setStartLinkedTrip() {
        startLinkedTrip = true;
        startBtnClicked();
    }

    public void startBtnClicked() {
        // An open floating menu and its white backdrop would otherwise stay over the screen while
        // validation toasts or dialogs appear.
        if(floatingMenu.isOpened()){
            floatingMenu.close(true);
            fabWhiteBackground.setVisibility(View.GONE);
        }
        if (updateEvent) {
            // For pickup or drop-off with no loaner required, a loaner and a second driver must be
            // chosen together or not at all. Loaner selected with no driver 2, or driver 2
            // selected with no loaner, is rejected.
            if ((pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE")||pdoEvent.getRideType().equalsIgnoreCase("DROPOFF_VEHICLE")) && !loanerRequired
                    && (!loanerSelected || !driver2Selected) && (loanerSelected || driver2Selected)){
                Toast.makeText(PdoTripDetails.this, R.string.pdo_driver2LoanerPresent, Toast.LENGTH_SHORT).show();
            }
            else if(pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP") && (pdoEvent.getloanerVehicleUuid()==null || pdoEvent.getmSwappedLoanerVehicleUuid()==null)){
                Toast.makeText(PdoTripDetails.this, R.string.pdo_loanerSwapEmpty, Toast.LENGTH_SHORT).show();
            }
            else {
                // Clears any stale secondary driver before validation, so an update never carries
                // a driver 2 the user has deselected.
                if (!driver2Selected) {
                    pdoEvent.setmSecondaryDriverUUID(null);
                    pdoEvent.setmSecondaryDriverFirstName(null);
                    pdoEvent.setmSecondaryDriverLastName(null);
                }
                checkValidUpdate();
            }
        }else {
            validateLocation();

        }
    }

    /**
     * The dialog stays open on outside touches. It closes only through OK or the back key.
     */
    public void showAndroid5Dialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(PdoTripDetails.this, R.style.myDialog));

        dialogBuilder.setMessage(getResources().getString(R.string.lollipopReq));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog =  dialogBuilder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens the inspection report screen with whichever of the customer and loaner inspections
     * exist in the local store. If neither is found, a toast is shown instead.
     */
    public void findAvailableReports() {
        Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        if(walkaroundDataBox.getAll().size()==0){
            Toast.makeText(PdoTripDetails.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();

        }else {
            List<WalkaroundData> walkaroundDataList = walkaroundDataBox.getAll();
            String inspectionID;

            for (WalkaroundData walkaroundData : walkaroundDataList) {
                // The server-assigned inspection ID takes precedence, and the offline ID is the
                // fallback. Either one is compared case-insensitively with the stored UUIDs.
                if(walkaroundData.getActualInspectionID()!=null) {
                    inspectionID = walkaroundData.getActualInspectionID();
                }else {
                    inspectionID = walkaroundData.getOfflineInspectionID();
                }
                if(inspectionID.equalsIgnoreCase(custInspectionUUID)){
                    custInspectionID = walkaroundData.getId();
                    custInspectionPresent = true;
                }
                if(inspectionID.equalsIgnoreCase(loanerInspectionUUID)){
                    loanerInspectionID = walkaroundData.getId();
                    loanerInspectionPresent = true;
                }
                // Stops scanning once both reports are found. A single record can satisfy both
                // matches if the two UUIDs are equal.
                if(custInspectionPresent && loanerInspectionPresent){
                    break;
                }
            }
            if (!custInspectionPresent && !loanerInspectionPresent) {
                Toast.makeText(PdoTripDetails.this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
            } else {
                Intent inspectionReportActivity = new Intent(PdoTripDetails.this, PdoInspectionReport.class);
                inspectionReportActivity.putExtra("pdoEvent", pdoEvent);
                // Each ID extra is added only when found, so the report screen must handle either
                // extra being absent.
                if (custInspectionPresent) {
                    inspectionReportActivity.putExtra("custInspectionID", custInspectionID);
                }
                if (loanerInspectionPresent) {
                    inspectionReportActivity.putExtra("loanerInspectionID", loanerInspectionID);
                }
                startActivity(inspectionReportActivity);
            }
        }
    }


    /**
     * isLaunch marks a silent prefetch: no progress bar, no toast and no dialog. listToPopulate is
     * compared with the driver 1 and driver 2 label strings. Any other value just caches the list.
     */
    public void getDriverList(final boolean isLaunch, final String listToPopulate)
    {

        if(!isLaunch){
           pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        }

        Call<DriverListResponse> fetchDriverListCall = vehiclePickUpDropOffService.fetchDriverList();

        fetchDriverListCall.enqueue(new Callback<DriverListResponse>() {
            @Override
            public void onResponse(Call<DriverListResponse> call, Response<DriverListResponse> response) {
                if (response.code() == 200) {

                    driverList = new ArrayList<>();
                    // Replaces the cached list with the response body. The ArrayList created on
                    // the line above is discarded.
                    driverList = response.body().getDriversList();
                    driverListAvailable = true;
                    if(!isLaunch) {
                        if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        {
                            prepareDriverList(getResources().getString(R.string.pdo_driver1));
                        }
                        else {
                            if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)))
                            {
                                prepareDriverList(getResources().getString(R.string.pdo_driver2));
                            }
                        }

                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                    }
                }
                else{
                    // A failed refresh is reported only when no list was loaded earlier. Otherwise
                    // the earlier cached list remains in use.
                    if(!driverListAvailable) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        if(!isLaunch) {
                            Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DriverListResponse> call, Throwable t) {
                // The progress bar is hidden on a network failure even during a launch prefetch.
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(!isLaunch) {
                    Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * Same pattern as getDriverList. listToPopulate may also be "all", "callAdv" or "callPdm",
     * which run the matching follow-up action once the list has arrived. Unknown values only cache
     * the list.
     */
    public void getAdvisorLiteList(final boolean isLaunch, final String listToPopulate) {
        if(!isLaunch){
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        }
        Call<ServiceAdvisorListResponse> lightAdvisorListCall = vehiclePickUpDropOffService.getAdvisorLiteList();
        lightAdvisorListCall.enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.code() == 200) {
                    dealerAssociateLiteExtended = new ArrayList<>();
                    dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    advisorListAvailable = true;
                    if(!isLaunch) {
                        if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        {
                            prepareAdvisorList(getResources().getString(R.string.pdo_driver1));
                        }
                        else {
                            if(listToPopulate.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)))
                            {
                                prepareAdvisorList(getResources().getString(R.string.pdo_driver2));
                            }else {
                                if(listToPopulate.equalsIgnoreCase("all")){
                                    prepareAdvisorList("all");
                                }else {
                                    if(listToPopulate.equalsIgnoreCase("callAdv")){
                                        callAdvisor();
                                    }else {
                                        if(listToPopulate.equalsIgnoreCase("callPdm")){
                                            callPdmManager();
                                        }
                                    }
                                }
                            }
                        }
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }

                }
                else{
                    if(!advisorListAvailable) {
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        if(!isLaunch) {
                            Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                if(!isLaunch) {
                    Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    /**
     * source must equal the driver 1 or driver 2 label. For any other value the title stays empty
     * and no items are set, so the dialog shows only a Cancel button.
     */
    public void prepareDriverList(String source) {
        final List<CharSequence> arrayList = new ArrayList<>();
        final List<CharSequence> arrayList2 = new ArrayList<>();

        String dialogTitle = "";
        // Rebuilt on every call, so they stay aligned with the names added in this same pass.
        driver1NewBackupList = new ArrayList<>();
        driver2newBackupList = new ArrayList<>();
        if(source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
        {
            dialogTitle = getResources().getString(R.string.pdo_chooseDriver1Label);
        }
        else if(source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))) {
            dialogTitle = getResources().getString(R.string.pdo_chooseDriver2Label);
        }

        String tempName;

        for(DriverDealerUser driverDealerUser : driverList){
            try{
                tempName = driverDealerUser.getFirstname() + " " + driverDealerUser.getLastName();
                // Hides the driver currently shown in the other slot, matched on "first last"
                // ignoring case. This stops one person from filling both slots. Example: if driver
                // 2 shows "Ann Lee", Ann Lee is left out of the driver 1 list.
                if (source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)) && !tempName.equalsIgnoreCase(driver2Text.getText().toString())) {
                    driver1NewBackupList.add(driverDealerUser);
                    arrayList.add(tempName);
                }
                if (source.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)) && !tempName.equalsIgnoreCase(driver1Text.getText().toString())) {
                    driver2newBackupList.add(driverDealerUser);
                    arrayList2.add(tempName);
                }
            }catch (NullPointerException e){
                Timber.i(e);
            }
        }

        // A placeholder item keeps the dialog from being empty when every driver is filtered out.
        if (arrayList.size() == 0) {
            arrayList.add( getResources().getString(R.string.pdo_noDriversAvailable));
        }
        if (arrayList2.size() == 0) {
            arrayList2.add( getResources().getString(R.string.pdo_noDriversAvailable));
        }

        // Both arrays are rebuilt although only the one matching the title is shown. The one not
        // being shown is left as a placeholder-only array.
        driver1 = arrayList.toArray(new CharSequence[arrayList.size()]);
        driver2 = arrayList2.toArray(new CharSequence[arrayList2.size()]);
        final AlertDialog.Builder builder  = new AlertDialog.Builder(this);

        builder.setTitle(dialogTitle);

        if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))){
            builder.setItems(driver1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    driver1Text.setText(driver1[i]);
                    // Picking the entry whose text equals the select-driver string clears driver
                    // 1. The label is then reset to the italic placeholder.
                    if (!driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))) {
                        driver1Text.setTypeface(null, Typeface.NORMAL);
                        pdoEvent.setDealerAssociateUUID(driver1NewBackupList.get(i).getUuid());
                        pdoEvent.setDealerAssociateFirstName(driver1NewBackupList.get(i).getFirstname());
                        pdoEvent.setDealerAssociateLastName(driver1NewBackupList.get(i).getLastName());
                        checkStartBtnState();
                    }
                    else {
                        driver1Text.setText(getResources().getString(R.string.pdo_driver1));
                        pdoEvent.setDealerAssociateUUID(null);
                        pdoEvent.setDealerAssociateFirstName(null);
                        pdoEvent.setDealerAssociateLastName(null);
                        driver1Text.setTypeface(null, Typeface.ITALIC);
                        checkStartBtnState();
                    }
                }
            });
        }
        else {
            if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))) {
                builder.setItems(driver2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        driver2Text.setText(driver2[i]);
                        if (!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))) {

                            pdoEvent.setmSecondaryDriverUUID(driver2newBackupList.get(i).getUuid());
                            pdoEvent.setmSecondaryDriverFirstName(driver2newBackupList.get(i).getFirstname());
                            pdoEvent.setmSecondaryDriverLastName(driver2newBackupList.get(i).getLastName());
                            driver2Text.setTypeface(null, Typeface.NORMAL);
                            driver2Text.setTextColor(getResources().getColor(R.color.black));
                            driver2icon.setColorFilter(getResources().getColor(R.color.black));
                            driver2Selected = true;
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
                            // A second driver and a required loaner are mutually exclusive.
                            // Choosing driver 2 unchecks loaner-required and relabels the loaner
                            // field from loaner to dealer vehicle. It also tells the user through
                            // a modal.
                            if (loanerRequired) {
                                loanerRequired = false;
                                loanerReqChkBox.setChecked(false);
                                if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                                    loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                                }
                                pdoEvent.setloanerVehicleRequired(false);
                                showloaner2DriverModalMessage();
                            }
                            checkStartBtnState();
                        }
                        else {
                            driver2Text.setText(getResources().getString(R.string.pdo_driver2));

                            pdoEvent.setmSecondaryDriverUUID(null);
                            pdoEvent.setmSecondaryDriverFirstName(null);
                            pdoEvent.setmSecondaryDriverLastName(null);

                            driver2Text.setTypeface(null, Typeface.ITALIC);
                            // Clearing driver 2 restores the loaner checkbox text from its grayed
                            // state.
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                            driver2Selected = false;
                            checkStartBtnState();
                        }
                    }
                });
            }
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // Tapping outside or pressing back does not dismiss the dialog. Only an item or Cancel
        // closes it.
        builder.setCancelable(false);
        builder.show();
    }

}

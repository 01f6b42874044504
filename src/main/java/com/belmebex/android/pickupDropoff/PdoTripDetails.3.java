package com.belmebex.android.pickupDropoff;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import java.util.Map;

/**
 * Screen for the details of one PickUpDropOffEvent. Every edit made here is written into pdoEvent,
 * and each change ends with a call to checkStartBtnState.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes for startActivityForResult. These values must stay distinct from one another
     * so that results can be told apart.
     */
    private int PLACE_PICKER_REQUEST_ORIGIN = 1;
    private int PLACE_PICKER_REQUEST_DEST = 2;
    /**
     * LOANER_REQ, LOANER_SWAP1_REQ and LOANER_SWAP2_REQ are never passed to
     * startActivityForResult. They are stored in loanerType to record which loaner slot a search
     * result belongs to.
     */
    private int LOANER_REQ = 4;
    private int SEARCH_LOANER_REQ = 3;
    /**
     * Set just before each loaner search starts. All three searches return under
     * SEARCH_LOANER_REQ, so this field is the only thing that tells their results apart.
     */
    private int loanerType;
    private int LOANER_SWAP1_REQ = 5;
    private int LOANER_SWAP2_REQ = 6;

    private PickUpDropOffEvent pdoEvent;

    private TableRow originRow;
    private TextView rideTypeText;
    private TableRow destinationRow;
    private TableRow dateTimeRow;
    private TableRow serviceAdvisorRow;
    private TableRow customerVehicleRow;
    private TableRow loanerVehicleRow;
    private TableRow driver1Row;
    private TableRow driver2Row;

    private TextView loanerVehicleText;
    private TextView driver2Text;
    private ImageView driver2icon;
    private TextView driver1Text;

    private Button editOrigin;
    private Button editDestination;
    private Button editDateTime;
    private Button editCustVehicle;
    private Button editDriver1;
    private Button editDriver2;

    /**
     * editMisc, miscRow, miscText and miscValues are parallel arrays of length 4. Slot i of each
     * belongs to the same optional field, and customMiscCounter selects that slot.
     */
    private Button[] editMisc = new Button[4];


    private MatchingCustomer matchingCustomer;
    private RelativeLayout pdo_TripDetailsProgressBar;
    private EditText miscValueBox;
    private Button miscValueDone;
    private RelativeLayout miscValueHolder;
    private TableRow[] miscRow = new TableRow[4];
    private TextView[] miscText = new TextView[4];
    private Map<String,String> optionalFields;
    /**
     * The slot from 0 to 3 that the shared value editor is currently filling. Only the misc row
     * and button listeners set it, and miscValueDone reads it.
     */
    private int customMiscCounter;

    private String[] miscValues = new String[4];

    /**
     * Starts as false, so every edit listener shows the permission toast until this is set to
     * true.
     */
    private boolean editAllowed = false;


    /**
     * Attaches the listeners of the editable trip rows, buttons and check boxes.
     * Each of them only acts when editing is allowed and otherwise shows a toast.
     */
    public void assignEditClickListners(){

        // Each editable field has a button and a table row, and both get the same handler. A
        // change to one handler must be made to its twin as well.
        editDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    showDateTimePicker();
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }

            }
        });

        dateTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    showDateTimePicker();
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The progress overlay is shown before the place picker opens.
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        originRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        destinationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editCustVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The customer is fetched only once. After that the cached matchingCustomer is
                    // reused.
                    if (matchingCustomer != null) {
                        showCustomerVehicle();
                    } else {
                        fetchCustomer();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        customerVehicleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (matchingCustomer != null) {
                        showCustomerVehicle();
                    } else {
                        fetchCustomer();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editLoanerVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The slot is recorded before the search starts, because the request code
                    // below is the same for every loaner slot.
                    loanerType = LOANER_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        loanerVehicleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    loanerType = LOANER_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });


        editServiceAdvisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The advisor list is requested from the server only while it is not yet
                    // available. Otherwise the loaded list is reused.
                    if (advisorListAvailable) {
                        prepareAdvisorList("all");
                    } else {
                        getAdvisorLiteList(false, "all");
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }

            }
        });

        serviceAdvisorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (advisorListAvailable) {
                        prepareAdvisorList("all");
                    } else {
                        getAdvisorLiteList(false, "all");
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDriver1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (driverListAvailable) {
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    } else {
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        driver1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    if (driverListAvailable) {
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    } else {
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDriver2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // Driver 2 can be picked only after driver 1. The driver 1 text still matching
                    // its placeholder string (ignoring case) means no driver 1 has been chosen
                    // yet.
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))) {
                        Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    }else {
                        if (driverListAvailable) {
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        } else {
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                        }
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        driver2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // Same driver 1 check as on the edit button above.
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))) {
                        Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    }else {
                        if (driverListAvailable) {
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        } else {
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                        }
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A loaner and a second driver exclude each other. Requiring a loaner greys out driver 2,
        // and it is refused while a driver 2 is selected.
        loanerReqChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if(editAllowed) {
                    if (ischecked) {
                        if (driver2Selected) {
                            // Unchecking here fires this listener again with ischecked false. That
                            // call runs the else branch below before the modal message appears.
                            loanerReqChkBox.setChecked(false);
                            showloaner2DriverModalMessage();
                        } else {
                            // The placeholder is swapped only if no vehicle has been picked yet,
                            // so a chosen vehicle name is kept.
                            if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh))) {
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
                            }
                            loanerRequired = true;
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
                            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));
                            pdoEvent.setloanerVehicleRequired(true);
                        }
                        checkStartBtnState();

                    } else {
                        // driver2Selected is worked out again from the driver 2 text. Any text
                        // other than the placeholder counts as a selected driver, so a later check
                        // of the loaner box is refused.
                        if (!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))) {
                            driver2Selected = true;
                        }
                        loanerRequired = false;
                        // This is the reverse of the placeholder swap above. It applies only while
                        // no loaner has been picked.
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))) {
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        }
                        pdoEvent.setloanerVehicleRequired(false);
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        checkStartBtnState();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        insuranceChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if(editAllowed) {
                    if (ischecked) {
                        // This flag and the licence flag below feed checkStartBtnState, so the
                        // start button is re-evaluated on every toggle.
                        pdoEvent.setcustomerInsuranceVerified(true);
                        checkStartBtnState();
                    } else {
                        pdoEvent.setcustomerInsuranceVerified(false);
                        checkStartBtnState();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        licenseChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if(editAllowed) {
                    if (ischecked) {
                        pdoEvent.setcustomerDlVerified(true);
                        checkStartBtnState();
                    } else {
                        pdoEvent.setcustomerDlVerified(false);
                        checkStartBtnState();
                    }
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        loanerSwap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed) {
                    // The first swap slot uses the same search screen and request code as the main
                    // loaner. Only loanerType differs.
                    loanerType = LOANER_SWAP1_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        loanerSwap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    // The second swap slot, told apart from the others only by loanerType.
                    loanerType = LOANER_SWAP2_REQ;
                    Intent nextActivity = new Intent(PdoTripDetails.this,PdoLoanerSearch.class);
                    nextActivity.putExtra("RideType",rideTypeText.getText().toString());
                    startActivityForResult(nextActivity,SEARCH_LOANER_REQ);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    // The index here matches the array slot of this row and button. The value
                    // editor then writes into slot 0 when Done is pressed.
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscRow[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscRow[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        miscRow[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMisc[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){

                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }

            }
        });

        miscRow[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editAllowed){

                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(PdoTripDetails.this,R.string.pdo_editPermissionUnavailable,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Done has no editAllowed check of its own. It writes into whichever slot the last opened
        // misc row or button selected.
        miscValueDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is followed by the typed text. For example, with miscValues[2] set to
                // "Color" and "Red" typed in, miscText[2] shows "Color: Red".
                miscText[customMiscCounter].setText(miscValues[customMiscCounter] + ": " + miscValueBox.getText());
                // The map is keyed by the field label, so entering a value again for the same
                // label replaces the earlier one.
                optionalFields.put(miscValues[customMiscCounter], miscValueBox.getText().toString());
                // The box is cleared so that the next slot opened does not start with this value.
                miscValueBox.setText("");
                // The keyboard can only be hidden through the window token of a focused view. If
                // nothing has focus, this step is skipped.
                View view = PdoTripDetails.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) PdoTripDetails.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                miscValueHolder.setVisibility(View.GONE);
                // The whole map is set on the event again after each entry, so pdoEvent holds
                // every value entered so far.
                pdoEvent.setmOptionalFields(optionalFields);
                checkStartBtnState();



            }
        });

    }


    private LinearLayout loanerSwap1;
    private LinearLayout loanerSwap2;
    private CheckBox loanerReqChkBox;
    private CheckBox insuranceChkBox;
    private CheckBox licenseChkBox;
    private Button editLoanerVehicle;
    private Button editServiceAdvisor;

    /**
     * These boxed Booleans start as false, so unboxing them in the listeners never meets null
     * unless they are later set to null.
     */
    private Boolean loanerRequired = false;
    private Boolean advisorListAvailable = false;

    /**
     * True while a driver 2 is chosen. While it is true, the loaner-required box cannot be
     * checked.
     */
    private Boolean driver2Selected = false;
    private Boolean driverListAvailable = false;
}

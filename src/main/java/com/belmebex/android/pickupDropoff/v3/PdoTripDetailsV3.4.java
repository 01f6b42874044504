package com.belmebex.android.pickupDropoff.v3;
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
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import java.util.Map;

/**
 * Trip detail screen for a pickup or dropoff event. Most fields can be edited in place. Each
 * editable field has both an edit button and a table row that behave the same, so any change to
 * one listener must be repeated on its twin.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private PickupDeliveryTripEvent pdoEvent;
    private MatchingCustomer matchingCustomer;

    private RelativeLayout pdo_TripDetailsProgressBar;

    private TextView rideTypeText, driver1Text, driver2Text, loanerVehicleText;
    private Button editDateTime, editOrigin, editDestination, editCustVehicle, editLoanerVehicle, editServiceAdvisor, editDriver1, editDriver2,
        miscValueDone;
    private TableRow dateTimeRow, originRow, destinationRow, customerVehicleRow, loanerVehicleRow, serviceAdvisorRow, driver1Row, driver2Row;
    /**
     * The four misc arrays run in parallel on indexes 0 to 3. miscValues holds each slot's label,
     * miscText its display, miscRow and editMisc its tap targets.
     */
    private TableRow [] miscRow = new TableRow [4];
    private TextView [] miscText = new TextView[4];
    private String [] miscValues = new String[4];
    /**
     * Index of the misc slot the shared input box will write to. It is set by the misc row and
     * button listeners and read by miscValueDone.
     */
    private int customMiscCounter;
    private Button [] editMisc = new Button[4];
    private EditText miscValueBox;
    private RelativeLayout miscValueHolder;
    private LinearLayout loanerSwap1, loanerSwap2;

    /**
     * All three loaner pickers start with the same request code, SEARCH_LOANER_REQ. loanerType is
     * set just before each launch to LOANER_REQ, LOANER_SWAP1_REQ or LOANER_SWAP2_REQ, and it is
     * the only thing that says which slot the returned vehicle belongs to.
     */
    private int PLACE_PICKER_REQUEST_ORIGIN = 1, PLACE_PICKER_REQUEST_DEST = 2, SEARCH_LOANER_REQ = 3,
        LOANER_REQ = 4, LOANER_SWAP1_REQ = 5, LOANER_SWAP2_REQ = 6, loanerType;
    private Boolean loanerRequired = false, advisorListAvailable = false, driver2Selected = false, driverListAvailable =
        false;
    private Map<String, String> optionalFields;
    private CheckBox loanerReqChkBox, insuranceChkBox, licenseChkBox;
    private ImageView driver2icon;
    private boolean editAllowed = false;

    //This method assigns onClickListeners to the field edit buttons.
    public void assignEditClickListners()
    {
        // Every field below is dereferenced while listeners are registered, so this method must
        // run only after all views and the editMisc and miscRow arrays are filled. editAllowed is
        // read at click time, so changing it later takes effect without re-registering.
        editDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                    showDateTimePicker();
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        dateTimeRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                    showDateTimePicker();
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editOrigin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // The progress overlay is shown before the location picker opens. The request
                    // code alone tells the result whether origin or destination was chosen.
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        originRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        // Destination uses PLACE_PICKER_REQUEST_DEST, so its result is handled apart from origin.
        destinationRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editDestination.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    chooseLocation(PLACE_PICKER_REQUEST_DEST);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editCustVehicle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // Shows the customer's vehicles only once the customer is known. Otherwise it
                    // calls fetchCustomer first.
                    if (matchingCustomer != null)
                        showCustomerVehicle();
                    else
                        fetchCustomer();
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        customerVehicleRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (matchingCustomer != null)
                        showCustomerVehicle();
                    else
                        fetchCustomer();
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editLoanerVehicle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // Marks the result as the main loaner slot, not one of the swap slots.
                    loanerType = LOANER_REQ;
                    Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                    // The ride type is sent as the text currently displayed, not as a stored
                    // value.
                    selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                    selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                    startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        loanerVehicleRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    loanerType = LOANER_REQ;
                   Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                   selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                   selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                   startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editServiceAdvisor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // Uses the cached advisor list when available, otherwise fetches it. Both
                    // paths are given "all".
                    if (advisorListAvailable)
                        prepareAdvisorList("all");
                    else
                        getAdvisorLiteList(false, "all");
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        serviceAdvisorRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (advisorListAvailable)
                        prepareAdvisorList("all");
                    else
                        getAdvisorLiteList(false, "all");
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editDriver1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // The same cached-list path as driver 2, passing the driver 1 label as the
                    // slot.
                    if (driverListAvailable)
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    else
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                }

                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        driver1Row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (driverListAvailable)
                        prepareDriverList(getResources().getString(R.string.pdo_driver1));
                    else
                        getDriverList(false, getResources().getString(R.string.pdo_driver1));
                }

                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editDriver2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // Driver 2 can only be picked once driver 1 is set. "Not set" is detected by
                    // driver1Text still equalling the default driver 1 label, ignoring case, so
                    // that label must stay the text shown when no driver is chosen.
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    else
                    {
                        // The driver list is fetched once and reused after driverListAvailable
                        // becomes true. The label passed in tells the list which driver slot it
                        // fills.
                        if (driverListAvailable)
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        else
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        driver2Row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    if (driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver1)))
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_selectDriver1), Toast.LENGTH_SHORT).show();
                    else
                    {
                        if (driverListAvailable)
                            prepareDriverList(getResources().getString(R.string.pdo_driver2));
                        else
                            getDriverList(false, getResources().getString(R.string.pdo_driver2));
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        loanerReqChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                // The checkbox has already toggled on screen by the time this runs. When editing
                // is not allowed, only the toast is shown and pdoEvent is left unchanged.
                if(editAllowed)
                {
                    if (isChecked)
                    {
                        // A loaner and a second driver are mutually exclusive. If a second driver
                        // is already chosen, the box is put back to unchecked and a message is
                        // shown instead.
                        if (driver2Selected)
                        {
                            // setChecked(false) calls this listener again with isChecked false.
                            // That nested call runs the uncheck branch, setting the loaner as not
                            // required on the event and calling checkStartBtnState, before the
                            // outer call continues.
                            loanerReqChkBox.setChecked(false);
                            showloaner2DriverModalMessage();
                        }
                        else
                        {
                            // Only the placeholder text is swapped. A loaner vehicle that was
                            // already chosen keeps its name.
                            if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh)))
                                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
                            loanerRequired = true;
                            loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
                            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
                            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));
                            pdoEvent.setLoanerVehicleRequired(true);
                        }
                        checkStartBtnState();
                    }
                    else
                    {
                        // A second driver counts as selected whenever driver2Text no longer shows
                        // the default driver 2 label. This comparison ignores case.
                        if (!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_driver2)))
                            driver2Selected = true;
                        loanerRequired = false;
                        // Reverses the placeholder swap done when the box was checked. A chosen
                        // vehicle name is kept.
                        if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                            loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        pdoEvent.setLoanerVehicleRequired(false);
                        // With no loaner required, the second driver field is shown as active
                        // again.
                        driver2Text.setTextColor(getResources().getColor(R.color.black));
                        driver2icon.setColorFilter(getResources().getColor(R.color.black));
                        checkStartBtnState();
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }

        });

        insuranceChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if(editAllowed)
                {
                    if (isChecked)
                    {
                        // Insurance and license boxes only set their flag on the event. The start
                        // button is re-evaluated on every change, so it reflects both states.
                        pdoEvent.setCustomerInsuranceVerified(true);
                        checkStartBtnState();
                    }

                    else
                    {
                        pdoEvent.setCustomerInsuranceVerified(false);
                        checkStartBtnState();
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        licenseChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if(editAllowed)
                {
                    if (isChecked)
                    {
                        // The same flag-then-recheck pattern as the insurance box.
                        pdoEvent.setCustomerDlVerified(true);
                        checkStartBtnState();
                    }
                    else
                    {
                        pdoEvent.setCustomerDlVerified(false);
                        checkStartBtnState();
                    }
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }

        });

        loanerSwap1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(editAllowed)
                {
                    // Marks the result of the shared loaner search for swap slot 1.
                    loanerType = LOANER_SWAP1_REQ;
                    Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                    selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                    selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                    startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }

        });

        loanerSwap2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(editAllowed)
                {
                    // Marks the result of the shared loaner search for swap slot 2.
                    loanerType = LOANER_SWAP2_REQ;
                   Intent selectLoanerVeh = new Intent(PdoTripDetailsV3.this, PdoLoanerSearchV3.class);
                   selectLoanerVeh.putExtra("RideType", rideTypeText.getText().toString());
                   selectLoanerVeh.putExtra("dealerUUID", pdoEvent.getDealerUUID());
                   startActivityForResult(selectLoanerVeh, SEARCH_LOANER_REQ);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    // The misc slots differ only in this index. Rows and buttons 0 to 3 must keep
                    // matching the array positions.
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 0;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 1;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[2].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[2].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 2;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        editMisc[3].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscRow[3].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(editAllowed)
                {
                    customMiscCounter = 3;
                    miscValueHolder.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_editPermissionUnavailable, Toast.LENGTH_SHORT).show();
            }
        });

        miscValueDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // editAllowed is not checked here. The input holder only becomes visible through
                // the guarded misc listeners. The label and the typed text are joined with ": ".
                // For example, label "Tag" and input "42" show "Tag: 42". Empty input still shows
                // "Tag: ".
                miscText[customMiscCounter].setText(miscValues[customMiscCounter] + ": " + miscValueBox.getText());
                // Keyed by label, so entering the same slot again replaces its earlier value. An
                // empty box stores an empty string rather than removing the key. optionalFields
                // must already be non-null when Done is pressed.
                optionalFields.put(miscValues[customMiscCounter], miscValueBox.getText().toString());
                // Cleared only after both uses above have read the text. Otherwise the next slot
                // would open with this slot's value.
                miscValueBox.setText("");
                View view1 = getCurrentFocus();
                // getCurrentFocus() returns null when nothing has focus, and the keyboard can only
                // be hidden with a window token from a focused view.
                if (view1 != null)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                miscValueHolder.setVisibility(View.GONE);
                // The whole map is pushed to the event after the put, so the event always carries
                // the latest misc values before the start button is re-evaluated.
                pdoEvent.setOptionalFields(optionalFields);
                checkStartBtnState();
            }
        });
    }
}

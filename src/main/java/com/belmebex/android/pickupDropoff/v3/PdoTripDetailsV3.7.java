package com.belmebex.android.pickupDropoff.v3;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.Utils;

import io.objectbox.Box;
import java.util.ArrayList;
import java.util.List;

public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private MatchingCustomer matchingCustomer = null;        //to pass to inspections
    private Vehicle selectedCustomerVehicle = null;
    private Vehicle selectedLoanerVehicle = null;
    private Vehicle swappedLoanerVehicle = null;

    /**
     * Both loaner inspections, original and swap, share LOANER_VEH_INSPECTION_REQ, so a result
     * cannot tell them apart by request code alone.
     */
    private int CUST_VEH_INSPECTION_REQ = 8;           //request codes
    private int LOANER_VEH_INSPECTION_REQ = 9;

    private Boolean skipCustomer = false;       // set when no customer was found

    private CharSequence inspectionType[];           //items of the inspection type dialogs
    private CharSequence loanerInspectionType[];

    private Boolean loanerInspectionPresent = false;           //checks for reports
    private Boolean custInspectionPresent = false;
    private Boolean updateEvent = false;               //to perform a check valid update

    private Boolean loanerSelected = false;
    private Boolean loanerRequired = false;         //for loaner check
    private Boolean driver2Selected = false;
    private String custInspectionUUID = "";
    private String loanerInspectionUUID = "";

    private PickupDeliveryTripEvent pdoEvent;

    private Long custInspectionID;      //local ids of the inspection records for the report screen
    private Long loanerInspectionID;

    private View fabWhiteBackground;
    private FloatingActionMenu floatingMenu;

    /**
     * Offers two choices, customer vehicle (index 0) or loaner (index 1). The order of the list
     * must match the position checks below. Only the customer path checks for a network
     * connection; loaner inspections open the camera directly.
     */
    public void showInspectionOptions()
    {
        List<String > inspectionTypes = new ArrayList<>();
        inspectionTypes.add(getResources().getString(R.string.pdo_customerVehicle));
        inspectionTypes.add(getResources().getString(R.string.pdo_LoanerVehicle));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));

        inspectionType = (CharSequence[]) inspectionTypes.toArray(new CharSequence[inspectionTypes.size()]);

        builder.setItems(inspectionType, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int position)
            {
                // Nothing here sets this back to false, so once a tap finds no customer, every
                // later inspection started from this screen passes skipCustomer as true.
                if(matchingCustomer == null)        //no customer was found
                {
                    skipCustomer = true;
                }

                if (position == 0)              //customer vehicle
                {
                    if (Utils.isNetworkAvailable(PdoTripDetailsV3.this))
                    {
                        Intent newIntent;

                        // Cancel and an item tap are the only ways to close this dialog, because
                        // it is not cancelable.
                        if("com.connect.android.app".contains("com.connect.android.app"))
                        {
                            newIntent = new Intent(PdoTripDetailsV3.this, VinScanNativeV3.class);
                        }
                        else
                        {
                            newIntent = new Intent(PdoTripDetailsV3.this, VinScanHereV3.class);
                        }

                        newIntent.putExtra("pdoMatchingCustomer", matchingCustomer);
                        newIntent.putExtra("skipCustomer", skipCustomer);
                        newIntent.putExtra("fromPdo", true);

                        newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                        // The vehicleIdentifier extra is left out entirely, not sent as null, when
                        // no vehicle has been chosen yet.
                        if(selectedCustomerVehicle == null)
                        {
                            startActivityForResult(newIntent, CUST_VEH_INSPECTION_REQ);
                        }
                        else
                        {
                            newIntent.putExtra("vehicleIdentifier", selectedCustomerVehicle);
                            startActivityForResult(newIntent, CUST_VEH_INSPECTION_REQ);
                        }
                    }
                    else
                    {
                        Toast.makeText(PdoTripDetailsV3.this,getResources().getString(R.string.noInternetBanner),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if (position == 1)
                {
                    // pdoEvent and its ride type must be non-null here, or the tap throws.
                    if (pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP"))        //both loaners offered
                    {
                        List<String> loanerInspectionTypes = new ArrayList<>();

                        loanerInspectionTypes.add(getResources().getString(R.string.pdo_LoanerVehicle));
                        loanerInspectionTypes.add(getResources().getString(R.string.pdo_LoanerSwapVeh));

                        AlertDialog.Builder builder = new AlertDialog.Builder(PdoTripDetailsV3.this);
                        builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));

                        // The order must stay loaner first, then swap loaner, to match positions 0
                        // and 1 in the nested listener.
                        loanerInspectionType = loanerInspectionTypes.toArray(new CharSequence[loanerInspectionTypes.size()]);

                        builder.setItems(loanerInspectionType, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int position)
                            {
                                if (position == 0)            //original loaner was selected
                                {
                                    Intent newIntent = new Intent(PdoTripDetailsV3.this, CameraActivityV3.class);
                                    newIntent.putExtra("matchingCustomer", matchingCustomer);
                                    newIntent.putExtra("inspectLoaner", true);
                                    newIntent.putExtra("skipCustomer", skipCustomer);
                                    newIntent.putExtra("fromPdo", true);
                                    newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                                    if(selectedLoanerVehicle == null)
                                    {
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                    else
                                    {
                                        newIntent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                } else if (position == 1)   //swap loaner was selected
                                {
                                    Intent newIntent = new Intent(PdoTripDetailsV3.this, CameraActivityV3.class);
                                    newIntent.putExtra("matchingCustomer", matchingCustomer);
                                    newIntent.putExtra("inspectLoaner", true);
                                    newIntent.putExtra("fromPdo", true);
                                    newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                                    if(swappedLoanerVehicle == null)
                                    {
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                    else
                                    {
                                        newIntent.putExtra("vehicleIdentifier", swappedLoanerVehicle);
                                        startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                }
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });
                        // With this off, the back key and outside taps do not dismiss the nested
                        // dialog.
                        builder.setCancelable(false);
                        builder.show();
                    }
                    else
                    {
                        Intent newIntent = new Intent(PdoTripDetailsV3.this, CameraActivityV3.class);
                        newIntent.putExtra("matchingCustomer", matchingCustomer);
                        newIntent.putExtra("inspectLoaner", true);
                        newIntent.putExtra("skipCustomer", skipCustomer);
                        newIntent.putExtra("fromPdo", true);
                        newIntent.putExtra("dealerUUID", pdoEvent.getDealerUUID());

                        if(selectedLoanerVehicle == null)
                        {
                            startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                        }
                        else
                        {
                            newIntent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                            startActivityForResult(newIntent, LOANER_VEH_INSPECTION_REQ);
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Scans every stored WalkaroundData for records whose id matches custInspectionUUID or
     * loanerInspectionUUID. It then opens the report screen with the local ids of whichever were
     * found. Neither presence flag is reset here, so a true value from an earlier call carries
     * over.
     */
    public void findAvailableReports()         //goes through the list of reports to check for the two possible inspections
    {
        Box<WalkaroundData> inspectionsBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        List<WalkaroundData> allInspections = inspectionsBox.getAll();          //every report is compared

        if (allInspections.size() == 0)
        {
            Toast.makeText(this, R.string.pdo_noReportsAvailable, Toast
                    .LENGTH_SHORT).show();
            return;
        }
        else
        {
            for (WalkaroundData temp : allInspections)
            {
                String compareUUID;

                // The server id takes priority once a record has one. A record with neither id
                // gives a null compareUUID, and the comparison below then throws.
                if (temp.getActualInspectionID() != null)             //id from server
                {
                    compareUUID = temp.getActualInspectionID();
                }
                else                                  //id used just inside app
                {
                    compareUUID = temp.getOfflineInspectionID();
                }

                // The two checks are independent, so one record can fill both slots if the two
                // UUIDs are equal.
                if (compareUUID.equalsIgnoreCase(custInspectionUUID))
                {
                    custInspectionID = temp.getId();
                    custInspectionPresent = true;
                }

                if (compareUUID.equalsIgnoreCase(loanerInspectionUUID))
                {
                    loanerInspectionID = temp.getId();
                    loanerInspectionPresent = true;
                }

                // The scan stops early only when both are found. If either is missing, the whole
                // list is read.
                if (custInspectionPresent && loanerInspectionPresent)       //break if both were found
                {
                    break;
                }
            }
        }

        // This covers a non-empty list in which nothing matched. The empty case has already
        // returned above.
        if (!custInspectionPresent && !loanerInspectionPresent)     //reports didn't exist
        {
            Toast.makeText(this, R.string.pdo_noReportsAvailable,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Intent newIntent = new Intent(this, PdoInspectionReportV3.class);
        newIntent.putExtra("pdoEvent", pdoEvent);

        // The report screen receives one or both ids, never neither, because of the early return
        // above.
        if (custInspectionPresent)
        {
            newIntent.putExtra("custInspectionID", custInspectionID);
        }

        if (loanerInspectionPresent)
        {
            newIntent.putExtra("loanerInspectionID", loanerInspectionID);
        }

        startActivity(newIntent);
    }

    public void startBtnClicked()
    {
        // The open menu and its white overlay are closed before validating, so a rejected start
        // does not leave the overlay showing.
        if (floatingMenu.isOpened())
        {
            floatingMenu.close(true);
            fabWhiteBackground.setVisibility(View.GONE);
        }

        if (updateEvent)                    //existing event: validate before updating
        {
            // This rule applies only to pickup and dropoff rides that do not require a loaner. The
            // update is blocked when exactly one of loaner and second driver is chosen, and passes
            // when both or neither are chosen.
            if ((pdoEvent.getRideType().equalsIgnoreCase("PICKUP_VEHICLE") ||
                    pdoEvent.getRideType().equalsIgnoreCase("DROPOFF_VEHICLE")) && !loanerRequired)
            {
                if ((loanerSelected || driver2Selected) && !(loanerSelected && driver2Selected))     //only one of loaner and second driver chosen
                {
                    Toast.makeText(this, R.string.pdo_driver2LoanerPresent, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP"))
            {
                // A loaner swap cannot be updated until both the original and the swapped loaner
                // vehicles are set.
                if (pdoEvent.getLoanerVehicleUuid() == null || pdoEvent.getSwappedLoanerVehicleUuid() == null)
                {
                    Toast.makeText(this, R.string.pdo_loanerSwapEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // This runs only after every check above has passed, so a blocked attempt keeps the
            // secondary driver fields. Clearing them before checkValidUpdate stops an unchecked
            // driver from going out with the update.
            if (!driver2Selected)           //removing any driver information if the checkbox is not selected
            {
                pdoEvent.setSecondaryDriverUUID(null);
                pdoEvent.setSecondaryDriverFirstName(null);
                pdoEvent.setSecondaryDriverLastName(null);
            }

            checkValidUpdate();
        } else validateLocation();

    }

}

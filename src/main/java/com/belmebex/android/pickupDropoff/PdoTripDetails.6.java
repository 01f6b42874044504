package com.belmebex.android.pickupDropoff;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.model.LoanerVehicleResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.utils.DateUtils;

import io.objectbox.Box;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Collects the details of one pickup/dropoff trip: date and time, origin and destination, customer
 * vehicle, loaner or swap loaners, and inspections. Each choice writes into pdoEvent, sets its
 * tracking flag and then rechecks the start button state.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   
    @Inject
    Inbox2Service inbox2Service;

    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11. The abbreviations stay English whatever the
     * device locale.
     */
    private String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    
    //request codes
    private int PLACE_PICKER_REQUEST_ORIGIN = 1, PLACE_PICKER_REQUEST_DEST = 2;
    /**
     * Every request code in this class, including the two place-picker codes, must stay distinct
     * and must not equal 199, because onActivityResult dispatches on the code alone.
     */
    private int ADD_CUST_VEHICLE_REQ = 7;
    private int LOANER_REQ = 4;
    private int SEARCH_LOANER_REQ = 3;
    private int LOANER_SWAP1_REQ = 5;
    private int LOANER_SWAP2_REQ = 6;
    private int CUST_VEH_INSPECTION_REQ = 8;
    private int LOANER_VEH_INSPECTION_REQ = 9;
    //variable for date and time
    private Calendar date;
    private Calendar cal;
    private int hourDay, minutesDay;

    private CheckBox loanerReqChkBox;

    private TextView dateTimeText, originText, destinationText, customerVehicleText, loanerVehicleText,
            loanerSwapTextView1, loanerSwapTextView2;

    private RelativeLayout pdo_TripDetailsProgressBar;

    //boolean variables for tracking selections
    private Boolean loanerSelected = false,
            loanerRequired = false,
            loanerSwap1Selected = false,
            loanerSwap2Selected = false,
            dateTimeSelected = false,
            originSelected = false,
            destinationSelected = false;
    /**
     * Becomes true only after a date and time that is not in the past has been accepted. From then
     * on the time picker reopens at the chosen hour and minute instead of cal's time.
     */
    private boolean timeUpdated = false;

    private FloatingActionMenu floatingMenu;
    private View fabWhiteBackground;
    private MatchingCustomer matchingCustomer;
    private PickUpDropOffEvent pdoEvent;
    private Vehicle selectedCustomerVehicle = null;
    private Vehicle selectedLoanerVehicle = null, swappedLoanerVehicle = null;
    private LoanerVehicleResponse loanerVehicleResponse;
    /**
     * An empty string means no inspection has been recorded for that vehicle.
     */
    private String custInspectionUUID = "", loanerInspectionUUID = "";
    private int loanerType;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
            if (resultCode == RESULT_OK) {
                Place origin = PlacePicker.getPlace(this, data);
                pdoEvent.setoriginLocationLat(origin.getLatLng().latitude);
                pdoEvent.setoriginLocationLon(origin.getLatLng().longitude);
                pdoEvent.setoriginAddress(String.valueOf(origin.getAddress()));
                originText.setTypeface(null, Typeface.NORMAL);
                // A place name containing a degree sign is shown as its address instead. The event
                // always stores the address either way.
                if(String.valueOf(origin.getName()).contains("°")){
                    originText.setText(origin.getAddress());
                }else {
                    originText.setText(origin.getName());
                }
                originSelected = true;
                checkMustLeaveByStatus();
                checkStartBtnState();
            }
            // Hidden whether the picker returned a place or was cancelled.
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        } else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
            if (resultCode == RESULT_OK) {
                Place destination = PlacePicker.getPlace(this, data);
                pdoEvent.setdestLocationLat(destination.getLatLng().latitude);
                pdoEvent.setdestLocationLon(destination.getLatLng().longitude);
                pdoEvent.setdestinationAddress(String.valueOf(destination.getAddress()));
                destinationText.setTypeface(null, Typeface.NORMAL);
                if(String.valueOf(destination.getName()).contains("°")){
                    destinationText.setText(destination.getAddress());
                }else {
                    destinationText.setText(destination.getName());
                }
                destinationSelected = true;
                checkMustLeaveByStatus();
                checkStartBtnState();
            }
            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        } else if (requestCode == ADD_CUST_VEHICLE_REQ) {
            if (resultCode == RESULT_OK) {
                // With "searchVehicle" only year, make and model come back, as a VehicleConfig, so
                // the new Vehicle has no VIN. In both branches the vehicle is appended to the
                // matching customer's list and becomes the selection.
                if (data.getBooleanExtra("searchVehicle",false)) {
                    VehicleConfig vehicleConfig = (VehicleConfig) data.getSerializableExtra("vehicleConfig");
                    Vehicle vehicle = new Vehicle();
                    vehicle.setVehicleYear(vehicleConfig.getYear());
                    vehicle.setVehicleMake(vehicleConfig.getMake());
                    vehicle.setVehicleModel(vehicleConfig.getModel());
                    matchingCustomer.getVehicles().add(vehicle);
                    String formattedVehicleData = vehicle.getVehicleYear() + " " + vehicle.getVehicleMake() + " " + vehicle.getVehicleModel();
                    customerVehicleText.setText(formattedVehicleData);
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                    selectedCustomerVehicle = vehicle;
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    checkStartBtnState();
                } else {
                    Vehicle vehicleIdentifiers = (Vehicle) data.getSerializableExtra("vehicleIdentifiers");
                    matchingCustomer.getVehicles().add(vehicleIdentifiers);
                    String formattedVehicleData = vehicleIdentifiers.getVehicleYear() + " " + vehicleIdentifiers.getVehicleMake() + " " + vehicleIdentifiers.getVehicleModel();
                    customerVehicleText.setText(formattedVehicleData);
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                    selectedCustomerVehicle = vehicleIdentifiers;
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    checkStartBtnState();
                }

            }
        } else if (requestCode == SEARCH_LOANER_REQ) {
            if (resultCode == RESULT_OK) {
                if (data.getBooleanExtra("noLoanerSelected", false)) {
                    // All three loaner slots return under SEARCH_LOANER_REQ. loanerType tells
                    // which slot this result belongs to.
                    if (loanerType == LOANER_REQ) {
                        loanerSelected = false;
                        loanerReqChkBox.setChecked(false);
                        loanerRequired = false;
                        loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
                        loanerVehicleText.setTypeface(null, Typeface.ITALIC);
                        pdoEvent.setloanerModel(null);
                        pdoEvent.setloanerVehicleUuid(null);
                        pdoEvent.setmLoanerDescription(null);
                        selectedLoanerVehicle = null;
                        checkStartBtnState();
                    } else if (loanerType == LOANER_SWAP1_REQ) {
                        loanerSwap1Selected = false;
                        pdoEvent.setloanerModel(null);
                        pdoEvent.setloanerVehicleUuid(null);
                        pdoEvent.setmLoanerDescription(null);
                        loanerSwapTextView1.setText(getResources().getString(R.string.pdo_LoanerVehicle));
                        loanerSwapTextView1.setTypeface(null, Typeface.ITALIC);
                        selectedLoanerVehicle = null;
                        checkStartBtnState();
                    } else if (loanerType == LOANER_SWAP2_REQ) {
                        loanerSwap2Selected = false;
                        loanerSwapTextView2.setText(getResources().getString(R.string.pdo_LoanerSwapVeh));
                        loanerSwapTextView2.setTypeface(null, Typeface.ITALIC);
                        pdoEvent.setSwappedLoanerDescription(null);
                        pdoEvent.setmSwappedLoanerVehicleUuid(null);
                        swappedLoanerVehicle = null;
                        checkStartBtnState();
                    }
                } else {
                    String loaner = data.getStringExtra("loaner");
                    loanerVehicleResponse = (LoanerVehicleResponse) data.getSerializableExtra("loanerVehicle");

                    if (loanerType == LOANER_REQ) {
                        loanerSelected = true;
                        selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
                        // pdoEvent's loaner fields are written only when the response has a model,
                        // and an empty model is stored as null. Without a model, the text and flag
                        // still change, but pdoEvent keeps its earlier values and the start button
                        // is not rechecked.
                        if (null != loanerVehicleResponse.getModel()) {
                            pdoEvent.setloanerModel(loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
                            pdoEvent.setloanerVehicleUuid(loanerVehicleResponse.getUuid());
                            pdoEvent.setmLoanerDescription(loanerVehicleResponse.getYear() +" "+loanerVehicleResponse.getMake()+" "+loanerVehicleResponse.getModel());
                            checkStartBtnState();
                        }
                        loanerVehicleText.setText(loaner);
                        loanerVehicleText.setTypeface(null, Typeface.NORMAL);
                    } else if (loanerType == LOANER_SWAP1_REQ) {
                        loanerSwap1Selected = true;
                        selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
                        loanerSwapTextView1.setText(loaner);
                        loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
                        if (null != loanerVehicleResponse.getModel()) {
                            pdoEvent.setloanerModel(loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
                            pdoEvent.setloanerVehicleUuid(loanerVehicleResponse.getUuid());
                            pdoEvent.setmLoanerDescription(loanerVehicleResponse.getYear() +" "+loanerVehicleResponse.getMake()+" "+loanerVehicleResponse.getModel());
                            checkStartBtnState();
                        }
                    } else if (loanerType == LOANER_SWAP2_REQ) {
                        // The second swap loaner is compared with the first by displayed text,
                        // ignoring case. A match only shows a toast and returns before any flag,
                        // vehicle or event field changes.
                        if (loaner.equalsIgnoreCase(loanerSwapTextView1.getText().toString())) {
                            Toast.makeText(this, R.string.pdo_loanerSwapSame, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loanerSwap2Selected = true;
                        swappedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
                        loanerSwapTextView2.setTypeface(null, Typeface.NORMAL);
                        loanerSwapTextView2.setText(loaner);
                        if (null != loanerVehicleResponse.getModel()) {
                            pdoEvent.setmSwappedLoanerVehicleUuid(loanerVehicleResponse.getUuid());
                            pdoEvent.setSwappedLoanerDescription(loanerVehicleResponse.getYear()+" "+loanerVehicleResponse.getMake()+" "+loanerVehicleResponse.getModel());
                            checkStartBtnState();
                        }
                    }
                }
            }
        } else if (requestCode == CUST_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                custInspectionUUID = data.getStringExtra("inspectionUUID");
                Vehicle vehicle = (Vehicle) data.getSerializableExtra("vehicle");
                // An ID with the "offlineInspection_" prefix is not set on the event. Instead a
                // PdoSyncDb row in the local ObjectBox store ties it to the event UUID, and
                // inspectLoaner false marks it as the customer vehicle's inspection.
                if (!custInspectionUUID.startsWith("offlineInspection_")) {
                    pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
                } else {
                    Box<PdoSyncDb> mPdoSyncBox = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb offlineInspection = new PdoSyncDb();
                    offlineInspection.setInspectLoaner(false);
                    offlineInspection.setPdoEventUUID(pdoEvent.getEventUUID());
                    offlineInspection.setOfflineInspectionID(custInspectionUUID);
                    mPdoSyncBox.put(offlineInspection);
                }
                if (custInspectionUUID == null) {
                    custInspectionUUID = "";
                }
                if (vehicle != null) {
                    selectedCustomerVehicle = vehicle;
                    pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
                    // Null parts are skipped. Year and make each carry a trailing space, while
                    // model and VIN are joined with none.
                    customerVehicleText.setText(
                            (pdoEvent.getVehicleIdentifiers().getVehicleYear() == null ? "" : (pdoEvent.getVehicleIdentifiers().getVehicleYear() + " "))
                                    + (pdoEvent.getVehicleIdentifiers().getVehicleMake() == null ? "" : (pdoEvent.getVehicleIdentifiers().getVehicleMake() + " "))
                                    + (pdoEvent.getVehicleIdentifiers().getVehicleModel() == null ? "" : pdoEvent.getVehicleIdentifiers().getVehicleModel())
                                    + (pdoEvent.getVehicleIdentifiers().getVin() == null ? "" : pdoEvent.getVehicleIdentifiers().getVin()));
                    customerVehicleText.setTypeface(null, Typeface.NORMAL);
                }
                checkStartBtnState();
            } else {
                // A cancelled inspection only shows a toast. The previous inspection ID and
                // vehicle stay as they were.
                Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == LOANER_VEH_INSPECTION_REQ) {
            if (resultCode == RESULT_OK) {
                loanerInspectionUUID = data.getStringExtra("inspectionUUID");
                // Same offline handling as the customer inspection, but inspectLoaner is true.
                if (!loanerInspectionUUID.startsWith("offlineInspection_")) {
                    pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
                } else {
                    Box<PdoSyncDb> mPdoSyncBox = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
                    PdoSyncDb offlineInspection = new PdoSyncDb();
                    offlineInspection.setInspectLoaner(true);
                    offlineInspection.setPdoEventUUID(pdoEvent.getEventUUID());
                    offlineInspection.setOfflineInspectionID(loanerInspectionUUID);
                    mPdoSyncBox.put(offlineInspection);
                }
                if (loanerInspectionUUID == null) {
                    loanerInspectionUUID = "";
                }
                checkStartBtnState();
            } else {
                Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 199) {
            // location service request
            switch (resultCode) {
                // Only an OK result continues to navigation. Cancelling shows a toast, and any
                // other result is ignored.
                case RESULT_OK:
                    moveToNavigation();
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "Location service disabled.", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Copies VIN, year, model, make and latest mileage, and null fields stay null. No UUID is
     * copied, so callers set the loaner UUID on pdoEvent from the response itself.
     */
    public Vehicle prepareVehicle(LoanerVehicleResponse vehicleResponse) {
        Vehicle vehicle = new Vehicle();
        vehicle.setVin(vehicleResponse.getVin() != null ? vehicleResponse.getVin() : null);
        vehicle.setVehicleYear(vehicleResponse.getYear() != null ? vehicleResponse.getYear() : null);
        vehicle.setVehicleModel(vehicleResponse.getModel() != null ? vehicleResponse.getModel() : null);
        vehicle.setVehicleMake(vehicleResponse.getMake() != null ? vehicleResponse.getMake() : null);
        vehicle.setEstimatedMileage(vehicleResponse.getLatestMileage() != null ? vehicleResponse.getLatestMileage() : null);
        return vehicle;
    }

    // Choose location method
    public void chooseLocation(int requestCode) {
        // Requesting to call Location Picker
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
                startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST_ORIGIN);
            } else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
                // When a matching customer exists, the destination comes from fetchCustomerAddress
                // and no place picker opens.
                if (null == matchingCustomer) {
                    startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST_DEST);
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

    // To show datePickerDialog and timePickerDialog
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        // Before any accepted time the picker starts from cal's hour and minute. Afterwards it
        // starts from the last accepted time.
        if (!timeUpdated) {
            hourDay = cal.get(Calendar.HOUR_OF_DAY);
            minutesDay = cal.get(Calendar.MINUTE);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(PdoTripDetails.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar, so it also indexes month[] directly.
                // Seconds and milliseconds keep the values from when the dialog was opened.
                date.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(PdoTripDetails.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        hourDay = hourOfDay;
                        minutesDay = minute;
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        // A time earlier than now is rejected with a toast, leaving timeUpdated,
                        // the text and pdoEvent's start time unchanged. This check is needed
                        // because the date picker only blocks earlier days, not earlier times
                        // today.
                        if (date.compareTo(Calendar.getInstance()) < 0) {
                            Toast.makeText(PdoTripDetails.this, R.string.pdo_oldDateMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            timeUpdated = true;
                            // For example, 2:05 PM on 9 March gives "02:05PM " + "Mar" + " 09",
                            // which is "02:05PM Mar 09". The AM/PM marker follows the default
                            // locale.
                            dateTimeText.setText(getCustomPdoTime(date.getTime(), "time") + month[date.get(Calendar.MONTH)] + getCustomPdoTime(date.getTime(), "day"));
                            dateTimeText.setTypeface(null, Typeface.NORMAL);
                            pdoEvent.setStartTime(DateUtils.getISODate(date.getTime()));
                            dateTimeSelected = true;
                            checkMustLeaveByStatus();
                            checkStartBtnState();
                        }
                    }
                }, hourDay, minutesDay, false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now so that today stays selectable. Past times today
        // are caught after the time step.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    // +--------------------------------------------------------------------------------------------+
    // |Function returns dd or hh:mm format string <pattern = dd/hh:mm>                            |
    // +--------------------------------------------------------------------------------------------+
    public static String getCustomPdoTime(Date time, String format) {
        // Any format other than "time", in any letter case, returns the zero-padded day with a
        // leading space, such as " 09". "time" returns the 12-hour time with a trailing space.
        if (format.equalsIgnoreCase("time")) {
            SimpleDateFormat pdoFormat = new SimpleDateFormat("hh:mma ", Locale.getDefault());
            return pdoFormat.format(time);
        } else {
            SimpleDateFormat pdoFormat = new SimpleDateFormat(" dd", Locale.getDefault());
            return pdoFormat.format(time);
        }
    }


    // Get Customer Name
    public String getCustomerName() {
        // With only a first name the result ends in a space. When both names are empty the result
        // is "". The no-customer label is used only when both names are null.
        String fullName = "";
        if (null != pdoEvent.getCustomerFirstName()) {
            if (pdoEvent.getCustomerFirstName().isEmpty()) {
                fullName = "";
            } else {
                fullName += pdoEvent.getCustomerFirstName() + " ";
            }
        }
        if (null != pdoEvent.getCustomerLastName()) {
            fullName += pdoEvent.getCustomerLastName().isEmpty() ? "" : pdoEvent.getCustomerLastName();
        }

        if (pdoEvent.getCustomerFirstName() == null && pdoEvent.getCustomerLastName() == null) {
            fullName = getResources().getString(R.string.pdo_noCustomerLabel);
        }
        return fullName;
    }

    // To get ThreadMetaData before opening the message screen
    public void getThreadMetaData(final Long customerID, final Long dealerID, final Long dealerDepartmentID, String entityType) {
        pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
        // The first argument is null and the customer ID is not sent. The thread is looked up by
        // entity type, dealer and department only.
        Call<ThreadInfo> getThreadInfoCall = inbox2Service.getThreadMetaData(null, entityType, dealerID, dealerDepartmentID);
        getThreadInfoCall.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    // On success the progress bar is hidden inside openMessageActivity. A null
                    // body still opens the message screen, just without thread details.
                    openMessageActivity(response.body(), customerID, dealerDepartmentID, dealerID);
                } else {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // To Open Message Activity
    protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long dealerDepartmentID, Long dealerID) {
        ThreadViewData threadViewData = new ThreadViewData();
        // The customer ID stays null here. The customer reaches MessageViewActivity through the
        // "custUUID" extra instead.
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(dealerDepartmentID);
        threadViewData.setDealerID(dealerID);

        if (null != threadInfo) {
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        Intent intent = new Intent(PdoTripDetails.this, MessageViewActivity.class);
        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
        intent.putExtra("onlyInternalText", true);
        intent.putExtra("pdoEvent", pdoEvent);
        startActivity(intent);
        // These run after startActivity: they hide the progress bar, close the floating menu with
        // animation and hide its white backdrop.
        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
        floatingMenu.close(true);
        fabWhiteBackground.setVisibility(View.GONE);
    }
}

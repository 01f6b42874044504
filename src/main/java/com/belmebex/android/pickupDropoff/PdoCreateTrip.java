/*
 * Builds a new trip from user input and sends it. onCreate runs injectAndReadDealer first, since
 * the injected service and the session are used by everything after it, then wires the views and
 * starts two asynchronous calls. One call fills the advisor list; the other may preset the
 * customer's last advisor. The date/time dialogs and PlacePicker results fill startTime, origin
 * and destination. createTrip checks those fields and hands off to sendTrip, whose callback ends
 * in onTripAnswered or onTripNotSent. These fields and hooks are protected so a subclass can send
 * a different trip type from the same inputs.
 */
package com.belmebex.android.pickupDropoff;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.Customer;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.LastServiceAdvisorForCustomerResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Creates a classic pickup & delivery trip. Opened from the customer search with extra
 * "matchingCustomer" (the picked customer and vehicles), or with "skipCustomer"=true for a trip
 * without a customer (also from CustomerCreation with a new customer). The user picks ride type,
 * start date/time, origin, destination, the customer's vehicle, the service advisor (preset to the
 * customer's last advisor) and whether a loaner is needed; the trip is created UNASSIGNED and the
 * trip list is shown again. PdoCreateTripV3 extends it and overrides the protected dealer, advisor
 * and trip-sending hooks.
 */
public class PdoCreateTrip extends AppCompatActivity {

    /**
     * Request codes that tell the PlacePicker results apart in onActivityResult. They must differ
     * from each other and from the 0 used for the Play Services error dialog.
     */
    private static final int PLACE_PICKER_REQUEST_ORIGIN = 1;
    private static final int PLACE_PICKER_REQUEST_DEST = 2;

    /**
     * Filled by the inject call in injectAndReadDealer; it stays null until that has run.
     */
    @Inject
    protected VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * Set only when a session exists. sendTrip reads the dealer, the associate's department and
     * the associate's UUID from it.
     */
    private Session session;
    /**
     * Left null for a trip without a customer. renderCustomer and createTrip both treat null as
     * "no customer".
     */
    private MatchingCustomer matchingCustomer;
    /**
     * startTime is an ISO string, set only when a future time is picked; null blocks createTrip.
     * serviceAdvisorUUID stays null until an advisor is set, and the last-advisor callback checks
     * for that null before presetting.
     */
    protected String startTime, serviceAdvisorUUID, serviceAdvisorName;
    /**
     * Set only from PlacePicker results with RESULT_OK; createTrip refuses to send while either is
     * null.
     */
    protected Place origin, destination;
    /**
     * Holds only associates whose role name is "Service Advisor" (ignoring case). The order here
     * is the order of the dialog items, so a clicked index maps straight to an entry.
     */
    private final List<DealerAssociateLiteExtended> serviceAdvisors = new ArrayList<>();
    /**
     * Runs parallel to the vehicle spinner labels. Index 0 holds null for the "select vehicle"
     * prompt, so the spinner position indexes this list directly.
     */
    private final List<Vehicle> customerVehicles = new ArrayList<>();

    private Spinner rideTypeSpinner, vehicleSpinner;
    private Button dateTimeBtn, originBtn, destinationBtn, advisorBtn, createTripBtn;
    private CheckBox loanerReqChkBox;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo_create_trip);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pdo_create_trip_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) findViewById(R.id.pdo_create_trip_title)).setText(R.string.pdo_createTripLabel);

        // finish() has already been called when this is false; returning skips the view setup and
        // network calls for a closing screen.
        if (!injectAndReadDealer()) {
            return;
        }

        // With skipCustomer true, any matchingCustomer extra is ignored and the trip has no
        // customer.
        if (!getIntent().getBooleanExtra("skipCustomer", false)) {
            matchingCustomer = (MatchingCustomer) getIntent().getSerializableExtra("matchingCustomer");
        }
        // Must come before renderCustomer and before any callback arrives, since both use the
        // spinner and advisorBtn references set here.
        assignViews();
        showDealer();
        renderCustomer();
        getAdvisorLiteList();
    }

    /**
     * Injects this activity and reads the signed-in session; without one the screen closes.
     */
    protected boolean injectAndReadDealer() {
        // Injection must come first: getLastServiceAdvisorCall and getAdvisorLiteListCall use the
        // service it fills.
        MyApplication.get(this).getAppComponent().inject(this);
        try {
            session = MyApplication.get(this).getSession();
            return true;
        } catch (NoSessionFoundException e) {
            Timber.i(e);
            finish();
            return false;
        }
    }

    /**
     * A classic trip is at the session's dealer, so the dealer row is hidden.
     */
    protected void showDealer() {
        // Hidden here; a subclass can show and fill the row by overriding this method.
        findViewById(R.id.createTripDealerRow).setVisibility(View.GONE);
    }

    private void assignViews() {
        rideTypeSpinner = (Spinner) findViewById(R.id.createTripRideTypeSpinner);
        vehicleSpinner = (Spinner) findViewById(R.id.createTripVehicleSpinner);
        dateTimeBtn = (Button) findViewById(R.id.createTripDateTimeBtn);
        originBtn = (Button) findViewById(R.id.createTripOriginBtn);
        destinationBtn = (Button) findViewById(R.id.createTripDestinationBtn);
        advisorBtn = (Button) findViewById(R.id.createTripAdvisorBtn);
        createTripBtn = (Button) findViewById(R.id.createTripBtn);
        loanerReqChkBox = (CheckBox) findViewById(R.id.createTripLoanerChkBox);
        progressBar = (ProgressBar) findViewById(R.id.createTripProgressBar);

        // The spinner position is later used as an index into R.array.ride_types, so that array
        // and pdo_rideTypeLabels must have the same length and order.
        rideTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.pdo_rideTypeLabels)));
        dateTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });
        originBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation(PLACE_PICKER_REQUEST_ORIGIN);
            }
        });
        destinationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation(PLACE_PICKER_REQUEST_DEST);
            }
        });
        advisorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdvisorList();
            }
        });
        createTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTrip();
            }
        });
    }

    /**
     * Shows the customer's name and vehicles, and presets the advisor to the one who last served
     * the customer. Without a customer the vehicle row is hidden.
     */
    private void renderCustomer() {
        TextView customerText = (TextView) findViewById(R.id.createTripCustomerText);
        // A MatchingCustomer without a Customer is handled like no customer. customerVehicles
        // stays empty, and createTrip never indexes it because its customer is then null.
        if (matchingCustomer == null || matchingCustomer.getCustomer() == null) {
            customerText.setText(R.string.pdo_noCustomerLabel);
            findViewById(R.id.createTripVehicleRow).setVisibility(View.GONE);
            return;
        }
        customerText.setText(getCustomerName(matchingCustomer.getCustomer().getFirstName(),
                matchingCustomer.getCustomer().getLastName()));
        List<String> vehicleLabels = new ArrayList<>();
        // The prompt label and the null entry are added together, so labels and vehicles keep the
        // same indexes.
        vehicleLabels.add(getString(R.string.pdo_selectVeh));
        customerVehicles.add(null);
        if (matchingCustomer.getVehicles() != null) {
            for (Vehicle vehicle : matchingCustomer.getVehicles()) {
                customerVehicles.add(vehicle);
                vehicleLabels.add(Utils.getVehicleDetail(vehicle));
            }
        }
        vehicleSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, vehicleLabels));
        // A size of 2 means the prompt plus exactly one real vehicle, which is preselected.
        // Example: vehicles [v] give [null, v] and selection 1. With two or more vehicles the
        // prompt stays selected, which sends a null vehicle unless the user picks one.
        if (customerVehicles.size() == 2) {
            vehicleSpinner.setSelection(1);
        }
        getLastServiceAdvisor(matchingCustomer.getCustomer().getCustomerId());
    }

    private void getLastServiceAdvisor(String customerUUID) {
        // A customer without an id cannot be looked up, so no advisor is preset.
        if (customerUUID == null) {
            return;
        }
        // Retrofit on Android delivers this callback on the main thread, so it can touch
        // advisorBtn directly.
        getLastServiceAdvisorCall(customerUUID).enqueue(new Callback<LastServiceAdvisorForCustomerResponse>() {
            @Override
            public void onResponse(Call<LastServiceAdvisorForCustomerResponse> call, Response<LastServiceAdvisorForCustomerResponse> response) {
                // An advisor already picked by the user is kept.
                if (response.code() == 200 && response.body() != null && response.body().getLastServiceAdvisor() != null
                        && serviceAdvisorUUID == null) {
                    setServiceAdvisor(response.body().getLastServiceAdvisor());
                }
            }

            @Override
            public void onFailure(Call<LastServiceAdvisorForCustomerResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Hook for the last-advisor lookup, so a subclass can substitute its own call.
     */
    protected Call<LastServiceAdvisorForCustomerResponse> getLastServiceAdvisorCall(String customerUUID) {
        return vehiclePickUpDropOffService.getLastServiceAdvisorForCustomer(customerUUID);
    }

    /**
     * Hook for the advisor list request, replaceable by a subclass in the same way.
     */
    protected Call<ServiceAdvisorListResponse> getAdvisorLiteListCall() {
        return vehiclePickUpDropOffService.getAdvisorLiteList();
    }

    private void getAdvisorLiteList() {
        getAdvisorLiteListCall().enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                // The list is replaced only on a 200 with a body and a list. A failed or empty
                // answer leaves it empty, and showAdvisorList then shows a toast.
                if (response.code() == 200 && response.body() != null && response.body().getServiceAdvisorList() != null) {
                    serviceAdvisors.clear();
                    for (DealerAssociateLiteExtended associate : response.body().getServiceAdvisorList()) {
                        // Called on the literal, so an associate with a null role name is skipped
                        // instead of failing.
                        if ("Service Advisor".equalsIgnoreCase(associate.getRoleName())) {
                            serviceAdvisors.add(associate);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    private void showAdvisorList() {
        // Also reached when the advisor list has not arrived yet or none of its entries has the
        // advisor role.
        if (serviceAdvisors.isEmpty()) {
            Toast.makeText(this, R.string.pdo_noAdvisorsAvailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Names are built in list order, so `which` in the click handler is an index into
        // serviceAdvisors.
        CharSequence[] names = new CharSequence[serviceAdvisors.size()];
        for (int i = 0; i < serviceAdvisors.size(); i++) {
            names[i] = getCustomerName(serviceAdvisors.get(i).getFname(), serviceAdvisors.get(i).getLname());
        }
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                .setTitle(R.string.pdo_chooseSaLabel)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setServiceAdvisor(serviceAdvisors.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Shared by the last-advisor preset and the user's pick. A later pick overwrites the preset,
     * but the preset never overwrites a pick because of the null check in its callback.
     */
    private void setServiceAdvisor(DealerAssociateLiteExtended advisor) {
        String name = getCustomerName(advisor.getFname(), advisor.getLname());
        serviceAdvisorUUID = advisor.getDealerAssociateUUID();
        serviceAdvisorName = name;
        advisorBtn.setText(name);
    }

    private void showDateTimePicker() {
        // One Calendar shared by both dialogs. The date dialog sets the day, the time dialog sets
        // hour and minute, and seconds and milliseconds stay from the moment the picker opened.
        final Calendar date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(PdoCreateTrip.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        // Compared with a fresh "now". Example: the picker opens at 10:15:40 and
                        // the user picks 10:15 today. The stored time 10:15:40 is earlier than a
                        // later "now", so it is rejected. On rejection the previous startTime
                        // stays unchanged.
                        if (date.compareTo(Calendar.getInstance()) < 0) {
                            Toast.makeText(PdoCreateTrip.this, R.string.pdo_oldDateMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            // The ISO form is sent to the server. The button shows the time part,
                            // the month name indexed by Calendar.MONTH (0 to 11) into
                            // pdo_monthNames, and the day part.
                            startTime = DateUtils.getISODate(date.getTime());
                            dateTimeBtn.setText(PdoTripDetails.getCustomPdoTime(date.getTime(), "time")
                                    + getResources().getStringArray(R.array.pdo_monthNames)[date.get(Calendar.MONTH)]
                                    + PdoTripDetails.getCustomPdoTime(date.getTime(), "day"));
                        }
                    }
                }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), false).show();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today stays selectable; earlier days are
        // blocked. A past time on today is caught by the compareTo check instead.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private void chooseLocation(int requestCode) {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            // The picker's result comes back in onActivityResult under this request code.
            startActivityForResult(builder.build(this), requestCode);
        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
            // Request code 0 matches neither place code, so onActivityResult ignores whatever this
            // dialog returns.
            android.app.Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0);
            if (errorDialog != null) {
                errorDialog.show();
            } else {
                Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps any place chosen earlier.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
            origin = PlacePicker.getPlace(this, data);
            originBtn.setText(origin.getAddress());
        } else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
            destination = PlacePicker.getPlace(this, data);
            destinationBtn.setText(destination.getAddress());
        }
    }

    /**
     * Needs a start time, an origin and a destination; then sends the new UNASSIGNED trip.
     */
    private void createTrip() {
        if (startTime == null) {
            Toast.makeText(this, R.string.pdo_selectDateTime, Toast.LENGTH_SHORT).show();
            return;
        }
        if (origin == null) {
            Toast.makeText(this, R.string.pdo_invalidOriginLocation, Toast.LENGTH_SHORT).show();
            return;
        }
        if (destination == null) {
            Toast.makeText(this, R.string.pdo_invalidDestinationLocation, Toast.LENGTH_SHORT).show();
            return;
        }
        // Maps the visible label position to the value sent; see the adapter set in assignViews.
        String rideType = getResources().getStringArray(R.array.ride_types)[rideTypeSpinner.getSelectedItemPosition()];
        Customer customer = matchingCustomer != null ? matchingCustomer.getCustomer() : null;
        // The vehicle is null when the prompt row is selected, or when there is no customer.
        Vehicle vehicle = customer != null ? customerVehicles.get(vehicleSpinner.getSelectedItemPosition()) : null;
        // Disabled until onTripAnswered or onTripNotSent runs, so a second tap cannot send a
        // duplicate trip.
        createTripBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        sendTrip(rideType, loanerReqChkBox.isChecked(), customer, vehicle);
    }

    /**
     * PUTs the trip at the session's dealer; the customer and vehicle are null for a trip without
     * a customer.
     */
    protected void sendTrip(String rideType, boolean loanerRequired, Customer customer, Vehicle vehicle) {
        PickUpDropOffEvent pdoEvent = new PickUpDropOffEvent();
        // A null advisor is sent as is when none was preset or picked; the advisor is not
        // required.
        pdoEvent.setmServiceAdvisorUUID(serviceAdvisorUUID);
        pdoEvent.setServiceAdvisorName(serviceAdvisorName);
        pdoEvent.setStartTime(startTime);
        pdoEvent.setoriginLocationLat(origin.getLatLng().latitude);
        pdoEvent.setoriginLocationLon(origin.getLatLng().longitude);
        // getAddress returns a CharSequence, and String.valueOf turns it into the String the event
        // field takes.
        pdoEvent.setoriginAddress(String.valueOf(origin.getAddress()));
        pdoEvent.setdestLocationLat(destination.getLatLng().latitude);
        pdoEvent.setdestLocationLon(destination.getLatLng().longitude);
        pdoEvent.setdestinationAddress(String.valueOf(destination.getAddress()));
        pdoEvent.setRideType(rideType);
        pdoEvent.setStatus("UNASSIGNED");
        pdoEvent.setIsValid(true);
        pdoEvent.setloanerVehicleRequired(loanerRequired);
        // The dealer, department and assigning associate come from the session, so a classic trip
        // always belongs to the signed-in associate's dealer.
        pdoEvent.setDealerUUID(session.getDealerUser().getDealer().getUuid());
        pdoEvent.setDealerDepartmentUUID(session.getDealerUser().getDealerAssociate().getDealerDepartment().getUuid());
        pdoEvent.setAssignedByDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        // Customer fields and the vehicle are filled only for a trip with a customer; otherwise
        // they stay unset.
        if (customer != null) {
            pdoEvent.setCustomerUUID(customer.getCustomerId());
            pdoEvent.setCustomerFirstName(customer.getFirstName());
            pdoEvent.setCustomerLastName(customer.getLastName());
            pdoEvent.setVehicleIdentifiers(vehicle);
        }
        vehiclePickUpDropOffService.createTrip(pdoEvent).enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {
                // Counts as created only with a 200, a body and a non-null event UUID. Any other
                // answer is reported as a failure.
                onTripAnswered(response.code() == 200 && response.body() != null && response.body().getEventUUID() != null);
            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
                onTripNotSent(t);
            }
        });
    }

    /**
     * Once the server answers with the trip's UUID, goes back to the trip list.
     */
    protected void onTripAnswered(boolean created) {
        progressBar.setVisibility(View.GONE);
        createTripBtn.setEnabled(true);
        // On failure the screen stays open with every input kept, so the user can tap create
        // again.
        if (created) {
            Toast.makeText(this, R.string.pdo_tripCreated, Toast.LENGTH_SHORT).show();
            goToTrips();
        } else {
            Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onTripNotSent(Throwable t) {
        Timber.i(t);
        progressBar.setVisibility(View.GONE);
        createTripBtn.setEnabled(true);
        // Every transport failure gets the same no-internet message, whatever its cause.
        Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
    }

    private void goToTrips() {
        Intent intent = new Intent(this, NavBarActivity.class);
        intent.putExtra("openPdo", true);
        // CLEAR_TOP removes screens stacked above an existing NavBarActivity. The "openPdo" extra
        // tells it to show the trip list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closes this screen so Back from the trip list does not return to the finished form.
        finish();
    }

    protected static String getCustomerName(String firstName, String lastName) {
        // Null parts become empty and the result is trimmed. For example, ("Ann", null) gives
        // "Ann" and (null, null) gives "". Also used for advisor names.
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen; nothing is saved.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

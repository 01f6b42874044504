/*
 * Shows one service appointment, received as a serialized SARForApptLedger extra. From this screen
 * the user can edit its notes, pick an advisor, start a vehicle walkaround or send a
 * customer-arrival notification. onCreate runs in a fixed order: it injects the service, binds the
 * views, reads the ledger, prepares the session, fills the fields and then sets the button state.
 * Sub-screens are started for a result, and onActivityResult swaps in the ledger they return and
 * refreshes the affected text. The fields apptDate and session are filled during onCreate and read
 * later by the notify date check, the walkaround launch and the notification call.
 */
package com.belmebex.android.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.CustomerArrivalNotificationResponse;
import com.belmebex.android.model.DealerFeature;
import com.belmebex.android.model.DealerUserFeature;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.model.Session;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.vehicle.walkaround.CameraActivity;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AppointmentDetails extends AppCompatActivity {

    /**
     * Request codes that tell the results apart in onActivityResult, so each value must differ
     * from the others.
     */
    private static final int EDIT_NOTES_REQ_CODE = 21323, APPT_WALKAROUND_REQ = 322, ADD_ADVISOR_REQ = 434;
    /**
     * Starts as the intent extra and is replaced by the copy returned from the notes or advisor
     * screen; it is null when the extra is absent.
     */
    private SARForApptLedger sarForApptLedger;
    private TextView appt_day, appt_date, appt_time, appt_advisor, customer_name, vehicle_name, appt_notes, transport_option,
            noteSaved, scheduledOn, toolBarTitle;

    /**
     * Set only by fillDetails when the ledger has a start time; while it is null,
     * checkNotifyDateAccess returns false.
     */
    private Date apptDate, scheduledOnTime;
    /**
     * Display states handled by changeBtnUI; SENT and FAILED both fall back to READY after a
     * delay.
     */
    private static final int NOTIFY_READY=1, NOTIFY_SENDING=2, NOTIFY_SENT=3, NOTIFY_FAILED=4;
    private RelativeLayout notifyAdvisorBtn;
    private ImageView notifyBtnIcon;
    private TextView notifyBtnText;
    private ImageButton videoWalkaroundBtn;
    /**
     * Assigned in prepareSession; it stays null if single-dealer mode finds no session.
     */
    private Session session;

    /**
     * Left package-private so that AppointmentDetails_MembersInjector, in the same package, can
     * assign it directly.
     */
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appt_details_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Must run before notifyCustomerArrival can be reached, since that method is the one that
        // uses the injected service.
        MyApplication.get(this).getAppComponent().inject(this);

        // The views have to be bound before the title is set below and before fillDetails writes
        // into them.
        assignViews();
        setClickListeners();

        sarForApptLedger = (SARForApptLedger) getIntent().getSerializableExtra("sarForApptLedger");

        if(sarForApptLedger!=null && sarForApptLedger.getCustomerIdentifier()!=null) {
            toolBarTitle.setText(Utils.getCustomerName(sarForApptLedger.getCustomerIdentifier()));
        } else {
            toolBarTitle.setText("N.A.");
        }

        prepareSession();

        // fillDetails sets apptDate, which the date check inside checkNotifyButtonAccess reads, so
        // this order matters.
        fillDetails();

        // The boolean result is ignored here; the call only sets the button's alpha as a side
        // effect.
        checkNotifyButtonAccess();

        checkVideoWalkaroundAccess();
    }

    @Override
    protected void onResume() {
        // Hides the keyboard for whichever view holds focus every time the screen comes back to
        // the front.
        hideSoftKeyboard();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here; it closes this screen, and any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The button is shown only when both the dealer and the dealer user have the video walkaround
     * feature: "video-walkaround" in multi-dealer mode, "Video Walkaround" otherwise. If there is
     * no session, both lists stay null and are passed on as they are.
     */
    private void checkVideoWalkaroundAccess() {
        // Both lists start as null, so when no session is found the code still reaches the feature
        // check below.
        List<DealerFeature> dealerFeatureList=null;
        List<DealerUserFeature> dealerUserFeatureList=null;
        try {
            dealerFeatureList = MyApplication.get(this).getSession().getDealerUser().getDealer().getmDealerFeatures();
            dealerUserFeatureList = MyApplication.get(this).getSession().getDealerUser().getmDealerUserFeatures();
        } catch (NoSessionFoundException e) {
            Timber.e(e);
        }
        // The feature key differs by mode, so the same lookup works against either dealer setup.
        String feature = PickupDeliveryV3Utils.isMultyiDealerActive() ? "video-walkaround" : "Video Walkaround";
        if(Utils.checkDealerFeature(dealerFeatureList, feature) && Utils.checkDealerUserFeature(dealerUserFeatureList, feature))
            videoWalkaroundBtn.setVisibility(View.VISIBLE);
        else videoWalkaroundBtn.setVisibility(View.GONE);
    }

    private void assignViews() {
        toolBarTitle = (TextView) findViewById(R.id.appt_toolbar_title);
        appt_day = (TextView) findViewById(R.id.appt_day);
        appt_date = (TextView) findViewById(R.id.appt_date);
        appt_time = (TextView) findViewById(R.id.appt_time);
        appt_advisor = (TextView) findViewById(R.id.appt_advisor);
        customer_name = (TextView) findViewById(R.id.customer_name);
        vehicle_name = (TextView) findViewById(R.id.vehicle_name);
        appt_notes = (TextView) findViewById(R.id.appt_notes);
        transport_option = (TextView) findViewById(R.id.transport_option);
        noteSaved = (TextView) findViewById(R.id.noteSaved);
        scheduledOn = (TextView) findViewById(R.id.scheduledOn);
        notifyAdvisorBtn = (RelativeLayout) findViewById(R.id.notifyAdvisorBtn);
        notifyBtnIcon = (ImageView) findViewById(R.id.notifyBtnIcon);
        notifyBtnText = (TextView) findViewById(R.id.notifyBtnText);
        videoWalkaroundBtn = (ImageButton) findViewById(R.id.videoWalkaroundBtn);
    }

    private void setClickListeners() {
        notifyAdvisorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyAdvisor();
            }
        });
    }

    /**
     * Splits the ISO start time into separate day-name, date and time views; every field whose
     * value is missing keeps its layout text.
     */
    private void fillDetails() {
        if(sarForApptLedger!=null && sarForApptLedger.getApptDateStartTime()!=null
                && !sarForApptLedger.getApptDateStartTime().isEmpty()) {
            apptDate = DateUtils.getLocalDateFromISODate(sarForApptLedger.getApptDateStartTime());
            String day = (String) DateFormat.format("EEEE", apptDate);
            String d = (String) DateFormat.format("dd", apptDate);
            String m = (String) DateFormat.format("MM", apptDate);
            String y = (String) DateFormat.format("yyyy", apptDate);

            // y.substring(2, 4) keeps the last two digits of the four-digit year, so the date
            // reads MM/dd/yy.
            String dateString = m + "/" + d + "/" + y.substring(2, 4);
            appt_day.setText(day);
            appt_date.setText(dateString);

            // Joins the first five characters of the local time with characters 6–7 in lowercase;
            // for instance "09:30 AM" becomes "09:30 am". The string needs at least 8 characters
            // for this to work.
            String apptTimeString = DateUtils.getLocalTimeFromISODate(sarForApptLedger.getApptDateStartTime()).substring(0,5)
                    + " " + DateUtils.getLocalTimeFromISODate(sarForApptLedger.getApptDateStartTime()).substring(6,8).toLowerCase();
            appt_time.setText(apptTimeString);
        }

        // The advisor is shown as the first name plus the last initial: first "Ana" and last
        // "Cruz" give "Ana C."; a last name alone gives " C." with a leading space.
        String advisor_name = "";
        if (sarForApptLedger.getRequestedSAFirstName() != null && !sarForApptLedger.getRequestedSAFirstName().isEmpty()) {
            advisor_name = sarForApptLedger.getRequestedSAFirstName();
        }

        if (sarForApptLedger.getRequestedSALastName() != null && !sarForApptLedger.getRequestedSALastName().isEmpty()) {
            advisor_name += " " + sarForApptLedger.getRequestedSALastName().substring(0, 1) + ".";
        }

        appt_advisor.setText(advisor_name);

        if(sarForApptLedger!=null && sarForApptLedger.getCustomerIdentifier()!=null)
            customer_name.setText(Utils.getCustomerName(sarForApptLedger.getCustomerIdentifier()));
        else {
            customer_name.setText("N.A.");
        }

        if(sarForApptLedger!=null && sarForApptLedger.getVehicleIdentifier()!=null)
            vehicle_name.setText(Utils.getVehicleName(sarForApptLedger.getVehicleIdentifier()));

        if(sarForApptLedger!=null && sarForApptLedger.getTextNote()!=null && !sarForApptLedger.getTextNote().isEmpty()) {
            appt_notes.setText(sarForApptLedger.getTextNote());
        }

        if(sarForApptLedger.getTransportOption()!=null && !sarForApptLedger.getTransportOption().isEmpty()) {
            transport_option.setText(sarForApptLedger.getTransportOption());
        }

        // Builds "MM/dd/yy • hh:mm am" from the time the appointment was booked, using the same
        // splitting as the start time.
        if(sarForApptLedger!=null && sarForApptLedger.getScheduledOn()!=null && !sarForApptLedger.getScheduledOn().isEmpty()) {
            scheduledOnTime = DateUtils.getLocalDateFromISODate(sarForApptLedger.getScheduledOn());
            String scheduledOdate = (String) DateFormat.format("dd", scheduledOnTime);
            String scheduledOMonth = (String) DateFormat.format("MM", scheduledOnTime);
            String scheduledOyear = (String) DateFormat.format("yyyy", scheduledOnTime);

            String scheduledOnString = scheduledOMonth + "/" + scheduledOdate + "/" + scheduledOyear.substring(2, 4) + " \u2022 ";
            scheduledOnString += DateUtils.getLocalTimeFromISODate(sarForApptLedger.getScheduledOn()).substring(0,5) + " "
                    + DateUtils.getLocalTimeFromISODate(sarForApptLedger.getScheduledOn()).substring(6,8).toLowerCase();

            scheduledOn.setText(scheduledOnString);
        }
    }

    /**
     * Takes a View, the shape Android uses for click handlers. It opens the notes editor with the
     * current ledger and waits for the result under EDIT_NOTES_REQ_CODE.
     */
    public void editApptNotes(View view) {
        Intent apptNotesIntent = new Intent(this, AppointmentNotes.class);
        apptNotesIntent.putExtra("sarForApptLedger", sarForApptLedger);
        startActivityForResult(apptNotesIntent, EDIT_NOTES_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled sub-screen leaves the ledger and the views
        // unchanged.
        if(requestCode==EDIT_NOTES_REQ_CODE && resultCode==RESULT_OK) {
            // The returned ledger replaces the current one, and later actions such as walkaround
            // or notify then use the updated copy.
            sarForApptLedger = (SARForApptLedger) (data!=null ? data.getSerializableExtra("sarForApptLedger") : null);
            if(sarForApptLedger!=null && sarForApptLedger.getTextNote()!=null && !sarForApptLedger.getTextNote().isEmpty()) {
                appt_notes.setText(sarForApptLedger.getTextNote());
            }
            // The "saved" indicator fades in for any OK result from the notes screen.
            showNoteSavedAnimation();
        } else if (requestCode==APPT_WALKAROUND_REQ && resultCode==RESULT_OK) {
            Toast.makeText(this,R.string.appt_walkaround_success,Toast.LENGTH_SHORT).show();
        } else if (requestCode == ADD_ADVISOR_REQ && resultCode == RESULT_OK) {
            // The advisor label is rebuilt by the same first-name-plus-initial rule that
            // fillDetails uses.
            sarForApptLedger = (SARForApptLedger) (data != null ? data.getSerializableExtra("sarForApptLedger") : null);
            String advisor_name = "";
            if (sarForApptLedger.getRequestedSAFirstName() != null && !sarForApptLedger.getRequestedSAFirstName().isEmpty()) {
                advisor_name = sarForApptLedger.getRequestedSAFirstName();
            }

            if (sarForApptLedger.getRequestedSALastName() != null && !sarForApptLedger.getRequestedSALastName().isEmpty()) {
                advisor_name += " " + sarForApptLedger.getRequestedSALastName().substring(0, 1) + ".";
            }

            appt_advisor.setText(advisor_name);
        }
    }

    /**
     * Fades in over 2 s, and its fade-out starts 4 s after the call, so the label stays fully
     * visible for about 2 s.
     */
    private void showNoteSavedAnimation() {
        noteSaved.setAlpha(0);
        noteSaved.animate().alpha(1).setDuration(2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noteSaved.animate().alpha(0).setDuration(2000);
            }
        },4000);
    }

    /**
     * Both branches pass the vehicle identifier, a MatchingCustomer that wraps the customer
     * identifier, and fromPdo=true. Only multi-dealer mode opens CameraActivityV3 and also passes
     * the dealer UUID taken from session. An OK result shows a success toast.
     */
    public void startApptWalkAround(View view) {
        if(PickupDeliveryV3Utils.isMultyiDealerActive()) {
            Intent i2 = new Intent(this, CameraActivityV3.class);
            i2.putExtra("vehicleIdentifier", sarForApptLedger.getVehicleIdentifier());
            MatchingCustomer customer = new MatchingCustomer();
            customer.setCustomer(sarForApptLedger.getCustomerIdentifier());
            i2.putExtra("matchingCustomer", customer);
            i2.putExtra("fromPdo", true);
            i2.putExtra("dealerUUID", session.getDealerUser().getDealer().getUuid());
            startActivityForResult(i2, APPT_WALKAROUND_REQ);
        } else {
            Intent i2 = new Intent(this, CameraActivity.class);
            i2.putExtra("vehicleIdentifier", sarForApptLedger.getVehicleIdentifier());
            MatchingCustomer customer = new MatchingCustomer();
            customer.setCustomer(sarForApptLedger.getCustomerIdentifier());
            i2.putExtra("matchingCustomer", customer);
            i2.putExtra("fromPdo", true);
            startActivityForResult(i2, APPT_WALKAROUND_REQ);
        }
    }

    /**
     * With no requested advisor, the user first picks one on AppointmentAdvisors. Otherwise the
     * notification is sent only inside the date window; outside it, a tap does nothing.
     */
    private void notifyAdvisor() {
        if(checkNotifyAdvAccess()) {
            Intent addAdvisorIntent = new Intent(AppointmentDetails.this, AppointmentAdvisors.class);
            addAdvisorIntent.putExtra("sarForApptLedger", sarForApptLedger);
            startActivityForResult(addAdvisorIntent, ADD_ADVISOR_REQ);
        } else if(checkNotifyDateAccess()){
            notifyCustomerArrival();
        }

    }

    //display check for notify advisor, if returns true then button will be enabled
    private boolean checkNotifyButtonAccess() {
        if(checkNotifyAdvAccess()) {
            return true;
        } else if(checkNotifyDateAccess()){
            return true;
        }
        return false;
    }

    //this function is to set the enable disable state of notify advisor button
    //returns true if the current date is same as ( >= previous date && <= next date )
    private boolean checkNotifyDateAccess() {
        if (apptDate == null) {
            notifyAdvisorBtn.setAlpha(0.5f);
            return false;
        }
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int. The window runs from
        // a day before the appointment, passed through setToZeroTime, to a day after it, passed
        // through setToMidnight.
        Date currentDate = new Date();
        Date beforeDate = new Date();
        Date afterDate = new Date();
        beforeDate.setTime(apptDate.getTime() - 1000 * 60 * 60 * 24);
        beforeDate = DateUtils.setToZeroTime(beforeDate);

        afterDate.setTime(apptDate.getTime() + 1000 * 60 * 60 * 24);
        afterDate = DateUtils.setToMidnight(afterDate);

        // after and before are strict, so a current time exactly equal to either bound falls
        // outside the window.
        if (currentDate.after(beforeDate) && currentDate.before(afterDate)) {
            notifyAdvisorBtn.setAlpha(1);
            return true;
        } else {
            notifyAdvisorBtn.setAlpha(0.5f);
            return false;
        }
    }

    //checks if advisor for notify customer arrival has been selected or not
    private boolean checkNotifyAdvAccess() {
        // A null requested advisor ID means none is chosen yet; the button is then shown at full
        // alpha so the user can open advisor selection.
        if(sarForApptLedger.getRequestedSAID() == null) {
            notifyAdvisorBtn.setAlpha(1);
            return true;
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    private void notifyCustomerArrival() {
        // The button shows "sending" before the request is queued, and only the callbacks below
        // move it on to another state.
        changeBtnUI(NOTIFY_SENDING);

        // The first argument is "kid=" joined to the session ID; the second is the appointment's
        // SAR ID.
        multiDealerCustomServices.notifyAdvisor("kid="+session.getId(),sarForApptLedger.getSarID())
        .enqueue(new Callback<CustomerArrivalNotificationResponse>() {
            @Override
            public void onResponse(Call<CustomerArrivalNotificationResponse> call, Response<CustomerArrivalNotificationResponse> response) {
                // Only HTTP 200 with notificationPosted true counts as sent; every other status
                // code is shown as failed.
                if(response.code() == 200 && response.body().getNotificationPosted()) {
                    changeBtnUI(NOTIFY_SENT);
                } else changeBtnUI(NOTIFY_FAILED);
            }

            @Override
            public void onFailure(Call<CustomerArrivalNotificationResponse> call, Throwable t) {
                // Network or conversion errors are logged at info level and shown to the user as a
                // failure.
                Timber.i(t);
                changeBtnUI(NOTIFY_FAILED);
            }
        });

    }

    /**
     * Suppresses the deprecation warning for Resources.getColor(int), which is used in every
     * branch below.
     */
    @SuppressWarnings("deprecation")
    private void changeBtnUI(int state) {
        switch (state) {
            case NOTIFY_READY:
                notifyAdvisorBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                notifyBtnIcon.setImageResource(R.drawable.appt_notify_icon);
                notifyBtnText.setText(getResources().getString(R.string.appt_notification_ready));
                notifyBtnText.setTextColor(getResources().getColor(R.color.white));
                checkNotifyButtonAccess();
                break;
            // The icon is hidden while sending; SENT and FAILED make it visible again, and READY
            // keeps that visibility when it resets the image.
            case NOTIFY_SENDING:
                notifyAdvisorBtn.setBackgroundColor(getResources().getColor(R.color.optInYellow));
                notifyBtnIcon.setVisibility(View.GONE);
                notifyBtnText.setText(getResources().getString(R.string.appt_notification_sending));
                notifyBtnText.setTextColor(getResources().getColor(R.color.black));
                break;
            case NOTIFY_SENT:
                notifyAdvisorBtn.setBackgroundColor(getResources().getColor(R.color.green));
                notifyBtnIcon.setImageResource(R.drawable.done_black);
                notifyBtnIcon.setVisibility(View.VISIBLE);
                notifyBtnText.setText(getResources().getString(R.string.appt_notification_sent));
                notifyBtnText.setTextColor(getResources().getColor(R.color.white));

                // After 3 s the button returns to READY, which calls checkNotifyButtonAccess again
                // to restore the correct alpha.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeBtnUI(NOTIFY_READY);
                    }
                }, 3000);
                break;
            case NOTIFY_FAILED:
                notifyAdvisorBtn.setBackgroundColor(getResources().getColor(R.color.errorText));
                notifyBtnIcon.setImageResource(R.drawable.cross_black);
                notifyBtnIcon.setVisibility(View.VISIBLE);
                notifyBtnText.setText(getResources().getString(R.string.appt_notification_failed));
                notifyBtnText.setTextColor(getResources().getColor(R.color.white));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeBtnUI(NOTIFY_READY);
                    }
                }, 3000);
                break;
        }
    }
    /**
     * In multi-dealer mode the session is built from the preferred dealer associate; otherwise it
     * comes from the application, and a missing session only prints a stack trace.
     */
    private void prepareSession () {
        if(PickupDeliveryV3Utils.isMultyiDealerActive()) {
            session = MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
        } else {
            try {
                session = MyApplication.get(this).getSession();
            } catch (NoSessionFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

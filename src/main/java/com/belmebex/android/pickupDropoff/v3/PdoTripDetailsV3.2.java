package com.belmebex.android.pickupDropoff.v3;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.R;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.DateUtils;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows one pickup or dropoff trip with its linked trips, signature capture and trip actions.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private TextView dealerNameText;
    private TextView serviceAdvisorText;
    private TextView mustLeaveByText;
    private TextView dateTimeText;
    private TextView originText;

    private TextView destinationText;
    private TextView customerVehicleText;
    private TextView loanerSwapTextView1;
    private TextView loanerSwapTextView2;
    private TextView driver1Text;
    private TextView driver2Text;

    private ImageButton callCustomerBtn;
    private Calendar cal;
    private Calendar date;
    private Date dates;

    private Button startTripBtn;

    private View fabWhiteBackground;

    private FloatingActionMenu floatingMenu;

    private ScrollView tripDetailsScrollView;

    private LinearLayout tripActions;

    private TabLayout tabLayout;

    private TableRow driver1Row;

    private TableRow driver2Row;

    private ListView linkedTripsListView;


    private TextView toolBarTitle;

    private ImageView driver2icon;

    private Boolean loanerSelected = false;
    private Boolean loanerRequired = false;
    private Boolean driver2Selected = false;

    private Boolean subTripOpened = false;
    private Boolean driver1Hidden = false;
    private Boolean driver2Hidden = false;

    private PickupDeliveryTripEvent pdoEvent;

    private Boolean dateTimeSelected = false;

    private Boolean originSelected = false;



    private Boolean destinationSelected = false;


    private String primaryDriverName;
    private String secondaryDriverName;

    private CheckBox licenseChkBox;
    private CheckBox insuranceChkBox;

    private Vehicle selectedCustomerVehicle = null;

    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11 and matches this array's order.
     */
    private String[] month = {"Jan", "Feb", "Mar", "Apr", "May",
            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private CheckBox loanerReqChkBox;

    private TextView rideTypeText;


    private SignatureView signatureView;

    private RelativeLayout signatureParent;

    private TextView loanerVehicleText;





    /**
     * Fills the detail views from pdoEvent, which must already be set. Text fields whose values
     * are null or empty keep their existing placeholder text and do not set their selected flag.
     */
    public void renderDetails(){
        primaryDriverName = getResources().getString(R.string.pdo_driver1);
        secondaryDriverName = getResources().getString(R.string.pdo_driver2);

        rideTypeText.setText(renderRideTypeText(pdoEvent.getRideType()));
        rideTypeText.setTypeface(null, Typeface.NORMAL);



        dealerNameText.setText(pdoEvent.getDealerName()!=null?pdoEvent.getDealerName():"N.A.");
        dealerNameText.setTypeface(null, Typeface.NORMAL);


        cal = Calendar.getInstance();

        dates = DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
        // The must-leave-by label is only updated when a start time is present.
        if(pdoEvent.getMustStartBy()!=null){
            dates = DateUtils.getLocalDateFromISODate(pdoEvent.getMustStartBy());
            cal.setTime(dates);
            // The label joins the time part, the three-letter month and the day part with no
            // separator added here; Calendar.MONTH is zero-based, so January indexes "Jan".
            mustLeaveByText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        }


        dates = DateUtils.getLocalDateFromISODate(pdoEvent.getAppointmentTime());
        cal.setTime(dates);
        // This shares the cal instance rather than copying it, so any later cal.setTime call also
        // changes date.
        date = cal;

        dateTimeText.setText(getCustomPdoTime(cal.getTime(), "time")+month[cal.get(Calendar.MONTH)]+getCustomPdoTime(cal.getTime(), "day"));
        dateTimeSelected = true;

        dateTimeText.setTypeface(null, Typeface.NORMAL);

        if(pdoEvent.getOriginAddress()!=null && ! pdoEvent.getOriginAddress().isEmpty()){
            originSelected = true;
            originText.setText(pdoEvent.getOriginAddress());
            originText.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getDestinationAddress()!=null && ! pdoEvent.getDestinationAddress().isEmpty()){
            destinationText.setText(pdoEvent.getDestinationAddress());
            destinationText.setTypeface(null, Typeface.NORMAL);
            destinationSelected = true;
        }


        if(pdoEvent.getVehicleIdentifiers()!=null){
            selectedCustomerVehicle = pdoEvent.getVehicleIdentifiers();
            // Year and make each get a trailing space only when present, and the VIN follows the
            // model directly; year "2018", make "Honda" and model "Civic" with a null VIN give
            // "2018 Honda Civic".
            customerVehicleText.setText((pdoEvent.getVehicleIdentifiers().getVehicleYear()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleYear()+" ") + (pdoEvent.getVehicleIdentifiers().getVehicleMake()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleMake() +" ")+ (pdoEvent.getVehicleIdentifiers().getVehicleModel()==null?"":pdoEvent.getVehicleIdentifiers().getVehicleModel()) + (pdoEvent.getVehicleIdentifiers().getVin()==null?"":pdoEvent.getVehicleIdentifiers().getVin()));
            customerVehicleText.setTypeface(null, Typeface.NORMAL);
        }



        // The same loaner description fills both the loaner field and the first swap field.
        if(pdoEvent.getLoanerDescription()!=null && ! pdoEvent.getLoanerDescription().isEmpty()) {
            loanerSelected = true;
            loanerVehicleText.setText(pdoEvent.getLoanerDescription());
            loanerSwapTextView1.setText(pdoEvent.getLoanerDescription());
            loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
            loanerVehicleText.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getLoanerVehicleUuid() !=null){
            getLoanerVehicle(pdoEvent.getLoanerVehicleUuid(), "loaner");
        }
        if(pdoEvent.getSwappedLoanerVehicleUuid() != null){
            getLoanerVehicle(pdoEvent.getSwappedLoanerVehicleUuid(), "SwapLoaner");
        }

        if(pdoEvent.getSwappedLoanerDescription() != null){
            loanerSwapTextView2.setText(pdoEvent.getSwappedLoanerDescription());
            loanerSwapTextView2.setTypeface(null, Typeface.NORMAL);
        }

        if(pdoEvent.getServiceAdvisorName()!=null && !pdoEvent.getServiceAdvisorName().isEmpty()) {
            serviceAdvisorText.setText(pdoEvent.getServiceAdvisorName());
            serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
        }

        // The names start as the generic driver labels. A non-null first name replaces the label,
        // with "" for an empty one, and a non-null last name is appended. First "A" and last "B"
        // give "A B". A null first name with last name "B" leaves the generic label with "B"
        // appended.
        if(pdoEvent.getPrimaryDriverFirstName()!=null)
            primaryDriverName = pdoEvent.getPrimaryDriverFirstName().isEmpty()?"":pdoEvent.getPrimaryDriverFirstName() + " ";
        if(pdoEvent.getPrimaryDriverLastName()!=null)
            primaryDriverName += pdoEvent.getPrimaryDriverLastName().isEmpty()?"":pdoEvent.getPrimaryDriverLastName();
        if(pdoEvent.getSecondaryDriverFirstName()!=null)
            secondaryDriverName = pdoEvent.getSecondaryDriverFirstName().isEmpty()?"":pdoEvent.getSecondaryDriverFirstName() + " ";
        if(pdoEvent.getSecondaryDriverLastName()!=null)
            secondaryDriverName += pdoEvent.getSecondaryDriverLastName().isEmpty()?"":pdoEvent.getSecondaryDriverLastName();
        driver1Text.setText(primaryDriverName);
        driver1Text.setTypeface(null, Typeface.NORMAL);
        driver2Text.setText(secondaryDriverName);
        driver2Text.setTypeface(null, Typeface.NORMAL);
        // A secondary driver rules out a loaner, so the loaner checkbox is unchecked and locked,
        // and the loaner prompt becomes the dealer-vehicle prompt.
        if(pdoEvent.getSecondaryDriverUUID()!=null && ! pdoEvent.getSecondaryDriverUUID().isEmpty()){
            loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
            loanerReqChkBox.setChecked(false);
            if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
            driver2Selected = true;
            loanerReqChkBox.setEnabled(false);
        }
        // This runs after the secondary-driver block, so when both apply the checkbox ends up
        // checked but still disabled, and the prompt switches back to the loaner text.
        if(pdoEvent.getLoanerVehicleRequired()) {
            loanerReqChkBox.setChecked(true);
            if (loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDealerVeh)))
                loanerVehicleText.setText(getResources().getString(R.string.pdo_selectLoanerVeh));
            loanerRequired = true;
            driver2Text.setTextColor(getResources().getColor(R.color.grayText));
            driver2icon.setColorFilter(getResources().getColor(R.color.grayText));

        }

        // A null flag counts as unverified. These boxes are only checked here and never unchecked,
        // so their earlier state is kept when the flag is false.
        if(pdoEvent.getCustomerDlVerified()!=null && pdoEvent.getCustomerDlVerified()) {
            licenseChkBox.setChecked(true);
        }

        if(pdoEvent.getCustomerInsuranceVerified() != null && pdoEvent.getCustomerInsuranceVerified()){
            insuranceChkBox.setChecked(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case android.R.id.home:{
                // Leaving a linked trip returns to the list and shows again any driver rows that
                // were hidden while it was open.
                if(subTripOpened){
                    subTripOpened = false;
                    linkedTripsListView.setVisibility(View.VISIBLE);
                    tripDetailsScrollView.setVisibility(View.GONE);
                    tripActions.setVisibility(View.GONE);
                    floatingMenu.setVisibility(View.GONE);
                    fabWhiteBackground.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    if(driver1Hidden) {
                        driver1Hidden = false;
                        driver1Row.setVisibility(View.VISIBLE);
                    }
                    if(driver2Hidden) {
                        driver2Hidden = false;
                        driver2Row.setVisibility(View.VISIBLE);
                    }
                    // closing a linked trip still passes the event on to the superclass
                    break;
                }
                else if(signatureParent.getVisibility()== View.VISIBLE){
                    signatureParent.setVisibility(View.GONE);
                    signatureView.clearCanvas();
                    toolBarTitle.setText(getCustomerName());
                    callCustomerBtn.setVisibility(View.VISIBLE);
                }
                else finish();
                // The home press is consumed here; only the linked-trip branch above falls through
                // to the superclass.
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(subTripOpened){
            subTripOpened = false;
            linkedTripsListView.setVisibility(View.VISIBLE);
            tripDetailsScrollView.setVisibility(View.GONE);
            tripActions.setVisibility(View.GONE);
            floatingMenu.setVisibility(View.GONE);
            fabWhiteBackground.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            if(driver1Hidden) {
                driver1Hidden = false;
                driver1Row.setVisibility(View.VISIBLE);
            }
            if(driver2Hidden) {
                driver2Hidden = false;
                driver2Row.setVisibility(View.VISIBLE);
            }
        }
        else if(signatureParent.getVisibility()== View.VISIBLE){
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            toolBarTitle.setText(getCustomerName());
            callCustomerBtn.setVisibility(View.VISIBLE);
        }
        else if(startTripBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_updateEvent))){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetailsV3.this, R.style.myDialog));
            builder.setMessage(getResources().getString(R.string.pdo_unsavedChanges));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // This calls the superclass directly; calling this class's
                            // onBackPressed would reach this same branch and show the dialog
                            // again.
                            PdoTripDetailsV3.super.onBackPressed();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Touches outside the dialog do not dismiss it, but because it is cancelable the back
            // key still cancels it like the negative button.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
        else
            super.onBackPressed();
    }
}

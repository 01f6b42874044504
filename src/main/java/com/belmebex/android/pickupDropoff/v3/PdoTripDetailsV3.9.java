package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for one pickup/delivery trip. pdoEvent holds the working copy shown and edited here, and
 * pdoEventBackup the state it is compared against before any update is sent.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private PickupDeliveryTripEvent pdoEvent;
    private PickupDeliveryTripEvent pdoEventBackup;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private LinearLayout tripActions;
    private TextView driver1Text;
    private TextView driver2Text;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private CharSequence[] availableCallOptions;
    private RelativeLayout pdo_TripDetailsProgressBar;
    private MatchingCustomer matchingCustomer;
    /**
     * Set once any advisor list has loaded and never cleared here.
     */
    private Boolean advisorListAvailable = false;
    /**
     * editAllowed gates editing the trip itself, while editFloatItems gates the floating action
     * menu items. They differ for COMPLETED trips.
     */
    private boolean editAllowed = false;
    private boolean editFloatItems =false;
    private FloatingActionMenu floatingMenu;
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
   

    /**
     * Derives the edit flags from trip status and the current user's role. The user's own UUID
     * must be non-null because it is the receiver of every comparison. CANCELLED also falls
     * through to the not-COMPLETED branch, so it ends with editing off and the floating menu
     * hidden.
     */
    public void handleEditVisibility() {
        if (this.pdoEvent.getTripStatus().equalsIgnoreCase("CANCELLED")) {
            // 8 is View.GONE and 0 is View.VISIBLE throughout.
            this.tripActions.setVisibility(8);
        }
        if (this.pdoEvent.getTripStatus().equalsIgnoreCase("UNASSIGNED")) {
            this.editAllowed = true;
            this.editFloatItems = true;
        } else if (this.pdoEvent.getTripStatus().equalsIgnoreCase("ASSIGNED")) {
            if (this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getPrimaryDriverUUID() == null ? "" : this.pdoEvent.getPrimaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : this.pdoEvent.getAssignedByDealerAssociateUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getSecondaryDriverUUID() == null ? "" : this.pdoEvent.getSecondaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getServiceAdvisorUUID() == null ? "" : this.pdoEvent.getServiceAdvisorUUID())) {
                this.editAllowed = true;
                this.editFloatItems = true;
            }
        } else if (!this.pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")) {
            this.editAllowed = false;
            this.editFloatItems = false;
            this.floatingMenu.setVisibility(8);
        } else if (this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getPrimaryDriverUUID() == null ? "" : this.pdoEvent.getPrimaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getAssignedByDealerAssociateUUID() == null ? "" : this.pdoEvent.getAssignedByDealerAssociateUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getSecondaryDriverUUID() == null ? "" : this.pdoEvent.getSecondaryDriverUUID()) || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getServiceAdvisorUUID() == null ? "" : this.pdoEvent.getServiceAdvisorUUID())) {
            this.editAllowed = false;
            this.editFloatItems = true;
        } else {
            this.editFloatItems = false;
            this.editAllowed = false;
            this.floatingMenu.setVisibility(8);
        }
        String secondaryDriverUUID = this.pdoEvent.getSecondaryDriverUUID() != null ? !this.pdoEvent.getSecondaryDriverUUID().isEmpty() ? this.pdoEvent.getSecondaryDriverUUID() : "" : "";
        String primaryDriverUUID = this.pdoEvent.getPrimaryDriverUUID() != null ? !this.pdoEvent.getPrimaryDriverUUID().isEmpty() ? this.pdoEvent.getPrimaryDriverUUID() : "" : "";
        // A primary-driver match takes precedence, so the secondary check runs only for other
        // users. When the matched driver's own part is complete, actions and menu are hidden
        // whatever the status branch decided.
        if (primaryDriverUUID.equalsIgnoreCase(this.dealerAssociateLiteMobileDb.getUuid())) {
            if (this.pdoEvent.getTripCompleteStatus(primaryDriverUUID)) {
                this.tripActions.setVisibility(8);
                this.floatingMenu.setVisibility(8);
            }
        } else if (secondaryDriverUUID.equalsIgnoreCase(this.dealerAssociateLiteMobileDb.getUuid()) && this.pdoEvent.getTripCompleteStatus(secondaryDriverUUID)) {
            this.tripActions.setVisibility(8);
            this.floatingMenu.setVisibility(8);
        }
    }
    /**
     * Before saving, fetches the server's current copy of the event. The update goes ahead only if
     * that copy still equals pdoEventBackup. Otherwise the user is offered a reload, so changes
     * made elsewhere are not overwritten. Only the first trip in the response list is read.
     */
    public void checkValidUpdate() {
        this.pdo_TripDetailsProgressBar.setVisibility(0);
        GetTripByTripUUIDRequest request = new GetTripByTripUUIDRequest();
        request.setDealerUUID(this.dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        request.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(this.dealerAssociateLiteMobileDb));
        this.vehiclePickUpDropOffService.fetchEventV3(this.pdoEvent.getEventUUID(), request).enqueue(new retrofit2.Callback<PickupDeliveryTripsResponse>() {
            public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
                if (response.code() == 200) {
                    try {
                        Log.i("New data is", new ObjectMapper().writeValueAsString((PickupDeliveryTripEvent) ((PickupDeliveryTripsResponse) response.body()).getPickupDeliveryTripsList().get(0)));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    if (((PickupDeliveryTripEvent) ((PickupDeliveryTripsResponse) response.body()).getPickupDeliveryTripsList().get(0)).equals(PdoTripDetailsV3.this.pdoEventBackup)) {
                        // For any status other than ASSIGNED or UNASSIGNED, local driver changes
                        // are reverted to the backup before the update, so drivers cannot be
                        // reassigned then. Null names fall back to placeholders, e.g. both null
                        // gives "Driver 1".
                        if ( !(((PickupDeliveryTripEvent) ((PickupDeliveryTripsResponse) response.body()).getPickupDeliveryTripsList().get(0)).getTripStatus().equalsIgnoreCase("ASSIGNED") || ((PickupDeliveryTripEvent) ((PickupDeliveryTripsResponse) response.body()).getPickupDeliveryTripsList().get(0)).getTripStatus().equalsIgnoreCase("UNASSIGNED"))) {
                            PdoTripDetailsV3.this.pdoEvent.setPrimaryDriverUUID(PdoTripDetailsV3.this.pdoEventBackup.getPrimaryDriverUUID());
                            PdoTripDetailsV3 pdoTripDetailsV3 = PdoTripDetailsV3.this;
                            pdoTripDetailsV3.pdoEvent.setPrimaryDriverFirstName(pdoTripDetailsV3.pdoEventBackup.getPrimaryDriverFirstName());
                            pdoTripDetailsV3 = PdoTripDetailsV3.this;
                            pdoTripDetailsV3.pdoEvent.setPrimaryDriverLastName(pdoTripDetailsV3.pdoEventBackup.getPrimaryDriverLastName());
                            TextView driver1TextView = PdoTripDetailsV3.this.driver1Text;
                            StringBuilder append = new StringBuilder().append(PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverFirstName() != null ? PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverFirstName() : "Driver").append(" ").append(PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverLastName() != null ? PdoTripDetailsV3.this.pdoEvent.getPrimaryDriverLastName() : "1");
                            driver1TextView.setText(append.toString());
                            PdoTripDetailsV3.this.pdoEvent.setSecondaryDriverUUID(PdoTripDetailsV3.this.pdoEventBackup.getSecondaryDriverUUID());
                            PdoTripDetailsV3.this.pdoEvent.setSecondaryDriverFirstName(PdoTripDetailsV3.this.pdoEventBackup.getSecondaryDriverFirstName());
                            PdoTripDetailsV3.this.pdoEvent.setSecondaryDriverLastName(PdoTripDetailsV3.this.pdoEventBackup.getSecondaryDriverLastName());
                            TextView driver2TextView = PdoTripDetailsV3.this.driver2Text;
                            StringBuilder append2 = new StringBuilder().append(PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverFirstName() != null ? PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverFirstName() : "Driver").append(" ").append(PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverLastName() != null ? PdoTripDetailsV3.this.pdoEvent.getSecondaryDriverLastName() : "2");

                           driver2TextView.setText(append2.toString());

                        }
                        // Reached only when the server copy matched the backup. The progress bar
                        // is left visible here.
                        PdoTripDetailsV3.this.updatePdoEvent();
                    } else {
                        // Hide the spinner first so it does not sit behind the reload dialog.
                        PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(8);
                        PdoTripDetailsV3.this.showRefreshDialog((PickupDeliveryTripEvent) ((PickupDeliveryTripsResponse) response.body()).getPickupDeliveryTripsList().get(0));
                    }
                } else {
                    PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(8);
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, 0).show();
                }
            }

            public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
                PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(8);
                Toast.makeText(PdoTripDetailsV3.this, R.string.somethingWrongMsg, 0).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Yes restarts this screen with the server's copy as "eventDetails" and finishes this one,
     * discarding local edits. Back still dismisses the dialog, but an outside touch does not.
     */
    public void showRefreshDialog(final PickupDeliveryTripEvent refreshEvent) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setMessage(getResources().getString(R.string.pdo_refreshTripAlert));
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(PdoTripDetailsV3.this, PdoTripDetailsV3.class);
                i.putExtra("eventDetails", refreshEvent);
                PdoTripDetailsV3.this.startActivity(i);
                PdoTripDetailsV3.this.finish();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        // -1 is opaque white (0xFFFFFFFF).
        alert11.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    public void showAndroid5Dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setMessage(getResources().getString(R.string.lollipopReq));
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    /**
     * Requires both pickup/delivery access and the create/delete authority. Null authorities deny
     * access.
     */
    public boolean checkCreateTripAccess() {
        if (PickupDeliveryV3Utils.hasPickupDeliveryAccess(this.dealerAssociateLiteMobileDb)) {
            return this.dealerAssociateLiteMobileDb.authorities != null && PickupDeliveryV3Utils.hasAuthority("pickupdelivery.create.delete.trip", this.dealerAssociateLiteMobileDb.authorities);
        } else {
            return false;
        }
    }

    /**
     * Builds the call menu in a fixed order: Customer, Dealership, then manager. Customer appears
     * only when the dealer option is "true" and a customer phone is known. Staff entries are
     * skipped when they point at the current user. A missing user UUID skips both staff entries.
     */
    public void prepareCallingOptions() {
        List<String> customerCandidates = new ArrayList();
        if (PickupDeliveryV3Utils.getDSOValue("pickupdropoff.driver_customer.call.enabled", this.dealerAssociateLiteMobileDb.dealer.getTarget().dealerSetupOptions).equalsIgnoreCase("true")) {
            if (!(this.matchingCustomer == null || this.matchingCustomer.getCustomer().getPhone() == null)) {
                customerCandidates.add("Customer");
            }
        }
        if (!(this.dealerAssociateLiteMobileDb.getUuid() == null || this.dealerAssociateLiteMobileDb.getUuid().isEmpty())) {
            if (!(this.pdoEvent.getServiceAdvisorUUID() == null || this.pdoEvent.getServiceAdvisorUUID().isEmpty() || this.dealerAssociateLiteMobileDb.getUuid().equalsIgnoreCase(this.pdoEvent.getServiceAdvisorUUID()))) {
                customerCandidates.add("Dealership");
            }
            if (!(this.pdoEvent.getAssignedByDealerAssociateUUID() == null || this.pdoEvent.getAssignedByDealerAssociateUUID().isEmpty() || this.pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(this.dealerAssociateLiteMobileDb.getUuid()))) {
                customerCandidates.add(getResources().getString(R.string.pdo_managerLabel));
            }
        }
        // The list is never empty; a "no options" label stands in so the dialog always has an
        // entry.
        if (customerCandidates.size() == 0) {
            customerCandidates.add(getResources().getString(R.string.pdo_noCallingOptionsAvailable));
        }
        this.availableCallOptions = (CharSequence[]) customerCandidates.toArray(new CharSequence[customerCandidates.size()]);
    }

    /**
     * firstCall is a silent prefetch: no spinner, no error toast and no follow-up action. Later
     * calls show the spinner and then run the action named by listType.
     */
    public void getAdvisorLiteList(final boolean firstCall, final String listType) {
        if (!firstCall) {
            this.pdo_TripDetailsProgressBar.setVisibility(0);
        }
        // The session is passed as a "kid=" prefixed string.
        this.multiDealerCustomServices.getAdvisorLiteList("kid=" + this.dealerAssociateLiteMobileDb.getSessionID()).enqueue(new retrofit2.Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.code() == 200) {
                    PdoTripDetailsV3.this.dealerAssociateLiteExtended = new ArrayList();
                    PdoTripDetailsV3.this.dealerAssociateLiteExtended = ((ServiceAdvisorListResponse) response.body()).getServiceAdvisorList();
                    PdoTripDetailsV3.this.advisorListAvailable = Boolean.valueOf(true);
                    if (!firstCall) {
                        // listType is matched case-insensitively against the localized driver
                        // labels and the literals "all", "callAdv" and "callPdm". Any other value
                        // only hides the spinner.
                        if (listType.equalsIgnoreCase(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver1))) {
                            PdoTripDetailsV3.this.prepareAdvisorList(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver1));
                        } else if (listType.equalsIgnoreCase(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver2))) {
                            PdoTripDetailsV3.this.prepareAdvisorList(PdoTripDetailsV3.this.getResources().getString(R.string.pdo_driver2));
                        } else if (listType.equalsIgnoreCase("all")) {
                            PdoTripDetailsV3.this.prepareAdvisorList("all");
                        } else if (listType.equalsIgnoreCase("callAdv")) {
                            PdoTripDetailsV3.this.callAdvisor();
                        } else if (listType.equalsIgnoreCase("callPdm")) {
                            PdoTripDetailsV3.this.callPdmManager();
                        }
                        PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(8);
                    }
                } else if (!PdoTripDetailsV3.this.advisorListAvailable.booleanValue()) {
                    PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(8);
                    if (!firstCall) {
                        Toast.makeText(PdoTripDetailsV3.this, PdoTripDetailsV3.this.getResources().getString(R.string.somethingWrongMsg), 0).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                PdoTripDetailsV3.this.pdo_TripDetailsProgressBar.setVisibility(8);
                if (!firstCall) {
                    Toast.makeText(PdoTripDetailsV3.this, PdoTripDetailsV3.this.getResources().getString(R.string.somethingWrongMsg), 0).show();
                }
                Timber.i(t);
            }
        });
    }
}

package com.belmebex.android.pickupDropoff.v3;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallRequest;
import com.belmebex.android.model.multiDealerModels.PickupDeliveryCallResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

// Map activity for a pickup/drop-off trip. Handles back navigation, teardown, opening the
// dealership message screen, and placing calls to the advisor, the PDM and the customer.
public class PdoMapViewV3 extends FragmentActivity implements
        OnMapReadyCallback, LocationListener {

    /**
     * Broadcast receiver that is unregistered both on back and in onDestroy. A second unregister
     * throws, and both callers catch and log that.
     */
    public GetFloatingIconClick mGetServiceClick;
    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private MatchingCustomer matchingCustomer;
    /**
     * Set once the advisor list has loaded. After that, callPdm and callDealership use the cached
     * list instead of fetching it again.
     */
    private Boolean advisorListAvailable = false;
    private PickupDeliveryCallRequest pickupDropOffCallInput;
    /**
     * Parallel to backupCustPhoneList. Index i holds the formatted display form of the raw number
     * at index i there.
     */
    private CharSequence[] custPhoneNumbers;
    private CharSequence[] backupCustPhoneList;
    private PickupDeliveryTripEvent pdoEvent;
    private FloatingActionMenu floatingMenu;
    private String provider;
    /**
     * Static, so it is shared by every instance. It is reset only when unregistering the receiver
     * in onDestroy succeeds.
     */
    public static boolean isFloatingIconServiceAlive = false;
    private View mapFabWhiteBackground;
    private String mapTitle;
    private RelativeLayout pdo_MapProgressBar;
    private TextView pdo_map_title;
    private RelativeLayout signatureParent;
    private SignatureView signatureView;
    @Inject
    Inbox2Service inbox2Service;
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Override
    public void onBackPressed() {
        // While the signature pad is open, back only closes it. It also wipes the drawn strokes
        // and restores the map title, so the next open starts blank.
        if (signatureParent.getVisibility() == View.VISIBLE) {
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            pdo_map_title.setText(mapTitle);
        } else {
            Intent s;
            // If the receiver was never registered or is already gone, unregistering throws. The
            // finally block still releases the location provider and navigates away.
            try {
                unregisterReceiver(mGetServiceClick);
            }catch(Exception e){
                Timber.i(e);
            }finally {
                if(provider != null) {
                    onProviderDisabled(provider);
                }
                s = new Intent(PdoMapViewV3.this, NavBarActivity.class);
                // Tells NavBarActivity that it was reached from this map screen.
                s.putExtra("fromMap",true);
                startActivity(s);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Runs before the unregister, so a throwing unregister cannot skip releasing the
            // provider.
            if(provider != null) {
                onProviderDisabled(provider);
            }
            unregisterReceiver(mGetServiceClick);
            // Skipped when unregister throws, so the flag stays true in that case.
            isFloatingIconServiceAlive = false;
        }catch(Exception e){
            Timber.i(e);
        } finally {
            finish();
        }
    }

    protected void openMessageActivity(ThreadInfo threadInfo, Long custId, Long deptId, Long dealerId) {
        // The session is built from the stored associate record before the saved session id and
        // JSON are blanked. The app session is then replaced with it.
        Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);

        Utils.saveSharedPreference(getString(R.string.session_id), "", PdoMapViewV3.this);
        Utils.saveSharedPreference("sessionJSON", "", PdoMapViewV3.this);

        MyApplication.get(PdoMapViewV3.this).setSession(session);

        ThreadViewData threadViewData = new ThreadViewData();
        // The customer id is always sent as null here. custId is not used.
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(deptId);
        threadViewData.setDealerID(dealerId);
        // A null threadInfo still opens the screen, with only the department and dealer set.
        if(threadInfo!=null){
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        Intent messageViewActivity = new Intent(PdoMapViewV3.this, MessageViewActivity.class);
        messageViewActivity.putExtra("threadViewData", threadViewData);
        messageViewActivity.putExtra("custUUID", pdoEvent.getCustomerUUID());
        messageViewActivity.putExtra("onlyInternalText", true);
        messageViewActivity.putExtra("pdoEvent", pdoEvent);
        messageViewActivity.putExtra("dealerUUID", dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
        messageViewActivity.putExtra("pdoV3", true);
        startActivity(messageViewActivity);
        // This is the success end of getThreadMetaData, so the progress it showed is hidden here
        // along with the open FAB menu.
        pdo_MapProgressBar.setVisibility(View.GONE);
        floatingMenu.close(true);
        mapFabWhiteBackground.setVisibility(View.GONE);
    }

    public void getThreadMetaData(Long customerID, Long dealerID, Long  departmentID, String dealerAssociateUUID){
        pdo_MapProgressBar.setVisibility(View.VISIBLE);
        // The customer parameter is always null. Threads are looked up by associate UUID, dealer
        // and department.
        Call<ThreadInfo> call = inbox2Service.getThreadMetaData(null, dealerAssociateUUID, dealerID, departmentID);
        call.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if(response.isSuccessful()){
                    // The body may be null on a 2xx response. openMessageActivity accepts a null
                    // ThreadInfo.
                    openMessageActivity(response.body(), customerID, departmentID, dealerID);
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * isOnReady true means a silent prefetch: no progress bar and no toasts. userSelection is only
     * read when isOnReady is false. "callAdv" retries callDealership and "callPdm" retries callPdm
     * once the list is loaded. Any other value just loads the list.
     */
    public void getAdvisorLiteList(boolean isOnReady, String userSelection) {
        if (!isOnReady) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
        }
        Call<ServiceAdvisorListResponse> call = multiDealerCustomServices.getAdvisorLiteList("kid=" + dealerAssociateLiteMobileDb.getSessionID());
        call.enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                if (response.code() == 200) {
                    dealerAssociateLiteExtended = new ArrayList<>();
                    dealerAssociateLiteExtended = response.body().getServiceAdvisorList();
                    // The flag is set before the retry, so callDealership and callPdm read the
                    // list instead of fetching again.
                    advisorListAvailable = true;
                    if (!isOnReady) {
                        if(userSelection.equalsIgnoreCase("callAdv")){
                            callDealership();
                        } else if(userSelection.equalsIgnoreCase("callPdm")){
                            callPdm();
                        }
                        pdo_MapProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // If an earlier call already filled the list, a later non-200 keeps the cached
                    // list and shows nothing.
                    if (!advisorListAvailable) {
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        if (!isOnReady)
                            Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                // Hidden even for a silent prefetch, in case a user-started fetch showed it.
                pdo_MapProgressBar.setVisibility(View.GONE);
                if (!isOnReady) {
                    Toast.makeText(PdoMapViewV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
                Timber.i(t);
            }
        });
    }

    public void callPdm() {
        if (advisorListAvailable) {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            // The match on assignedByDealerAssociateUUID ignores case, and that UUID must be
            // non-null. If no advisor matches, the progress is hidden with no message.
            for (DealerAssociateLiteExtended extended : dealerAssociateLiteExtended) {
                if (pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(extended.getDealerAssociateUUID())) {
                    if (extended.getPhoneNumber() == null ||
                            extended.getPhoneNumber().isEmpty()) {
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_noPdmNumber, Toast.LENGTH_SHORT).show();
                        pdo_MapProgressBar.setVisibility(View.GONE);
                        return;
                    } else {
                        String advisorPhoneNumber = extended.getPhoneNumber();
                        // The driver's own callback number, where the bridged call rings first.
                        // The PDM's number goes in the customer fields.
                        String advNumber = PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb);
                        placeCallToPdm(advNumber, advisorPhoneNumber);
                        return;
                    }
                }
            }
            pdo_MapProgressBar.setVisibility(View.GONE);
        } else {
            getAdvisorLiteList(false, "callPdm");
        }
    }
    public void placeCallToPdm(String advNumber, String custNumber) {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            pickupDropOffCallInput = new PickupDeliveryCallRequest();
            pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
            // The request reuses the customer fields for the PDM: its UUID and number go there,
            // and the trip event UUID goes in the call path.
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
            pickupDropOffCallInput.setCustomerNumber(custNumber);
            pickupDropOffCallInput.setAdvisorNumber(advNumber);
            pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
            pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

            Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToPdmV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
            call.enqueue(new Callback<PickupDeliveryCallResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String msg = "You will receive a call on the number " + advNumber + ", shortly.";
                        // The toast names advNumber, the driver's number, because that phone
                        // receives the call.
                        Toast.makeText(PdoMapViewV3.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike callPdm, this checks the network before using or fetching the advisor list.
     */
    public void callDealership() {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            if (advisorListAvailable) {
                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                for (DealerAssociateLiteExtended extended : dealerAssociateLiteExtended) {
                    // The match is against the trip's service advisor, case-insensitive. A null
                    // phone and an empty phone give the same toast.
                    if (pdoEvent.getServiceAdvisorUUID().equalsIgnoreCase(extended.getDealerAssociateUUID())) {

                        if (extended.getPhoneNumber() == null) {
                            Toast.makeText(PdoMapViewV3.this, R.string.pdo_noSaPhoneNumber, Toast.LENGTH_SHORT).show();
                            pdo_MapProgressBar.setVisibility(View.GONE);
                            return;
                        } else {
                            if (!extended.getPhoneNumber().isEmpty()) {
                                String advisorPhoneNumber = extended.getPhoneNumber();
                                String advNumber = PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb);
                                placeCallToAdvisor(advNumber, advisorPhoneNumber);
                                return;
                            } else {
                                Toast.makeText(PdoMapViewV3.this, R.string.pdo_noSaPhoneNumber, Toast.LENGTH_SHORT).show();
                                pdo_MapProgressBar.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }
                }
                pdo_MapProgressBar.setVisibility(View.GONE);
            } else {
                getAdvisorLiteList(false, "callAdv");
            }
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    public void placeCallToAdvisor(String advNumber, String custNumber) {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            pickupDropOffCallInput = new PickupDeliveryCallRequest();
            pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
            // Same layout as placeCallToPdm, but the service advisor's UUID and number fill the
            // customer fields.
            pickupDropOffCallInput.setCustomerUUID(pdoEvent.getServiceAdvisorUUID());
            pickupDropOffCallInput.setCustomerNumber(custNumber);
            pickupDropOffCallInput.setAdvisorNumber(advNumber);
            pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
            pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());

            Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToAdvisorV3(pickupDropOffCallInput, pdoEvent.getEventUUID());
            call.enqueue(new Callback<PickupDeliveryCallResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        String msg = "You will receive a call on the number " + advNumber + ", shortly.";
                        Toast.makeText(PdoMapViewV3.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A call needs both a customer phone list that is non-null and non-empty and a non-empty text
     * number for the associate. Otherwise a toast explains which side has no number.
     */
    public void callCustomer() {
        List<CharSequence> phoneNumberList = new ArrayList<>();
        List<CharSequence> backupList = new ArrayList<>();
        if (matchingCustomer.getCustomer().getPhone() != null) {
            if (matchingCustomer.getCustomer().getPhone().size() == 0) {
                Toast.makeText(PdoMapViewV3.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
            } else {
                if (dealerAssociateLiteMobileDb.getTextNumber() != null) {
                    if (!dealerAssociateLiteMobileDb.getTextNumber().isEmpty()) {
                        for (Phone number : matchingCustomer.getCustomer().getPhone()) {
                            // Every stored number must have at least 12 characters, or
                            // formatPhoneNumber throws before the dialog is shown.
                            String formattedPhoneNumber = formatPhoneNumber(number.getPhoneNumber());
                            phoneNumberList.add(formattedPhoneNumber);
                            backupList.add(number.getPhoneNumber());
                        }
                        // The arrays are kept in fields so the click listener can map the tapped
                        // row back to the raw number at the same index.
                        custPhoneNumbers = phoneNumberList.toArray(new CharSequence[phoneNumberList.size()]);
                        backupCustPhoneList = backupList.toArray(new CharSequence[backupList.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(PdoMapViewV3.this);
                        builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
                        builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pdo_MapProgressBar.setVisibility(View.VISIBLE);
                                // The raw stored number is dialled, not the formatted label.
                                placeCallToCustomer(PickupDeliveryV3Utils.getMultiDealerEnabledAdvisorNumber(dealerAssociateLiteMobileDb),
                                            String.valueOf(backupCustPhoneList[which]));
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Tapping outside does not dismiss the dialog. Only a number or Cancel
                        // closes it.
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        Toast.makeText(PdoMapViewV3.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PdoMapViewV3.this, R.string.pdo_advisorNoPhone, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(PdoMapViewV3.this, R.string.pdo_CustNoPhone, Toast.LENGTH_SHORT).show();
        }
    }

    public void placeCallToCustomer(String advNumber, String custNumber) {
        if (Utils.isNetworkAvailable(PdoMapViewV3.this)) {
            pickupDropOffCallInput = new PickupDeliveryCallRequest();
            pickupDropOffCallInput.setDealerAssociateUUID(dealerAssociateLiteMobileDb.getUuid());
            // The customer id is sent as the customer UUID. This request carries no trip event
            // UUID.
            pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
            pickupDropOffCallInput.setCustomerNumber(custNumber);
            pickupDropOffCallInput.setAdvisorNumber(advNumber);
            pickupDropOffCallInput.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
            pickupDropOffCallInput.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

            Call<PickupDeliveryCallResponse> call = vehiclePickUpDropOffService.callDriverToCustomerV3(pickupDropOffCallInput);
            call.enqueue(new Callback<PickupDeliveryCallResponse>() {
                @Override
                public void onResponse(Call<PickupDeliveryCallResponse> call, Response<PickupDeliveryCallResponse> response) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    // Success is silent here, because the callback itself is the feedback.
                    if (response.code() != 200) {
                        Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<PickupDeliveryCallResponse> call, Throwable t) {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapViewV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    Timber.i(t);
                }
            });
        } else {
            pdo_MapProgressBar.setVisibility(View.GONE);
            Toast.makeText(PdoMapViewV3.this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
        }
    }

    // Formats a stored number such as "+1XXXXXXXXXX" as "(XXX) XXX-XXXX".
    public String formatPhoneNumber(String number) {
        // Characters 0 and 1 are dropped, and anything after index 11 is ignored. Input shorter
        // than 12 characters throws StringIndexOutOfBoundsException. Example: "+15551234567" gives
        // "(555) 123-4567".
        String firstpart = number.substring(2, 5);
        String secondpart = number.substring(5, 8);
        String thirdpart = number.substring(8, 12);
        String formattedPhoneNumber = "("+ firstpart + ") " + secondpart + "-" + thirdpart;
        return  formattedPhoneNumber;
    }

}

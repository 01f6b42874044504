package com.belmebex.android.pickupDropoff;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.PdoSignatureDb;
import com.belmebex.android.dbModels.ThreadViewDataDb;
import com.belmebex.android.model.InternalNoteRequest;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.vehicle.walkaround.CameraActivity;

import io.objectbox.Box;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class PdoMapView extends FragmentActivity implements OnMapReadyCallback, LocationListener {


    private List<MessageViewData> messageViewData;
    private PickUpDropOffEvent pdoEvent;
    private MatchingCustomer matchingCustomer;
    private Session session;
    /**
     * These hold WalkaroundData box ids (from getId()), not inspection UUIDs. They are looked up
     * by matching the UUID fields below.
     */
    private Long custInspectionID, loanerInspectionID;
    private File mImageFolder;
    private String mImageFileName;
    private Vehicle swappedLoanerVehicle = null;

    private FloatingActionMenu floatingMenu;
    private TextView pdo_map_title;
    private RelativeLayout pdo_MapProgressBar, signatureParent;

    private SignatureView signatureView;
    private View mapFabWhiteBackground;

    private Boolean updateSignature = false;
    private Boolean skipCustomer = false,
            custInspectionPresent = false,
            loanerInspectionPresent = false;
    private String mapTitle;

    /**
     * Request codes that tell the customer-vehicle and loaner-vehicle inspection results apart.
     * Every loaner path, swap included, returns under LOANER_VEH_INSPECTION_REQ.
     */
    private int CUST_VEH_INSPECTION_REQ = 8, LOANER_VEH_INSPECTION_REQ = 9;
    private CharSequence[] inspectionType, loanerInspectionType;
    private String custInspectionUUID = "", loanerInspectionUUID = "";

    private Vehicle selectedCustomerVehicle = null, selectedLoanerVehicle = null;
    private boolean uploadSignature = false;

    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    @Inject
    Inbox2Service inbox2Service;

    private Long dealerID, departmentID;
    private ThreadInfo threadInfo;
    private ThreadViewDataDb threadViewDataOffline;



    /**
     * Matches stored walkaround records against custInspectionUUID and loanerInspectionUUID, then
     * opens PdoInspectionReport with the box ids it finds. It toasts instead when the box is empty
     * or nothing matches. The presence flags are fields that this class only ever sets true, so a
     * match from an earlier call still counts on later calls.
     */
    public void findAvailableReports() {

        Box<WalkaroundData> pdoWalkAroundBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        if (pdoWalkAroundBox.getAll().size() == 0) {
            Toast.makeText(this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
            return;
        }

        for (WalkaroundData wd : pdoWalkAroundBox.getAll()
                ) {
            // The actual inspection id takes precedence; the offline id is used only when no
            // actual id is set. At least one of them must be non-null, or the comparison below
            // throws.
            String createdInspectionID = wd.getActualInspectionID() != null ? wd.getActualInspectionID() : wd.getOfflineInspectionID();


            // UUID comparison ignores case. The customer and loaner checks are separate ifs, so
            // one record can satisfy both.
            if ((createdInspectionID).equalsIgnoreCase(custInspectionUUID)) {
                custInspectionID = wd.getId();
                custInspectionPresent = true;
            }
            if ((createdInspectionID).equalsIgnoreCase(loanerInspectionUUID)) {
                loanerInspectionID = wd.getId();
                loanerInspectionPresent = true;
            }
            // Stop scanning once both inspections are found; otherwise every stored record is
            // checked.
            if (custInspectionPresent && loanerInspectionPresent)
                break;
        }


        // An id extra is added only for an inspection that was found, so the report screen may
        // receive one id or both.
        if (custInspectionPresent || loanerInspectionPresent) {
            Intent intent = new Intent(PdoMapView.this, PdoInspectionReport.class);
            intent.putExtra("pdoEvent", pdoEvent);
            if (custInspectionPresent)
                intent.putExtra("custInspectionID", custInspectionID);
            if (loanerInspectionPresent)
                intent.putExtra("loanerInspectionID", loanerInspectionID);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.pdo_noReportsAvailable, Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Two-level chooser. Item 0 (customer vehicle) starts the VIN scan screen. Item 1 (loaner)
     * starts the camera directly, or, for a LOANER_SWAP ride, first asks whether to inspect the
     * original loaner or the swapped one.
     */
    public void showInspectionOptions() {
        final List<String> internalKindList = new ArrayList<String>();
        internalKindList.add(getResources().getString(R.string.pdo_customerVehicle));
        internalKindList.add(getResources().getString(R.string.pdo_LoanerVehicle));
        AlertDialog.Builder chooseTypeDialogBuilder = new AlertDialog.Builder(
                PdoMapView.this);
        chooseTypeDialogBuilder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
        inspectionType = new CharSequence[internalKindList
                .size()];
        inspectionType = internalKindList.toArray(inspectionType);

        chooseTypeDialogBuilder.setItems(inspectionType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // skipCustomer is set true when there is no matching customer. Nothing here sets
                // it back to false, so it stays true for later picks in this activity.
                if (matchingCustomer == null) {
                    skipCustomer = true;
                }
                if (item == 0) {
                    Intent intent;
                    if ("com.connect.android.app".contains("com.connect.android.app")) {
                        intent = new Intent(PdoMapView.this, VinScanNative.class);
                    } else {
                        intent = new Intent(PdoMapView.this, VinScanHere.class);
                    }
                    intent.putExtra("pdoMatchingCustomer", matchingCustomer);
                    intent.putExtra("skipCustomer", skipCustomer);
                    intent.putExtra("fromPdo", true);
                    intent.putExtra("frompdoMap", true);
                    // When a customer vehicle is already selected, it is passed as
                    // "vehicleIdentifier"; otherwise the scan starts without one. Both branches
                    // use the same request code.
                    if (selectedCustomerVehicle == null) {
                        startActivityForResult(intent, CUST_VEH_INSPECTION_REQ);
                    } else {
                        intent.putExtra("vehicleIdentifier", selectedCustomerVehicle);
                        startActivityForResult(intent, CUST_VEH_INSPECTION_REQ);
                    }
                } else if (item == 1) {
                    // pdoEvent and its ride type must be non-null here. The ride type is compared
                    // ignoring case.
                    if(pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP")){
                        final List<String> loanerInternalKindList = new ArrayList<String>();
                        loanerInternalKindList.add(getResources().getString(R.string.pdo_LoanerVehicle));
                        loanerInternalKindList.add(getResources().getString(R.string.pdo_LoanerSwapVeh));
                        AlertDialog.Builder loanerChooseTypeDialogBuilder = new AlertDialog.Builder(PdoMapView.this);
                        loanerChooseTypeDialogBuilder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
                        loanerInspectionType = new CharSequence[loanerInternalKindList
                                .size()];
                        loanerInspectionType = loanerInternalKindList.toArray(loanerInspectionType);

                        loanerChooseTypeDialogBuilder.setItems(loanerInspectionType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    Intent intent = new Intent(PdoMapView.this, CameraActivity.class);
                                    intent.putExtra("matchingCustomer", matchingCustomer);
                                    intent.putExtra("inspectLoaner", true);
                                    intent.putExtra("skipCustomer", skipCustomer);
                                    intent.putExtra("fromPdo", true);
                                    if (selectedLoanerVehicle == null) {
                                        startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                    } else {
                                        intent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                                        startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                    }
                                    } else if (item == 1) {
                                        Intent intent = new Intent(PdoMapView.this, CameraActivity.class);
                                        intent.putExtra("matchingCustomer", matchingCustomer);
                                        intent.putExtra("inspectLoaner", true);
                                        intent.putExtra("fromPdo", true);
                                        if (swappedLoanerVehicle == null) {
                                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                        } else {
                                            intent.putExtra("vehicleIdentifier", swappedLoanerVehicle);
                                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                                        }
                                    }
                                    }
                                });

                        loanerChooseTypeDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        // Not cancelable, so the back key does not dismiss it; only Cancel or an
                        // item closes it.
                        loanerChooseTypeDialogBuilder.setCancelable(false);
                        loanerChooseTypeDialogBuilder.show();
                    }
                    else {
                        Intent intent = new Intent(PdoMapView.this, CameraActivity.class);
                        intent.putExtra("matchingCustomer", matchingCustomer);
                        intent.putExtra("inspectLoaner", true);
                        intent.putExtra("skipCustomer", skipCustomer);
                        intent.putExtra("fromPdo", true);
                        if (selectedLoanerVehicle == null) {
                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                        } else {
                            intent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
                            startActivityForResult(intent, LOANER_VEH_INSPECTION_REQ);
                        }
                    }
                }
            }
        });

        chooseTypeDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Same rule as the inner chooser: only Cancel or an item choice closes this dialog.
        chooseTypeDialogBuilder.setCancelable(false);
        chooseTypeDialogBuilder.show();
    }

    public void showAndroid5Dialog() {
        // The themed wrapper makes the dialog use the myDialog style instead of the activity
        // theme.
        Context context = new ContextThemeWrapper(PdoMapView.this, R.style.myDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.lollipopReq));

        // Add the buttons
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        // The window exists once create() has run, so the white background is set before show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Uploads the signature image at mImageFileName, which must already point to the saved file.
     * With no network, a non-200 reply or a transport failure, the signature is queued locally
     * instead. On success the returned URL is stored on the event, the local file is deleted and
     * updateVehicle runs.
     */
    private void uploadSignature() {
        if (!Utils.isNetworkAvailable(PdoMapView.this)) {
            uploadSignatureOfflineHandeler();

        } else {
            pdo_MapProgressBar.setVisibility(View.VISIBLE);
            final File file = new File(mImageFileName);

            // Sent as multipart part "uploadFile" under the file's own name. The session id
            // travels as the "kid=<id>" string, for example "kid=42".
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part partBody = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);

            String kid = "kid=" + session.getId();
            pdoUploadSignatureService
                    .uploadPdoSignature("uploadFile", partBody, kid)
                    .enqueue(new retrofit2.Callback<UploadResponse>() {
                        @Override
                        public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                            // Only an exact 200 counts as success, so other 2xx codes take the
                            // offline path. A 200 reply is expected to carry a body.
                            if (response.code() == 200) {
                                pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());
                                updateSignature = true;
                                file.delete();
                                updateVehicle();
                            } else {
                               uploadSignatureOfflineHandeler();
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadResponse> call, Throwable t) {
                            Timber.i(t);
                            uploadSignatureOfflineHandeler();


                        }
                    });
        }
    }

    /**
     * Queues the signature by event UUID and local file path for a later upload. The file is not
     * deleted here, unlike on the success path, so the stored path stays valid. It also resets the
     * UI: hides the progress bar, clears the canvas and restores the map title if the signature
     * panel was showing.
     */
    private void uploadSignatureOfflineHandeler() {

        Box pdoSignatureBox = MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSignatureDb.class);

        PdoSignatureDb pdoSignatureDb = new PdoSignatureDb();
        pdoSignatureDb.setPdoSignatureEventUUID(pdoEvent.getEventUUID());
        pdoSignatureDb.setLocalSignatureFileUrl(mImageFileName);
        pdoSignatureBox.put(pdoSignatureDb);
        pdo_MapProgressBar.setVisibility(View.GONE);
        // false marks that the event's signature URL was not updated by this attempt.
        updateSignature = false;
        signatureView.clearCanvas();
        if (signatureParent.getVisibility() == View.VISIBLE) {
            signatureParent.setVisibility(View.GONE);
            signatureView.clearCanvas();
            pdo_map_title.setText(mapTitle);
        }


    }


    private static String randomAlphaNumeric(int count) {
        StringBuilder builder = new StringBuilder();
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz0123456789";
        while (count-- != 0) {
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    private void createSignatureFolder() {
        // Resolves to <external storage>/Pictures/mK Inspection/Pictures/. mkdirs also creates any
        // missing parent folders.
        mImageFolder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "mK Inspection" + File.separator + "Pictures" + File.separator);
        if (!mImageFolder.exists()) {
            mImageFolder.mkdirs();
        }
    }

    /**
     * Looks up the thread by customer UUID alone (the first argument is null) and opens
     * internal-note messaging. The progress bar is hidden here on any failure, or by
     * openMessageActivity on success. customerID is only passed along.
     */
    public void getThreadMetaData(final Long customerID, final Long dealerId, final Long dealerDepartmentID, final String customerUUID) {

        pdo_MapProgressBar.setVisibility(View.VISIBLE);
       inbox2Service.getThreadMetaData(
                null,
                customerUUID,
                dealerId,
                dealerDepartmentID
        ).enqueue(new retrofit2.Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    openMessageActivity(response.body(), customerID, dealerDepartmentID, dealerId);
                } else {
                    pdo_MapProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
                pdo_MapProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoMapView.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * threadInfo can be null when the reply has no body; then only the dealer and department ids
     * are set. The customer id is always left null, and the customer is identified by the
     * "custUUID" extra instead.
     */
    protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long dealerDepartmentID, Long dealerId) {
        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setCustomerID(null);

        threadViewData.setDealerDepartmentID(dealerDepartmentID);
        threadViewData.setDealerID(dealerId);
        if(threadInfo != null) {
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }

        Intent intent = new Intent(PdoMapView.this,
                MessageViewActivity.class);

        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("custUUID", pdoEvent.getCustomerUUID());
        intent.putExtra("onlyInternalText",true);
        intent.putExtra("pdoEvent", pdoEvent);

        startActivity(intent);
        pdo_MapProgressBar.setVisibility(View.GONE);
        // After launching, the FAB menu and its white overlay are closed so the map is clear when
        // the user returns.
        floatingMenu.close(true);
        mapFabWhiteBackground.setVisibility(View.GONE);


    }

    /**
     * Prepares the offline copy of this event's internal notes. It fetches thread metadata, builds
     * threadViewDataOffline, and only then calls getInternalMessages, which links that object. An
     * unsuccessful reply or failure only logs and skips fetching messages.
     */
    private void prepareOfflineInternalNotesList() {

        inbox2Service.getThreadMetaData(
                null,
                pdoEvent.getCustomerUUID(),
                dealerID,
                departmentID
        ).enqueue(new retrofit2.Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                if (response.isSuccessful()) {
                    threadInfo = response.body();
                    threadViewDataOffline=new ThreadViewDataDb();
                    threadViewDataOffline.setmCustomerID(null);

                    threadViewDataOffline.setmDealerDepartmentID(departmentID);
                    threadViewDataOffline.setmDealerID(dealerID);
                    if(threadInfo != null) {
                        threadViewDataOffline.setmThreadID(threadInfo.getThreadId());
                        threadViewDataOffline.setmCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
                        threadViewDataOffline.setmAssigneeName(threadInfo.getThreadAssignee());
                        threadViewDataOffline.setmOrderNumber(threadInfo.getLatestRoNumber());
                        threadViewDataOffline.setmOrderStatus(threadInfo.getLatestRoStatus());
                        threadViewDataOffline.setmCustomerName(threadInfo.getCustomerName());
                    }
                    getInternalMessages();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.i(t);
            }
        });



    }

    /**
     * Requests notes with purpose PDNOTES, filtered to this pickup/drop-off event's UUID, starting
     * from the event's creation date. If this runs before prepareOfflineInternalNotesList has
     * built threadViewDataOffline, the thread link below is set to null.
     */
    public void getInternalMessages(){

        InternalNoteRequest internalNoteRequest = new InternalNoteRequest();
        internalNoteRequest.setCustomerUUID(pdoEvent.getCustomerUUID());
        internalNoteRequest.setStartDate(pdoEvent.getCreatedDate());
        internalNoteRequest.setMessagePurpose("PDNOTES");
        HashMap<String, String> filter = new HashMap<>();
        filter.put("UUID_TYPE", "PICKUPDROPOFF");
        filter.put("UUID", pdoEvent.getEventUUID() );
        internalNoteRequest.setFilter(filter);

        vehiclePickUpDropOffService.getInternalMessages(internalNoteRequest).enqueue(
                new retrofit2.Callback<List<MessageViewData>>() {
                    @Override
                    public void onResponse(Call<List<MessageViewData>> call, Response<List<MessageViewData>> response) {
                        if(response.code() == 200) {
                            // Only an exact 200 updates the cache; anything else leaves the stored
                            // notes as they were.
                            messageViewData = response.body();

                            Box<PdoSharedDataDb> pdoSharedDataDbBox=MyApplication.get(PdoMapView.this).getBoxStore().boxFor(PdoSharedDataDb.class);
                            Box<ThreadViewDataDb> threadViewDataBox=MyApplication.get(PdoMapView.this).getBoxStore().boxFor(ThreadViewDataDb.class);
                            Box<MessageViewDataDb> messageViewDataDbBox=MyApplication.get(PdoMapView.this).getBoxStore().boxFor(MessageViewDataDb.class);
                            List<PdoSharedDataDb> pdoSharedDataDbList=pdoSharedDataDbBox.getAll();
                            for(PdoSharedDataDb pdoDb:pdoSharedDataDbList){
                                // Only the shared record for this event is updated, and only the
                                // first match, because of the break. The record must have its
                                // event relation set, or this throws.
                                if(pdoDb.pickUpDropOffEventDb.getTarget().getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID())){
                                    // removeAll clears every ThreadViewDataDb and
                                    // MessageViewDataDb in the store, not just this event's,
                                    // before the fresh thread data and messages are attached.
                                    threadViewDataBox.removeAll();
                                    messageViewDataDbBox.removeAll();
                                    pdoDb.threadViewDataDb.setTarget(threadViewDataOffline);
                                    PdoObjectBoxConverter.convertMessageViewData(messageViewData, pdoDb);
                                    // Putting the record saves the new thread link and the
                                    // converted messages.
                                    pdoSharedDataDbBox.put(pdoDb);
                                    break;
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<MessageViewData>> call, Throwable t) {
                        Timber.i(t);
                    }
                }
        );
    }


    /**
     * The PlacePicker result comes back under the caller's reqCode. If Play services is missing or
     * needs repair, the exception is logged and no picker opens.
     */
    public void changeAddress(int reqCode){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        Intent intent = null;
        try {
            intent = builder.build(PdoMapView.this);
            startActivityForResult(intent, reqCode);
        } catch (GooglePlayServicesRepairableException e) {
            Timber.i(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.i(e);
        }
    }


}

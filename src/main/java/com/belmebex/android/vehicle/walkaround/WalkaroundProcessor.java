/*
 * Sends walkaround inspections that were saved offline in ObjectBox to the server, links them to
 * their pickup/delivery events, and then cleans up finished ones. getPendingCount is the entry
 * point. It builds the S3 client and TransferUtility and, when walkaround records exist, may
 * remove records whose uploads have all completed, which starts server post-processing and deletes
 * their local files and related rows. It then sends records that have no server inspection ID yet,
 * and finally resends any queued pickup/delivery links. Every network call uses Retrofit enqueue,
 * so results arrive later in callbacks. Each successful save callback reloads the record by ID,
 * replaces the offline inspection ID with the server UUID in its related rows, stores that UUID,
 * and posts the matching PdoSyncDb rows to the event signature endpoint, removing each row once
 * that post returns 200.
 */
package com.belmebex.android.vehicle.walkaround;

import android.os.Bundle;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.MyApplication;
import com.belmebex.android.asyncTasks.InspectionProcessor;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTODb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PickupDeliveryOfflineData;
import com.belmebex.android.model.PickupDeliveryOfflineInspection;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SizeImg;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleInspectionRequestData;
import com.belmebex.android.model.VehicleInspectionResponseData;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineDataRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundSaveRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleInspectionData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerWalkaroundSaveRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.RequestWalkAround;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.WalkaroundObjectBoxConverter;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import io.objectbox.Box;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class WalkaroundProcessor {
    /**
     * Assigned only in getPendingCount. If building the client throws, it keeps whatever an
     * earlier call left, and while it is null all walkaround work is skipped.
     */
    AmazonS3 s3;
    /**
     * Built in getPendingCount just before deleteCompletedInspections can run, which reads it to
     * look up each upload's transfer state, so that order must be kept.
     */
    private TransferUtility transferUtility;
    /**
     * Shared by the four post-processing methods, which log the same "inspection_post_processing"
     * event before starting their work.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Written by the two single-dealer post-processing methods; its ID is passed to
     * InspectionProcessor. syncOfflineInspections uses its own local session variable instead.
     */
    private Session session;

    /**
     * Retrofit service used for the inspection save calls (legacy and V3) and for the event
     * signature calls that link inspections to pickup/delivery events.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;

    /**
     * Used only for the V3 post-processing requests that are sent once an inspection's uploads are
     * complete.
     */
    @Inject
    VehicleInspectionService vehicleInspectionService;

    /**
     * Injection has to run here, before any method runs, because the services above are filled in
     * only by the app component and would otherwise be null.
     */
    public WalkaroundProcessor() {
        MyApplication.getInstance().getAppComponent().inject(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());

    }

    /**
     * Fetches all {@link WalkaroundData} records to process them offline if needed.
     */
    public void getPendingCount() {
        // The client is built from the application's credentials provider on every call. A failure
        // is only logged, and the null check below decides whether to go on.
        try {
            s3 = new AmazonS3Client(MyApplication.getInstance().getCredentialsProvider());
        } catch (Exception e) {
            Timber.i(e);
        }
        // Without a client, walkaround cleanup and syncing are skipped, but the pickup/delivery
        // sync after this block still runs.
        if (s3 != null) {
            transferUtility = new TransferUtility(s3, MyApplication.getInstance());
            final Box<WalkaroundData> walkaroundDataBox = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
            // An empty box skips both cleanup and syncing, since neither would have anything to
            // iterate.
            if (walkaroundDataBox.getAll().size() != 0) {
                // Cleanup is tried only while a session ID is stored in shared preferences.
                // Syncing below still runs when it is not.
                if (!"".equals(Utils.getSharedPreferenceValue("session_id", MyApplication.getInstance()))) {
                    String dealerAssociateUUID = "";

                    // In multi-dealer mode the associate UUID comes from the first stored user
                    // row; the loop breaks at once, so it only reads the first element. An empty
                    // table leaves the initial value.
                    if (PickupDeliveryV3Utils.isMultyiDealerActive()) {
                        Box<UserExtendedWithDealerAssociateMinimalDTODb> userWithDATable = MyApplication.getInstance().getBoxStore()
                                .boxFor(UserExtendedWithDealerAssociateMinimalDTODb.class);
                        if (userWithDATable.getAll().size() != 0) {
                            for (UserExtendedWithDealerAssociateMinimalDTODb userExtendedWithDealerAssociateMinimalDTODb : userWithDATable.getAll()) {
                                dealerAssociateUUID = userExtendedWithDealerAssociateMinimalDTODb.getUuid();
                                break;
                            }
                        }
                    } else {
                        // In single-dealer mode the UUID comes from the session. If there is no
                        // session, the exception is printed and the initial value is kept.
                        try {
                            dealerAssociateUUID = MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getUuid();
                        } catch (NoSessionFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    String associateID = Utils.getAssociateID(MyApplication.getInstance());
                    // Records are deleted only when the resolved UUID matches the stored associate
                    // ID, ignoring case (for example "AB12" matches "ab12"), so cleanup runs only
                    // for the associate the device is set up for.
                    if (dealerAssociateUUID.equalsIgnoreCase(associateID)) {
                        deleteCompletedInspections(walkaroundDataBox);
                    }
                }
                //syncing
                syncOfflineInspections(walkaroundDataBox);
            }
        }
        //pickupDeliveryInspection Sync
        syncPickupDeliveryInspections();
    }

    /**
     * Walks every stored walkaround record, throttling each one to at most one send every two
     * minutes, and sends those without a server inspection ID. Records with a dealer UUID go
     * through the V3 path and the rest go through the legacy path. The request is built here from
     * the record, its vehicle relation and its hotspot attachments.
     */
    public void syncOfflineInspections(Box<WalkaroundData> walkaroundDataBox) {
        for (WalkaroundData walkaroundData : walkaroundDataBox.getAll()) {
            boolean sync = false;
            Date previousSyncTimeStamp = walkaroundData.getSyncDateTime();
            if (previousSyncTimeStamp == null) {
                sync = true;
            } else {
                // Elapsed time is in milliseconds. For example, last stamp 1,000,000 and now
                // 1,090,000 gives 90,000, which is not over 120,000, so the record is skipped. At
                // 1,121,000 the difference is 121,000 and the record is sent.
                long currentTime = new Date().getTime();
                long diff = currentTime - walkaroundData.getSyncDateTime().getTime();
                if (diff > 120000) {//2 mins
                    sync = true;
                }
            }
            if (walkaroundData.getSyncDateTime() == null)
                sync = true;
            if (sync) {
                // The stamp is saved before the request is made. A call that is still in flight or
                // has failed is therefore not repeated for another two minutes, even though
                // nothing marks the record as sent.
                walkaroundData.setSyncDateTime(new Date());
                walkaroundDataBox.put(walkaroundData);

                // Records that already have a server ID get a fresh stamp but are not sent again.
                // They stay in the box until deleteCompletedInspections removes them.
                if (walkaroundData.getActualInspectionID() == null) {


                    //prepare data and sync
                    Session session = null;
                    // Without a session, a single-dealer record is skipped until its next
                    // two-minute window, because its IDs come from the session. In multi-dealer
                    // mode the code goes on with a null session, since that branch never reads it.
                    try {
                        session = MyApplication.getInstance().getSession();
                    } catch (NoSessionFoundException e) {
                        e.printStackTrace();
                        if (!PickupDeliveryV3Utils.isMultyiDealerActive()) {
                            continue;
                        }
                    }
                    final String customerUUID = walkaroundData.getCustomerUUID();
                    VehicleInspectionRequestData vehicleInspectionRequestData = new VehicleInspectionRequestData();
                    // The inspection UUID is sent empty. The server's UUID is read back from the
                    // first entry of the response's inspection data.
                    vehicleInspectionRequestData.setInspectionUUID("");
                    // The mode flag decides where the dealer, associate and department UUIDs come
                    // from: the session in single-dealer mode, or the associate row matched to the
                    // record's dealer UUID in multi-dealer mode.
                    if (!PickupDeliveryV3Utils.isMultyiDealerActive()) {
                        vehicleInspectionRequestData.setDealerUUID(session.getDealerUser().getDealer().getUuid());
                        vehicleInspectionRequestData.setDealerAssociateUUID(String.valueOf(session.getDealerUser().getDealerAssociate().getUuid()));
                        vehicleInspectionRequestData.setDealerDepartmentUUID(String.valueOf(session.getDealerUser().getDealerAssociate().getDealerDepartment().getUuid()));
                    } else {
                        String dealerUUID = walkaroundData.getDealerUUID();
                        DealerAssociateLiteMobileDb daDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
                        vehicleInspectionRequestData.setDealerUUID(daDb.dealer.getTarget().getUuid());
                        vehicleInspectionRequestData.setDealerAssociateUUID(daDb.getUuid());
                        vehicleInspectionRequestData.setDealerDepartmentUUID(String.valueOf(daDb.dealerDepartment.getTarget().getUuid()));
                    }
                    // When no vehicle is related to the record, an empty Vehicle is sent rather
                    // than null.
                    if (walkaroundData.vehicleDb.getTarget() != null) {
                        vehicleInspectionRequestData.setVehicleIdentifier(WalkaroundObjectBoxConverter.reverseConvertVehicle(walkaroundData.vehicleDb.getTarget()));
                    } else {
                        vehicleInspectionRequestData.setVehicleIdentifier(new Vehicle());
                    }
                    vehicleInspectionRequestData.setHotspots(WalkaroundObjectBoxConverter.reverseConvertVisualHotspot(walkaroundData.attachmentMap));
                    vehicleInspectionRequestData.setCheckInDateTime(walkaroundData.getCheckInDateTime());
                    vehicleInspectionRequestData.setCheckInVideoUrl(walkaroundData.getCheckInVideoUrl());
                    vehicleInspectionRequestData.setMileage(walkaroundData.getMileage());
                    vehicleInspectionRequestData.setHangTag(walkaroundData.getHangTag());
                    vehicleInspectionRequestData.setCheckInVideoDurationInSec(walkaroundData.getCheckInVideoDurationInSec());
                    // The stored snapshot height and width are sent together as one SizeImg frame.
                    SizeImg snapshotFrame = new SizeImg();
                    snapshotFrame.setHeight(walkaroundData.getSnapshotHeight());
                    snapshotFrame.setWidth(walkaroundData.getSnapshotWidth());
                    vehicleInspectionRequestData.setSnapshotFrame(snapshotFrame);
                    // The endpoint family is chosen per record: a non-null, non-empty dealer UUID
                    // sends it to the V3 endpoints, and anything else goes to the legacy endpoints
                    // below.
                    if (walkaroundData.getDealerUUID() != null && !walkaroundData.getDealerUUID().isEmpty()) {
                        syncMultiDealerInspection(walkaroundData.getId(), customerUUID, vehicleInspectionRequestData, walkaroundData.isInspectLoaner(), walkaroundDataBox);
                        continue;
                    }
                    syncInspection(walkaroundData.getId(), customerUUID, vehicleInspectionRequestData, walkaroundData.isInspectLoaner(), walkaroundDataBox);
                }
            }
        }
    }

    /**
     * Sends one record through the V3 save endpoint, using the loaner or the customer payload
     * depending on inspectLoaner. Both branches attach a one-item department filter and, on
     * success, do the same remapping and run V3 signature posts for the PdoSyncDb rows waiting on
     * this record's offline inspection ID.
     */
    private void syncMultiDealerInspection(final Long walkAroundID, final String customerUUID, VehicleInspectionRequestData vehicleInspectionRequestData, boolean inspectLoaner, final Box<WalkaroundData> walkaroundDataBox) {
        if (inspectLoaner) {

            LoanerWalkaroundSaveRequest saveRequest = new LoanerWalkaroundSaveRequest();
            // The loaner conversion does not copy names, so the advisor and customer names are set
            // on the converted object afterwards, read from the record as it is now in the box.
            LoanerVehicleInspectionData inspectionData = getLoanerVehicleInspectionrequestData(vehicleInspectionRequestData);
            WalkaroundData walkaroundData = walkaroundDataBox.get(walkAroundID);
            inspectionData.setAdvisorFname(walkaroundData.getAdvisorFname());
            inspectionData.setAdvisorLname(walkaroundData.getAdvisorLname());
            inspectionData.setCustomerFname(walkaroundData.getCustomerFname());
            inspectionData.setCustomerLname(walkaroundData.getCustomerLname());
            saveRequest.setInspectionData(inspectionData);
            // The filter list holds exactly one entry, the department UUID already put on the
            // shared request.
            List<String> filterDepartmentUUID = new ArrayList<>();
            filterDepartmentUUID.add(vehicleInspectionRequestData.getDealerDepartmentUUID());
            saveRequest.setFilterDepartmentUUID(filterDepartmentUUID);
            // The call is queued, not run. The callback therefore identifies the record by
            // walkAroundID and reloads it instead of using the object loaded here.
            Call<LoanerWalkaroundResponse> call = vehiclePickUpDropOffService.updateLoanerInspectionV3(customerUUID, saveRequest);
            call.enqueue(new Callback<LoanerWalkaroundResponse>() {
                @Override
                public void onResponse(Call<LoanerWalkaroundResponse> call, Response<LoanerWalkaroundResponse> response) {
                    // Only a 200 response whose first inspection entry has a non-empty UUID counts
                    // as success. Any other response is ignored, so the record keeps a null server
                    // ID and is sent again after its two-minute window.
                    if (response.code() == 200 && response.body().getInspectionData().get(0).getInspectionUUID() != null && !response.body().getInspectionData().get(0).getInspectionUUID().isEmpty()) {

                        Box<UuidToAwsIdDb> uuidToAwsIdDbBox = MyApplication.getInstance().getBoxStore().boxFor(UuidToAwsIdDb.class);
                        Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.getInstance().getBoxStore().boxFor(LocalFileUrlDb.class);
                        Box<PdoSyncDb> pdoSyncDbBox = MyApplication.getInstance().getBoxStore().boxFor(PdoSyncDb.class);
                        // The record is reloaded because it may have changed in the box while the
                        // request was in flight.
                        WalkaroundData walkaroundData = walkaroundDataBox.get(walkAroundID);
                        // Upload mapping rows still keyed by the offline inspection ID (compared
                        // ignoring case) are changed to the server UUID. Each one is written back
                        // to its own box, since changing the relation's element alone does not
                        // persist it.
                        for (UuidToAwsIdDb uuidToAwsIdDb : walkaroundData.uuidToAwsID) {
                            if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(uuidToAwsIdDb.getHotspotID())) {
                                walkaroundData.uuidToAwsID.getById(uuidToAwsIdDb.getId()).setHotspotID(response.body().getInspectionData().get(0).getInspectionUUID());
                                uuidToAwsIdDbBox.put(walkaroundData.uuidToAwsID.getById(uuidToAwsIdDb.getId()));
                            }
                        }
                        // Local file rows are re-keyed the same way, so later steps find them by
                        // the server UUID.
                        for (LocalFileUrlDb localFileUrlDb : walkaroundData.localFileURl) {
                            if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(localFileUrlDb.getHotspotUUID())) {
                                walkaroundData.localFileURl.getById(localFileUrlDb.getId()).setHotspotUUID(response.body().getInspectionData().get(0).getInspectionUUID());
                                localFileUrlDbBox.put(walkaroundData.localFileURl.getById(localFileUrlDb.getId()));
                            }
                        }
                        // Storing the server ID stops syncOfflineInspections from sending this
                        // record again and is one of the two conditions deleteCompletedInspections
                        // checks before cleanup.
                        walkaroundData.setActualInspectionID(response.body().getInspectionData().get(0).getInspectionUUID());
                        walkaroundDataBox.put(walkaroundData);
                        // Every queued pickup/delivery row tied to the same offline ID gets the
                        // server UUID and is saved before being posted. If the post fails,
                        // syncPickupDeliveryInspections can retry it later using that UUID.
                        List<PdoSyncDb> pdoSyncDbList = pdoSyncDbBox.getAll();
                        for (PdoSyncDb pdoSyncDb : pdoSyncDbList) {
                            if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(pdoSyncDb.getOfflineInspectionID())) {
                                pdoSyncDb.setActualInspectionUUID(walkaroundData.getActualInspectionID());
                                pdoSyncDbBox.put(pdoSyncDb);
                                syncIndividualPDInspectionsV3(pdoSyncDb);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoanerWalkaroundResponse> call, Throwable t) {
                    // Transport failures are only logged. The saved stamp delays the retry by two
                    // minutes.
                    Timber.i(t);
                }
            });
        } else {
            // The customer path sets the names on the shared request before converting it, and
            // getCustVehicleInspectionrequestData copies them with the other fields.
            CustomerWalkaroundSaveRequest saveRequest = new CustomerWalkaroundSaveRequest();
            // Reloads the record so the names copied onto the shared request are the ones
            // currently stored.
            WalkaroundData walkaroundData = walkaroundDataBox.get(walkAroundID);
            vehicleInspectionRequestData.setAdvisorFname(walkaroundData.getAdvisorFname());
            vehicleInspectionRequestData.setAdvisorLname(walkaroundData.getAdvisorLname());
            vehicleInspectionRequestData.setCustomerFname(walkaroundData.getCustomerFname());
            vehicleInspectionRequestData.setCustomerLname(walkaroundData.getCustomerLname());
            saveRequest.setInspectionData(getCustVehicleInspectionrequestData(vehicleInspectionRequestData));
            List<String> filterDepartmentUUID = new ArrayList<>();
            filterDepartmentUUID.add(vehicleInspectionRequestData.getDealerDepartmentUUID());
            saveRequest.setFilterDepartmentUUID(filterDepartmentUUID);
            // Same flow as the loaner branch, but using the customer V3 endpoint and response
            // type.
            Call<CustomerWalkaroundResponse> call = vehiclePickUpDropOffService.updateVehicleInspectionV3(customerUUID, saveRequest);
            call.enqueue(new Callback<CustomerWalkaroundResponse>() {
                @Override
                public void onResponse(Call<CustomerWalkaroundResponse> call, Response<CustomerWalkaroundResponse> response) {

                    // Same success test as the loaner branch. The remapping and PdoSyncDb handling
                    // that follow match it line for line.
                    if (response.code() == 200 && response.body().getInspectionData().get(0).getInspectionUUID() != null && !response.body().getInspectionData().get(0).getInspectionUUID().isEmpty()) {
                        Box<UuidToAwsIdDb> uuidToAwsIdDbBox = MyApplication.getInstance().getBoxStore().boxFor(UuidToAwsIdDb.class);
                        Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.getInstance().getBoxStore().boxFor(LocalFileUrlDb.class);
                        Box<PdoSyncDb> pdoSyncDbBox = MyApplication.getInstance().getBoxStore().boxFor(PdoSyncDb.class);
                        WalkaroundData walkaroundData = walkaroundDataBox.get(walkAroundID);
                        for (UuidToAwsIdDb uuidToAwsIdDb : walkaroundData.uuidToAwsID) {
                            if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(uuidToAwsIdDb.getHotspotID())) {
                                walkaroundData.uuidToAwsID.getById(uuidToAwsIdDb.getId()).setHotspotID(response.body().getInspectionData().get(0).getInspectionUUID());
                                uuidToAwsIdDbBox.put(walkaroundData.uuidToAwsID.getById(uuidToAwsIdDb.getId()));
                            }
                        }
                        for (LocalFileUrlDb localFileUrlDb : walkaroundData.localFileURl) {
                            if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(localFileUrlDb.getHotspotUUID())) {
                                walkaroundData.localFileURl.getById(localFileUrlDb.getId()).setHotspotUUID(response.body().getInspectionData().get(0).getInspectionUUID());
                                localFileUrlDbBox.put(walkaroundData.localFileURl.getById(localFileUrlDb.getId()));
                            }
                        }

                        walkaroundData.setActualInspectionID(response.body().getInspectionData().get(0).getInspectionUUID());
                        walkaroundDataBox.put(walkaroundData);
                        // Matching rows are posted through the V3 signature endpoint, as in the
                        // loaner branch.
                        List<PdoSyncDb> pdoSyncDbList = pdoSyncDbBox.getAll();
                        for (PdoSyncDb pdoSyncDb : pdoSyncDbList) {
                            if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(pdoSyncDb.getOfflineInspectionID())) {
                                pdoSyncDb.setActualInspectionUUID(walkaroundData.getActualInspectionID());
                                pdoSyncDbBox.put(pdoSyncDb);
                                syncIndividualPDInspectionsV3(pdoSyncDb);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                    Timber.i(t);
                }
            });

        }
    }

    /**
     * Copies the dealer, vehicle, hotspot, check-in, video, snapshot, mileage and hang tag fields
     * into the loaner payload with an empty inspection UUID. Names are not copied here; the caller
     * sets them on the result.
     */
    private LoanerVehicleInspectionData getLoanerVehicleInspectionrequestData(VehicleInspectionRequestData vehicleInspectionRequestData) {
        LoanerVehicleInspectionData saveRequestData = new LoanerVehicleInspectionData();
        saveRequestData.setInspectionUUID("");
        saveRequestData.setDealerUUID(vehicleInspectionRequestData.getDealerUUID());
        saveRequestData.setDealerAssociateUUID(vehicleInspectionRequestData.getDealerAssociateUUID());
        saveRequestData.setDealerDepartmentUUID(vehicleInspectionRequestData.getDealerDepartmentUUID());
        saveRequestData.setVehicleIdentifier(vehicleInspectionRequestData.getVehicleIdentifier());
        saveRequestData.setHotspots(vehicleInspectionRequestData.getHotspots());
        saveRequestData.setCheckInDateTime(vehicleInspectionRequestData.getCheckInDateTime());
        saveRequestData.setCheckInVideoUrl(vehicleInspectionRequestData.getCheckInVideoUrl());
        saveRequestData.setCheckInVideoDurationInSec(vehicleInspectionRequestData.getCheckInVideoDurationInSec());
        saveRequestData.setSnapshotFrame(vehicleInspectionRequestData.getSnapshotFrame());
        saveRequestData.setMileage(vehicleInspectionRequestData.getMileage());
        saveRequestData.setHangTag(vehicleInspectionRequestData.getHangTag());
        return saveRequestData;
    }

    /**
     * Copies the shared request into the customer payload with an empty inspection UUID, field for
     * field as in the loaner conversion, plus the advisor and customer names.
     */
    private VehicleInspectionData getCustVehicleInspectionrequestData(VehicleInspectionRequestData vehicleInspectionRequestData) {
        VehicleInspectionData saveRequestData = new VehicleInspectionData();
        saveRequestData.setInspectionUUID("");
        saveRequestData.setDealerUUID(vehicleInspectionRequestData.getDealerUUID());
        saveRequestData.setDealerAssociateUUID(vehicleInspectionRequestData.getDealerAssociateUUID());
        saveRequestData.setDealerDepartmentUUID(vehicleInspectionRequestData.getDealerDepartmentUUID());
        saveRequestData.setVehicleIdentifier(vehicleInspectionRequestData.getVehicleIdentifier());
        saveRequestData.setHotspots(vehicleInspectionRequestData.getHotspots());
        saveRequestData.setCheckInDateTime(vehicleInspectionRequestData.getCheckInDateTime());
        saveRequestData.setCheckInVideoUrl(vehicleInspectionRequestData.getCheckInVideoUrl());
        saveRequestData.setCheckInVideoDurationInSec(vehicleInspectionRequestData.getCheckInVideoDurationInSec());
        saveRequestData.setSnapshotFrame(vehicleInspectionRequestData.getSnapshotFrame());
        saveRequestData.setMileage(vehicleInspectionRequestData.getMileage());
        saveRequestData.setHangTag(vehicleInspectionRequestData.getHangTag());
        saveRequestData.setAdvisorFname(vehicleInspectionRequestData.getAdvisorFname());
        saveRequestData.setAdvisorLname(vehicleInspectionRequestData.getAdvisorLname());
        saveRequestData.setCustomerFname(vehicleInspectionRequestData.getCustomerFname());
        saveRequestData.setCustomerLname(vehicleInspectionRequestData.getCustomerLname());

        return saveRequestData;
    }

    /**
     * Legacy path for records without a dealer UUID. The loaner flag only picks the endpoint,
     * since both take the same request and return the same response type. On success it does the
     * same remapping as the V3 path, but posts the matching PdoSyncDb rows through the legacy
     * signature endpoint.
     */
    private void syncInspection(final Long walkAroundID, final String customerUUID, VehicleInspectionRequestData vehicleInspectionRequestData, boolean inspectLoaner, final Box<WalkaroundData> walkaroundDataBox) {
        Call<VehicleInspectionResponseData> call;
        if (inspectLoaner) {
            call = vehiclePickUpDropOffService.updateLoanerInspection(customerUUID, vehicleInspectionRequestData);
        } else {
            call = vehiclePickUpDropOffService.updateVehicleInspection(customerUUID, vehicleInspectionRequestData);
        }
        call.enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                // Success needs a 200 response and a non-empty UUID in the first inspection entry.
                // Anything else leaves the record unsynced for a later window.
                if (response.code() == 200 && response.body().getInspectionData().get(0).getInspectionUUID() != null && !response.body().getInspectionData().get(0).getInspectionUUID().isEmpty()) {
                    Box<UuidToAwsIdDb> uuidToAwsIdDbBox = MyApplication.getInstance().getBoxStore().boxFor(UuidToAwsIdDb.class);
                    Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.getInstance().getBoxStore().boxFor(LocalFileUrlDb.class);
                    Box<PdoSyncDb> pdoSyncDbBox = MyApplication.getInstance().getBoxStore().boxFor(PdoSyncDb.class);
                    WalkaroundData walkaroundData = walkaroundDataBox.get(walkAroundID);
                    for (UuidToAwsIdDb uuidToAwsIdDb : walkaroundData.uuidToAwsID) {
                        if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(uuidToAwsIdDb.getHotspotID())) {
                            walkaroundData.uuidToAwsID.getById(uuidToAwsIdDb.getId()).setHotspotID(response.body().getInspectionData().get(0).getInspectionUUID());
                            uuidToAwsIdDbBox.put(walkaroundData.uuidToAwsID.getById(uuidToAwsIdDb.getId()));
                        }
                    }
                    for (LocalFileUrlDb localFileUrlDb : walkaroundData.localFileURl) {
                        if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(localFileUrlDb.getHotspotUUID())) {
                            walkaroundData.localFileURl.getById(localFileUrlDb.getId()).setHotspotUUID(response.body().getInspectionData().get(0).getInspectionUUID());
                            localFileUrlDbBox.put(walkaroundData.localFileURl.getById(localFileUrlDb.getId()));
                        }
                    }

                    // Saving the server ID here ends resending for this record. Related rows were
                    // re-keyed just above, before this put.
                    walkaroundData.setActualInspectionID(response.body().getInspectionData().get(0).getInspectionUUID());
                    walkaroundDataBox.put(walkaroundData);
                    List<PdoSyncDb> pdoSyncDbList = pdoSyncDbBox.getAll();
                    for (PdoSyncDb pdoSyncDb : pdoSyncDbList) {
                        if (walkaroundData.getOfflineInspectionID().equalsIgnoreCase(pdoSyncDb.getOfflineInspectionID())) {
                            pdoSyncDb.setActualInspectionUUID(walkaroundData.getActualInspectionID());
                            pdoSyncDbBox.put(pdoSyncDb);
                            // The legacy signature call is used here to match the legacy save.
                            syncIndividualPDInspections(pdoSyncDb);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Links one inspection to its pickup/delivery event through the legacy endpoint, as a one-item
     * list holding the server UUID and a type label. The row is removed only on a 200 response.
     * Otherwise it stays for syncPickupDeliveryInspections to retry.
     */
    private void syncIndividualPDInspections(final PdoSyncDb pdoSyncDb) {
        final Box<PdoSyncDb> pdoSyncDbBox = MyApplication.getInstance().getBoxStore().boxFor(PdoSyncDb.class);
        List<PickupDeliveryOfflineInspection> inspectionList = new ArrayList<>();
        PickupDeliveryOfflineInspection pickupDeliveryOfflineInspection = new PickupDeliveryOfflineInspection();
        pickupDeliveryOfflineInspection.setInspectionUuid(pdoSyncDb.getActualInspectionUUID());
        // The type label comes from the row's loaner flag, for example true gives "LOANER_VEHICLE"
        // and false gives "CUSTOMER_VEHICLE".
        pickupDeliveryOfflineInspection.setInspectionType(pdoSyncDb.isInspectLoaner() ? "LOANER_VEHICLE" : "CUSTOMER_VEHICLE");
        inspectionList.add(pickupDeliveryOfflineInspection);
        PickupDeliveryOfflineData pickupDeliveryOfflineData = new PickupDeliveryOfflineData();
        pickupDeliveryOfflineData.setInspections(inspectionList);
        Call<SavePickUpDropOffEventResponse> call;
        call = vehiclePickUpDropOffService.updateSignatureInspections(pickupDeliveryOfflineData, pdoSyncDb.getPdoEventUUID());
        call.enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {
                if (response.code() == 200) {
                    // Removing the row marks the link as done, so the next getPendingCount run
                    // does not post it again.
                    pdoSyncDbBox.remove(pdoSyncDb);
                    return;
                }
            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
                // On failure the row stays queued and is posted again on the next getPendingCount
                // run once it has a server UUID.
                Timber.i(t);
            }
        });
    }

    /**
     * Same as syncIndividualPDInspections but with the V3 request and response types and the V3
     * signature endpoint, and the same remove-on-200 rule.
     */
    private void syncIndividualPDInspectionsV3(final PdoSyncDb pdoSyncDb) {
        final Box<PdoSyncDb> pdoSyncDbBox = MyApplication.getInstance().getBoxStore().boxFor(PdoSyncDb.class);
        List<PickupDeliveryOfflineInspection> inspectionList = new ArrayList<>();
        PickupDeliveryOfflineInspection pickupDeliveryOfflineInspection = new PickupDeliveryOfflineInspection();
        pickupDeliveryOfflineInspection.setInspectionUuid(pdoSyncDb.getActualInspectionUUID());
        pickupDeliveryOfflineInspection.setInspectionType(pdoSyncDb.isInspectLoaner() ? "LOANER_VEHICLE" : "CUSTOMER_VEHICLE");
        inspectionList.add(pickupDeliveryOfflineInspection);
        PickupDeliveryOfflineDataRequest pickupDeliveryOfflineDataRequest = new PickupDeliveryOfflineDataRequest();
        pickupDeliveryOfflineDataRequest.setInspections(inspectionList);
        Call<PickupDeliveryOfflineResponse> call;
        call = vehiclePickUpDropOffService.updateSignatureInspectionsV3(pickupDeliveryOfflineDataRequest, pdoSyncDb.getPdoEventUUID());
        call.enqueue(new Callback<PickupDeliveryOfflineResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryOfflineResponse> call, Response<PickupDeliveryOfflineResponse> response) {
                if (response.code() == 200) {
                    // On a 200 response the row is removed; any other response keeps it queued for
                    // the retry in syncPickupDeliveryInspections.
                    pdoSyncDbBox.remove(pdoSyncDb);
                    return;
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryOfflineResponse> call, Throwable t) {
                Timber.i(t);
            }
        });
    }

    /**
     * Retry pass over every queued pickup/delivery row. It runs on each getPendingCount call, even
     * without an S3 client. Each row picks V3 or legacy from its own multi-dealer flag, not the
     * global mode, and is removed only after a 200 response.
     */
    private void syncPickupDeliveryInspections() {
        final Box<PdoSyncDb> pdoSyncDbBox = MyApplication.getInstance().getBoxStore().boxFor(PdoSyncDb.class);
        List<PdoSyncDb> pdoSyncDbList = pdoSyncDbBox.getAll();
        for (final PdoSyncDb pdoSyncDb : pdoSyncDbList) {
            if (pdoSyncDb.isMultiDealer()) {

                // Rows still lacking a server UUID are waiting for their inspection's save
                // callback to fill it in, so they are skipped here.
                if (pdoSyncDb.getActualInspectionUUID() == null || pdoSyncDb.getActualInspectionUUID().isEmpty())
                    continue;
                List<PickupDeliveryOfflineInspection> inspectionList = new ArrayList<>();
                PickupDeliveryOfflineInspection pickupDeliveryOfflineInspection = new PickupDeliveryOfflineInspection();
                pickupDeliveryOfflineInspection.setInspectionUuid(pdoSyncDb.getActualInspectionUUID());
                pickupDeliveryOfflineInspection.setInspectionType(pdoSyncDb.isInspectLoaner() ? "LOANER_VEHICLE" : "CUSTOMER_VEHICLE");
                inspectionList.add(pickupDeliveryOfflineInspection);
                PickupDeliveryOfflineDataRequest pickupDeliveryOfflineDataRequest = new PickupDeliveryOfflineDataRequest();
                pickupDeliveryOfflineDataRequest.setInspections(inspectionList);
                Call<PickupDeliveryOfflineResponse> call;

                // The call is queued per row, so several signature posts may be in flight at once
                // and finish in any order.
                call = vehiclePickUpDropOffService.updateSignatureInspectionsV3(pickupDeliveryOfflineDataRequest, pdoSyncDb.getPdoEventUUID());

                call.enqueue(new Callback<PickupDeliveryOfflineResponse>() {
                    @Override
                    public void onResponse(Call<PickupDeliveryOfflineResponse> call, Response<PickupDeliveryOfflineResponse> response) {
                        if (response.code() == 200) {
                            // The row is removed from inside the callback. A later pass that
                            // starts before this runs may post the same row again.
                            pdoSyncDbBox.remove(pdoSyncDb);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<PickupDeliveryOfflineResponse> call, Throwable t) {
                        Timber.i(t);
                    }
                });
            } else {
                // Same skip rule as the multi-dealer branch. Only the payload type and endpoint
                // differ.
                if (pdoSyncDb.getActualInspectionUUID() == null || pdoSyncDb.getActualInspectionUUID().isEmpty())
                    continue;
                List<PickupDeliveryOfflineInspection> inspectionList = new ArrayList<>();
                PickupDeliveryOfflineInspection pickupDeliveryOfflineInspection = new PickupDeliveryOfflineInspection();
                pickupDeliveryOfflineInspection.setInspectionUuid(pdoSyncDb.getActualInspectionUUID());
                pickupDeliveryOfflineInspection.setInspectionType(pdoSyncDb.isInspectLoaner() ? "LOANER_VEHICLE" : "CUSTOMER_VEHICLE");
                inspectionList.add(pickupDeliveryOfflineInspection);
                PickupDeliveryOfflineData pickupDeliveryOfflineData = new PickupDeliveryOfflineData();
                pickupDeliveryOfflineData.setInspections(inspectionList);
                Call<SavePickUpDropOffEventResponse> call;

                // Legacy rows are posted with PickupDeliveryOfflineData instead of the V3 request
                // type.
                call = vehiclePickUpDropOffService.updateSignatureInspections(pickupDeliveryOfflineData, pdoSyncDb.getPdoEventUUID());

                call.enqueue(new Callback<SavePickUpDropOffEventResponse>() {
                    @Override
                    public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {
                        if (response.code() == 200) {
                            pdoSyncDbBox.remove(pdoSyncDb);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
                        Timber.i(t);
                    }
                });
            }
        }
    }

    /**
     * A record is cleaned up only when it has a server ID and every one of its upload mappings
     * reports COMPLETED. For example, 3 mappings with 2 completed gives count 2 against size 3, so
     * the record is kept. A record with no mappings gives 0 against 0 and passes as long as its
     * server ID is set.
     */
    private void deleteCompletedInspections(Box<WalkaroundData> walkaroundDataBox) {
        for (WalkaroundData walkaroundData : walkaroundDataBox.getAll()) {
            int size = walkaroundData.uuidToAwsID.size();
            int count = 0;
            for (UuidToAwsIdDb uuidToAwsIdDb : walkaroundData.uuidToAwsID) {
                try {
                    // The observer ID stored on each mapping identifies the S3 transfer. A lookup
                    // that throws, for example on a missing transfer, is logged and that mapping
                    // is not counted.
                    TransferObserver transferObserver = transferUtility.getTransferById(uuidToAwsIdDb.getObserverID());
                    if (TransferState.COMPLETED.equals(transferObserver.getState())) {
                        count++;
                    }
                } catch (Exception e) {
                    Timber.i(e);
                }
            }
            if (count == size && walkaroundData.getActualInspectionID() != null) {
                Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.getInstance().getBoxStore().boxFor(LocalFileUrlDb.class);
                Box<UuidToAwsIdDb> uuidToAwsIdDbBox = MyApplication.getInstance().getBoxStore().boxFor(UuidToAwsIdDb.class);
                Box<HotspotAwsMetaDataDb> hotspotAwsMetaDataDbBox = MyApplication.getInstance().getBoxStore().boxFor(HotspotAwsMetaDataDb.class);
                Box<VisualHotspotDb> visualHotspotDbBox = MyApplication.getInstance().getBoxStore().boxFor(VisualHotspotDb.class);
                Box<VehicleDb> vehicleDbBox = MyApplication.getInstance().getBoxStore().boxFor(VehicleDb.class);
                // The inspection type stored in the metadata chooses the post-processing, compared
                // ignoring case. A dealer UUID selects the V3 call. A type matching neither label
                // starts no post-processing, but the record is still deleted below.
                if (walkaroundData.getVisualHotspotMetaDataDb().getTarget().getInspectionType().equalsIgnoreCase("Customer Vehicle")) {
                    if (walkaroundData.getDealerUUID() != null && !walkaroundData.getDealerUUID().isEmpty()) {
                        processImageVideoOverlapV3(walkaroundData.getActualInspectionID(), walkaroundData.getDealerUUID());

                    } else {
                        processImageVideoOverlap(walkaroundData.getActualInspectionID());
                    }
                } else if (walkaroundData.getVisualHotspotMetaDataDb().getTarget().getInspectionType().equalsIgnoreCase("Loaner Vehicle")) {
                    if (walkaroundData.getDealerUUID() != null && !walkaroundData.getDealerUUID().isEmpty()) {
                        processImageVideoLoanerOverlapV3(walkaroundData.getActualInspectionID(), walkaroundData.getDealerUUID());
                    } else {
                        processImageVideoLoanerOverlap(walkaroundData.getActualInspectionID());
                    }
                }

                // Files are deleted from disk first, because their paths are read from the local
                // file rows that are removed next.
                for (LocalFileUrlDb localFileUrlDb : walkaroundData.localFileURl) {
                    deleteInspectionData(localFileUrlDb.getLocalFileUrl());
                }

                // The related rows are removed from each of their boxes before the metadata and
                // the record itself. The record goes last, so its relations can still be read up
                // to that point.
                localFileUrlDbBox.remove(walkaroundData.localFileURl);
                uuidToAwsIdDbBox.remove(walkaroundData.uuidToAwsID);
                visualHotspotDbBox.remove(walkaroundData.attachmentMap);
                hotspotAwsMetaDataDbBox.remove(walkaroundData.awsMetaData);
                if (walkaroundData.vehicleDb.getTarget() != null) {
                    vehicleDbBox.remove(walkaroundData.vehicleDb.getTarget());
                }
                VisualHotspotMetaDataDb visualHotspotMetaDataDb = walkaroundData.getVisualHotspotMetaDataDb().getTarget();
                MyApplication.getInstance().getBoxStore().boxFor(VisualHotspotMetaDataDb.class).remove(visualHotspotMetaDataDb);
                walkaroundDataBox.remove(walkaroundData);
            }
        }
    }

    /**
     * Logs the post-processing analytics event for the inspection, then starts InspectionProcessor
     * for a customer inspection using the current session ID. Without a session the exception is
     * printed and nothing is started, while the caller still deletes the local data.
     */
    private void processImageVideoOverlap(String inspectionUUID) {
        Bundle bundle = AnalyticsHelper.getInstance().getBundle();
        bundle.putString("inspection_uuid", inspectionUUID);
        mFirebaseAnalytics.logEvent("inspection_post_processing", bundle);
        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_post_processing");
        InspectionProcessor inspectionProcessor;
        try {
            //check for session
            session = MyApplication.getInstance().getSession();
            inspectionProcessor = new InspectionProcessor();
            // The arguments are passed in this order: session ID, inspection UUID, the "Customer"
            // label and a fixed base address.
            inspectionProcessor.execute(session.getId(), inspectionUUID, "Customer", "https://app.dealer-portal.example/");
        } catch (NoSessionFoundException n) {
            n.printStackTrace();
        }
    }

    /**
     * V3 customer post-processing. After the same analytics logging, it builds a department filter
     * from the associate row matched to the dealer UUID and queues a request to the inspection
     * service. The response is not acted on.
     */
    private void processImageVideoOverlapV3(String inspectionUUID, String dealerUUID) {
        Bundle bundle = AnalyticsHelper.getInstance().getBundle();
        bundle.putString("inspection_uuid", inspectionUUID);
        mFirebaseAnalytics.logEvent("inspection_post_processing", bundle);
        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_post_processing");
        DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        RequestWalkAround requestWalkAround = new RequestWalkAround();
        requestWalkAround.setFilterDepartmentUUID(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

        Call<ResponseBody> responseBodyCall = vehicleInspectionService.processImageVideoOverlapV3(inspectionUUID, requestWalkAround);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The boolean result is not read, so any status code ends the exchange with no
                    // further action.
                    response.isSuccessful();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.e(t);
            }
        });
    }


    /**
     * Loaner counterpart of processImageVideoOverlap. It passes "Loaner" to InspectionProcessor
     * and logs a missing session through Timber instead of printing it.
     */
    private void processImageVideoLoanerOverlap(String inspectionUUID) {
        Bundle bundle = AnalyticsHelper.getInstance().getBundle();
        bundle.putString("inspection_uuid", inspectionUUID);
        mFirebaseAnalytics.logEvent("inspection_post_processing", bundle);
        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_post_processing");
        InspectionProcessor inspectionProcessor;
        try {
            //check for session
            session = MyApplication.getInstance().getSession();
            inspectionProcessor = new InspectionProcessor();
            inspectionProcessor.execute(session.getId(), inspectionUUID, "Loaner", "https://app.dealer-portal.example/");
        } catch (NoSessionFoundException n) {
            Timber.i(n);
        }
    }

    /**
     * Loaner counterpart of processImageVideoOverlapV3. It builds the department filter the same
     * way and calls the loaner V3 endpoint, logging only failures.
     */
    private void processImageVideoLoanerOverlapV3(String inspectionUUID, String dealerUUID) {
        Bundle bundle = AnalyticsHelper.getInstance().getBundle();
        bundle.putString("inspection_uuid", inspectionUUID);
        mFirebaseAnalytics.logEvent("inspection_post_processing", bundle);
        DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_post_processing");
        DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        RequestWalkAround requestWalkAround = new RequestWalkAround();
        requestWalkAround.setFilterDepartmentUUID(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        Call<ResponseBody> responseBodyCall = vehicleInspectionService.processImageVideoLoanerOverlapV3(inspectionUUID, requestWalkAround);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    response.isSuccessful();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.e(t);
            }
        });

    }

    /**
     * Deletes the file at a stored local path if it exists. The result of delete is not checked,
     * so a file that cannot be removed stays on disk without any error being raised.
     */
    private void deleteInspectionData(String originalURL) {
        File file = new File(originalURL);
        if (file.exists()) {
            file.delete();
        }
    }

}

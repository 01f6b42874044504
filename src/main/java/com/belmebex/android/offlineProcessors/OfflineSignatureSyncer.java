/*
 * Uploads pending pickup/drop-off signatures kept in two local ObjectBox tables, PdoSignatureDb
 * and PdoSignatureV3Db, and then attaches each uploaded file URL to its event on the server.
 * syncSignature must run first because it injects both Retrofit services; it then walks each table
 * and passes rows on to the matching upload method. A row without a stored file URL has its local
 * image sent as a multipart upload, and on HTTP 200 the returned URL is saved and the event update
 * follows. A row that already has a URL skips straight to the event update. A row is removed only
 * when that update returns 200, so any failed step leaves it in the table for a later pass.
 */
package com.belmebex.android.offlineProcessors;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.PdoSignatureDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSignatureV3Db;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PickupDeliveryOfflineData;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineDataRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineResponse;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import io.objectbox.Box;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineSignatureSyncer {

    /**
     * Both service fields stay null until syncSignature injects them, so the upload and update
     * methods need a syncSignature call on this instance before they run.
     */
    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * Only the non-V3 path reads this session, and it uses the session id as the kid value; V3
     * rows carry their own session id.
     */
    Session session;

    /**
     * The session is read here. If none exists the field stays null, and the non-V3 upload path
     * reads it again before using session.getId().
     */
    public OfflineSignatureSyncer() {
        try {
            session = MyApplication.getInstance().getSession();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }
    }

    public void syncSignature() {
        // Injection happens on every syncSignature call, before any service is used.
        MyApplication.getInstance().getAppComponent().inject(this);

        Box<PdoSignatureDb> pdoSignatureDbBox =
                MyApplication.getInstance().getBoxStore().boxFor(PdoSignatureDb.class);
        // getAll returns a snapshot list, so rows removed later by network callbacks do not change
        // this loop.
        List<PdoSignatureDb> pdoSignatureDbList = pdoSignatureDbBox.getAll();
        for(PdoSignatureDb pdoSignatureDb : pdoSignatureDbList) {
            // A null timestamp means no upload has been attempted for this row, so it is sent at
            // once.
            if (pdoSignatureDb.getSyncTimeStamp() == null) {
                uploadSignature(pdoSignatureDb, pdoSignatureDbBox);
            } else {
                // The retry window is 1000 * 60 * 2 = 120000 ms. A row stamped 90 s ago is skipped
                // and one stamped 150 s ago is sent again, which stops an upload that is still in
                // flight from being sent twice in a short time.
                long difference = new Date().getTime() - pdoSignatureDb.getSyncTimeStamp().getTime();
                if (difference > 1000 * 60 * 2) { //2 mins
                    uploadSignature(pdoSignatureDb,pdoSignatureDbBox);
                }
            }
        }

        // V3 rows follow the same rule: send when never stamped, or when stamped more than two
        // minutes ago.
        Box<PdoSignatureV3Db> pdoSignatureDbBoxV3 =
                MyApplication.getInstance().getBoxStore().boxFor(PdoSignatureV3Db.class);
        List<PdoSignatureV3Db> pdoSignatureDbListV3 = pdoSignatureDbBoxV3.getAll();
        for(PdoSignatureV3Db pdoSignatureV3Db : pdoSignatureDbListV3) {
            if (pdoSignatureV3Db.getSyncTimeStamp() == null) {
                uploadSignatureV3(pdoSignatureV3Db, pdoSignatureDbBoxV3);
            } else {
                long difference = new Date().getTime() - pdoSignatureV3Db.getSyncTimeStamp().getTime();
                if (difference > 1000 * 60 * 2) { //2 mins
                    uploadSignatureV3(pdoSignatureV3Db, pdoSignatureDbBoxV3);
                }
            }
        }
    }

    /**
     * A non-empty signature URL means the file is already on the server, so only the event update
     * is repeated.
     */
    public void uploadSignatureV3(final PdoSignatureV3Db pdoSignatureV3Db,
                                final Box<PdoSignatureV3Db> pdoSignatureDbBoxV3) {
        if(pdoSignatureV3Db.getSignatureFileUrl() != null && !pdoSignatureV3Db.getSignatureFileUrl().isEmpty())
            updateEventWithSignatureV3(pdoSignatureV3Db.getId());
        else {
            File file = new File(pdoSignatureV3Db.getLocalSignatureFileUrl());

            // Sent as any image media type
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
            // The stamp is stored before the call is enqueued. A call that fails or is still
            // pending therefore holds the row back for two minutes.
            pdoSignatureV3Db.setSyncTimeStamp(new Date());
            pdoSignatureDbBoxV3.put(pdoSignatureV3Db);
            // The kid value comes from the session id stored on the row, not from the session
            // field.
            Call<UploadResponse> call = pdoUploadSignatureService.uploadPdoSignature("uploadFile", fileToUpload, "kid="+ pdoSignatureV3Db.getSessionID());
            call.enqueue(new Callback<UploadResponse>() {
                @Override
                public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                    // Only a 200 response counts as success; any other code leaves the URL empty,
                    // so the file is uploaded again on a later pass.
                    if (response.code() == 200) {
                        // The URL is stored before the event update, so a failed update is retried
                        // later without uploading the file again.
                        pdoSignatureV3Db.setSignatureFileUrl(response.body().getFileUrl());
                        pdoSignatureDbBoxV3.put(pdoSignatureV3Db);
                        updateEventWithSignatureV3(pdoSignatureV3Db.getId());
                    }
                }

                // Nothing happens on failure, and the stamped row waits for the next pass after
                // two minutes.
                @Override
                public void onFailure(Call<UploadResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * The row is loaded again from the box by id, so the URL sent is the stored one; the event is
     * addressed by the row's event UUID.
     */
    public void updateEventWithSignatureV3(Long id) {
        Box<PdoSignatureV3Db> pdoSignatureDbEventBoxV3 =
                MyApplication.getInstance().getBoxStore().boxFor(PdoSignatureV3Db.class);
        final PdoSignatureV3Db pdoSignatureV3Db = pdoSignatureDbEventBoxV3.get(id);
        PickupDeliveryOfflineDataRequest pickupDeliveryDataRequestV3 = new PickupDeliveryOfflineDataRequest();
        pickupDeliveryDataRequestV3.setSignatureUrl(pdoSignatureV3Db.getSignatureFileUrl());
        Call<PickupDeliveryOfflineResponse> call = vehiclePickUpDropOffService.updateSignatureInspectionsV3(pickupDeliveryDataRequestV3, pdoSignatureV3Db.getPdoSignatureEventUUID());
        call.enqueue(new Callback<PickupDeliveryOfflineResponse>() {
            @Override
            public void onResponse(Call<PickupDeliveryOfflineResponse> call, Response<PickupDeliveryOfflineResponse> response) {
                if (response.code() == 200) {
                    // Deleting the row on 200 ends all retries for this signature.
                    pdoSignatureDbEventBoxV3.remove(pdoSignatureV3Db.getId());
                }
            }

            @Override
            public void onFailure(Call<PickupDeliveryOfflineResponse> call, Throwable t) {

            }
        });
    }

    /**
     * This follows the same steps as uploadSignatureV3, but the kid value comes from the session
     * field instead of the row.
     */
    public void uploadSignature(final PdoSignatureDb pdoSignatureDb, final Box<PdoSignatureDb> pdoSignatureDbBox) {
        if(pdoSignatureDb.getSignatureFileUrl() != null && !pdoSignatureDb.getSignatureFileUrl().isEmpty())
            updateEventWithSignature(pdoSignatureDb.getId());
        else {
            // If no session can be found, the method returns before the row is stamped, so the
            // next syncSignature pass sends it again straight away.
            if (session == null) {
                try {
                    session = MyApplication.getInstance().getSession();
                } catch (NoSessionFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            File file = new File(pdoSignatureDb.getLocalSignatureFileUrl());

            // Sent as any image media type
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
            pdoSignatureDb.setSyncTimeStamp(new Date());
            pdoSignatureDbBox.put(pdoSignatureDb);
            // This path uses the session held by this object, not one stored per row.
            Call<UploadResponse> call = pdoUploadSignatureService.uploadPdoSignature("uploadFile", fileToUpload, "kid="+session.getId());
            call.enqueue(new Callback<UploadResponse>() {
                @Override
                public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                    if (response.code() == 200) {
                        pdoSignatureDb.setSignatureFileUrl(response.body().getFileUrl());
                        pdoSignatureDbBox.put(pdoSignatureDb);
                        updateEventWithSignature(pdoSignatureDb.getId());
                    }
                }

                @Override
                public void onFailure(Call<UploadResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * This follows the same steps as updateEventWithSignatureV3, but for PdoSignatureDb rows and
     * with a PickupDeliveryOfflineData body.
     */
    public void updateEventWithSignature(Long id) {
        Box<PdoSignatureDb> pdoSignatureDbEventBox =
                MyApplication.getInstance().getBoxStore().boxFor(PdoSignatureDb.class);
        final PdoSignatureDb pdoSignatureDb = pdoSignatureDbEventBox.get(id);
        PickupDeliveryOfflineData pickupDeliveryOfflineData = new PickupDeliveryOfflineData();
        pickupDeliveryOfflineData.setSignatureUrl(pdoSignatureDb.getSignatureFileUrl());
        Call<SavePickUpDropOffEventResponse> call = vehiclePickUpDropOffService.updateSignatureInspections(pickupDeliveryOfflineData, pdoSignatureDb.getPdoSignatureEventUUID());
        call.enqueue(new Callback<SavePickUpDropOffEventResponse>() {
            @Override
            public void onResponse(Call<SavePickUpDropOffEventResponse> call, Response<SavePickUpDropOffEventResponse> response) {
                if (response.code() == 200) {
                    // The row is deleted only when the event update returns 200.
                    pdoSignatureDbEventBox.remove(pdoSignatureDb.getId());
                }
            }

            @Override
            public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {

            }
        });
    }
}

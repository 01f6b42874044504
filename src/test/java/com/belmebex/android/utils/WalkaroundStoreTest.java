/*
 * Checks the converter that maps an inspection's hotspot metadata to ObjectBox entities and back,
 * and the migrator that moves such metadata out of preferences. The first test builds two
 * WalkaroundData records from the same parsed metadata and fills each child relation through the
 * converter. It stores both records, reads the last one back as an InspectionUnitHolder and
 * compares every part with the source. The second test saves metadata under an inspection id in
 * preferences and runs the migrator. It then saves the same preference again and reruns the
 * migrator, expecting one record and no preference left.
 */
package com.belmebex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belmebex.android.AppTest;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.VisualHotspotMetadata;
import com.belmebex.android.model.WalkaroundData;
import com.google.gson.Gson;

import io.objectbox.Box;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WalkaroundStoreTest extends AppTest {

    /** An inspection's metadata as the app kept it in preferences: two hotspots, one uploaded. */
    private static final String METADATA_JSON = "{\"customerName\":\"Ann Lee\",\"inspectionType\":\"Customer Vehicle\","
            + "\"videoUrl\":\"https://bucket.example/i1/walkaround.mp4\",\"awsVideoUrl\":\"i1/walkaround.mp4\","
            + "\"attachmentMap\":{"
            + "\"h1\":{\"type\":\"dent\",\"dateTime\":\"2019-05-02 10:15\",\"comment\":\"door\",\"fileUrl\":\"https://bucket.example/i1/h1.jpg\","
            + "\"positionInSec\":3.5,\"sizeInMB\":0.4,\"coordinate\":{\"x\":0.25,\"y\":0.5}},"
            + "\"h2\":{\"type\":\"scratch\",\"dateTime\":\"2019-05-02 10:16\",\"comment\":\"\",\"fileUrl\":\"https://bucket.example/i1/h2.jpg\","
            + "\"positionInSec\":7.0,\"sizeInMB\":0.3,\"coordinate\":{\"x\":0.75,\"y\":0.1}}},"
            + "\"awsMetaData\":{\"h1\":{\"latitude\":30.26,\"longitude\":-97.74,\"hotspotNumber\":1,\"hotspotDate\":\"2019-05-02\"},"
            + "\"h2\":{\"latitude\":30.27,\"longitude\":-97.75,\"hotspotNumber\":2,\"hotspotDate\":\"2019-05-02\"}},"
            + "\"localFileURl\":{\"h1\":\"/files/h1.jpg\",\"h2\":\"/files/h2.jpg\"},"
            + "\"uuidToAwsID\":{\"h1\":7.0}}";

    private final Gson gson = new Gson();

    /**
     * The box of walk-around records, opened from the application's store that the converter and
     * the migrator also use.
     */
    private Box<WalkaroundData> walkarounds() {
        return MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
    }

    @Test
    public void recordSavedThroughConverterComesBackWholeById() {
        // Parsed once and shared by both records, so both records get identical child data.
        VisualHotspotMetadata metadata = gson.fromJson(METADATA_JSON, VisualHotspotMetadata.class);
        // Ends holding the id that put returned for the last record, offline-2.
        long id = 0;
        // Two records with the same children: the one read back must hold only its own.
        for (String offlineId : new String[]{"offline-1", "offline-2"}) {
            WalkaroundData record = new WalkaroundData();
            record.setOfflineInspectionID(offlineId);
            // Each convert call adds entities to one relation of record; the later put on the
            // parent also stores the new related objects, as ObjectBox does for pending relation
            // changes.
            record.visualHotspotMetaDataDb.setTarget(WalkaroundObjectBoxConverter.convertVisualHotspotMetaData(metadata));
            WalkaroundObjectBoxConverter.convertVisualHotspotMap(metadata.getAttachmentMap(), record);
            WalkaroundObjectBoxConverter.convertHotspotAwsMetaDataMap(metadata.getAwsMetaData(), record);
            WalkaroundObjectBoxConverter.convertVisualHotspotLcalFileURl(metadata.getLocalFileURl(), record);
            // The JSON maps only h1 to an upload id, so a single row is expected back.
            WalkaroundObjectBoxConverter.convertVisualHotspotAWSUUID(metadata.getUuidToAwsID(), record, true);
            id = walkarounds().put(record);
        }

        // Reads by id alone; getting offline-2's values and only one set of children shows that
        // the lookup keeps the first record's children out.
        InspectionUnitHolder holder = WalkaroundObjectBoxConverter.convertDbDataToUnitHolder(id);

        assertEquals("offline-2", holder.getInspectionUUID());
        assertEquals("Ann Lee", holder.getCustomerName());
        assertEquals("Customer Vehicle", holder.getInspectionType());
        assertEquals("i1/walkaround.mp4", holder.getAwsVideoUrl());
        // Compared as Gson output: reverse conversion must rebuild the attachment map so that it
        // serialises the same way, and any lost or reformatted field fails the test.
        assertEquals(gson.toJson(metadata.getAttachmentMap()),
                gson.toJson(WalkaroundObjectBoxConverter.reverseConvertVisualHotspot(holder.getAttachmentMap())));
        // Flattens each AWS entry into one string keyed by hotspot uuid, so the order of the
        // entries does not matter.
        Map<String, String> awsMetaData = new HashMap<>();
        for (HotspotAwsMetaDataDb aws : holder.getAwsMetaData()) {
            awsMetaData.put(aws.getHotspotUuidMeta(),
                    aws.getHotspotNumber() + " " + aws.getLatitude() + " " + aws.getLongitude() + " " + aws.getHotspotDate());
        }
        assertEquals("1 30.26 -97.74 2019-05-02", awsMetaData.get("h1"));
        assertEquals("2 30.27 -97.75 2019-05-02", awsMetaData.get("h2"));
        // Local file paths are collected the same way and compared with the source map as a whole.
        Map<String, String> localFiles = new HashMap<>();
        for (LocalFileUrlDb localFile : holder.getLocalFilesUrl()) {
            localFiles.put(localFile.getHotspotUUID(), localFile.getLocalFileUrl());
        }
        assertEquals(metadata.getLocalFileURl(), localFiles);
        // Only h1 had an upload id; its 7.0 in the JSON comes back as the integer observer id 7.
        assertEquals(1, holder.getUuidToAwsID().size());
        assertEquals("h1", holder.getUuidToAwsID().get(0).getHotspotID());
        assertEquals(7, holder.getUuidToAwsID().get(0).getObserverID());
    }

    @Test
    public void inspectionsMigratorMovesSavedMetadataIntoStoreOnce() {
        // Serves as the preference key and is expected back as the stored record's actual
        // inspection id.
        String inspectionId = "5cc9a1f2e4b0a1b2c3d4e5f6";
        VisualHotspotMetadata metadata = gson.fromJson(METADATA_JSON, VisualHotspotMetadata.class);
        Utils.saveInspectionMetaSharedPrefs(inspectionId, metadata, MyApplication.getInstance());

        new InspectionsMigrator().migrateTripstoDb();
        // A preference that outlived its migration is dropped, not migrated again.
        Utils.saveInspectionMetaSharedPrefs(inspectionId, metadata, MyApplication.getInstance());
        new InspectionsMigrator().migrateTripstoDb();

        List<WalkaroundData> stored = walkarounds().getAll();
        assertEquals(1, stored.size());
        assertEquals(inspectionId, stored.get(0).getActualInspectionID());
        assertEquals("Ann Lee", stored.get(0).visualHotspotMetaDataDb.getTarget().getCustomerName());
        // Both hotspots' attachments and local file paths come across with the record.
        assertEquals(2, stored.get(0).attachmentMap.size());
        assertEquals(2, stored.get(0).localFileURl.size());
        // The migrator removes the inspection's entry from preferences once the data is stored.
        assertNull(Utils.getInspectionMetaSharedPrefs(MyApplication.getInstance()).get(inspectionId));
    }
}

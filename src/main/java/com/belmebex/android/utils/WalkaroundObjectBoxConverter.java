/*
 * Converts walkaround inspection models to ObjectBox entities and back. The forward methods copy
 * fields, mostly replacing null strings with "". The map-based methods append one entity per map
 * entry to a relation list of the given WalkaroundData instead of returning it; nothing is written
 * to the box store here. convertDbDataToUnitHolder reads a stored WalkaroundData by id and
 * assembles an InspectionUnitHolder. The reverse methods rebuild a Vehicle and a hotspot map
 * without restoring nulls, so a null string comes back as "" after a round trip.
 */
package com.belmebex.android.utils;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.model.Coordinate;
import com.belmebex.android.model.HotspotAwsMetaData;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.VisualHotspotMetadata;
import com.belmebex.android.model.WalkaroundData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkaroundObjectBoxConverter {

    /**
     * Replaces each of the four null strings with "". A null metadata argument throws
     * NullPointerException.
     */
    public static VisualHotspotMetaDataDb convertVisualHotspotMetaData(VisualHotspotMetadata visualHotspotMetadata) {
        VisualHotspotMetaDataDb visualHotspotMetaDataDb = new VisualHotspotMetaDataDb();

        visualHotspotMetaDataDb.setCustomerName(visualHotspotMetadata.getCustomerName() != null ?
                visualHotspotMetadata.getCustomerName() : "");
        visualHotspotMetaDataDb.setInspectionType(visualHotspotMetadata.getInspectionType() != null ?
                visualHotspotMetadata.getInspectionType() : "");
        visualHotspotMetaDataDb.setVideoUrl(visualHotspotMetadata.getVideoUrl() != null ?
                visualHotspotMetadata.getVideoUrl() : "");
        visualHotspotMetaDataDb.setAwsVideoUrl(visualHotspotMetadata.getAwsVideoUrl() != null ?
                visualHotspotMetadata.getAwsVideoUrl() : "");

        return visualHotspotMetaDataDb;
    }

    /**
     * Only mileage is defaulted to ""; make, model, year and VIN are copied as they are, null
     * included.
     */
    public static VehicleDb convertVehicle(Vehicle entityVehicle) {
        VehicleDb vehicleDb = new VehicleDb();
        vehicleDb.setEstimatedMileage(entityVehicle.getEstimatedMileage() != null ?
                entityVehicle.getEstimatedMileage() : "");
        vehicleDb.setVehicleMake(entityVehicle.getVehicleMake());
        vehicleDb.setVehicleModel(entityVehicle.getVehicleModel());
        vehicleDb.setVehicleYear(entityVehicle.getVehicleYear());
        vehicleDb.setVin(entityVehicle.getVin());
        return vehicleDb;
    }

    public static void convertVisualHotspotMap(HashMap<String, VisualHotspot> visualHotspotMap,
                                         WalkaroundData walkaroundData) {
        for (Map.Entry<String, VisualHotspot> entry : visualHotspotMap.entrySet()) {
            String key = entry.getKey();
            VisualHotspot visualHotspot = entry.getValue();
            VisualHotspotDb visualHotspotDb = new VisualHotspotDb();
            visualHotspotDb.setHotspotUUID(key);
            visualHotspotDb.setType(visualHotspot.getType() != null ?
                    visualHotspot.getType() : "");
            visualHotspotDb.setDateTime(visualHotspot.getDateTime() != null ?
                    visualHotspot.getDateTime() : "");
            visualHotspotDb.setComment(visualHotspot.getComment() != null ?
                    visualHotspot.getComment() : "");
            visualHotspotDb.setFileUrl(visualHotspot.getFileUrl() != null ?
                    visualHotspot.getFileUrl() : "");
            visualHotspotDb.setPositionInSec(visualHotspot.getPositionInSec());
            visualHotspotDb.setSizeInMB(visualHotspot.getSizeInMB());
            visualHotspotDb.setxCoordinate(visualHotspot.getCoordinate().getX());
            visualHotspotDb.setyCoordinate(visualHotspot.getCoordinate().getY());

            walkaroundData.attachmentMap.add(visualHotspotDb);
        }
    }

    /**
     * Latitude, longitude and number are copied unchanged; only a null date becomes "".
     */
    public static void convertHotspotAwsMetaDataMap(HashMap<String, HotspotAwsMetaData> hotspotAwsMetaDataHashMap,
                                              WalkaroundData walkaroundData) {
        for (Map.Entry<String, HotspotAwsMetaData> entry : hotspotAwsMetaDataHashMap.entrySet()) {
            String key = entry.getKey();
            HotspotAwsMetaData hotspotAwsMetaData = entry.getValue();
            HotspotAwsMetaDataDb hotspotAwsMetaDataDb = new HotspotAwsMetaDataDb();
            hotspotAwsMetaDataDb.setHotspotUuidMeta(key);
            hotspotAwsMetaDataDb.setLatitude(hotspotAwsMetaData.getLatitude());
            hotspotAwsMetaDataDb.setLongitude(hotspotAwsMetaData.getLongitude());
            hotspotAwsMetaDataDb.setHotspotNumber(hotspotAwsMetaData.getHotspotNumber());
            hotspotAwsMetaDataDb.setHotspotDate(hotspotAwsMetaData.getHotspotDate() != null ?
                    hotspotAwsMetaData.getHotspotDate() : "");
            walkaroundData.awsMetaData.add(hotspotAwsMetaDataDb);
        }
    }

    /**
     * The flag selects how each boxed value is unboxed. Gson parses numbers inside a Map<String,
     * Object> as Double, so the flag is needed for parsed JSON: 42.0 becomes 42, and 42.9 is
     * truncated to 42. A flag that does not match the value's runtime type throws
     * ClassCastException.
     */
    public static void convertVisualHotspotAWSUUID(HashMap<String, Object> visualHotspotUUID,
                                             WalkaroundData walkaroundData,
                                             boolean isObserverIdDouble) {
        for (Map.Entry<String, Object> entry : visualHotspotUUID.entrySet()) {
            UuidToAwsIdDb uuidToAwsIdDb = new UuidToAwsIdDb();
            uuidToAwsIdDb.setHotspotID(entry.getKey());
            if (isObserverIdDouble) {
                uuidToAwsIdDb.setObserverID((int) ((double) entry.getValue()));
            } else {
                uuidToAwsIdDb.setObserverID((int) entry.getValue());
            }
            walkaroundData.uuidToAwsID.add(uuidToAwsIdDb);
        }
    }

    public static void convertVisualHotspotLcalFileURl(HashMap<String, String> visualHotspotLocalFileUrl,
                                                  WalkaroundData walkaroundData) {
        List<LocalFileUrlDb> localFiles = new ArrayList<>();
        // Keys and values are stored as they are, without defaulting nulls, and appended to
        // walkaroundData.localFileURl.
        for (Map.Entry<String, String> entry : visualHotspotLocalFileUrl.entrySet()) {
            LocalFileUrlDb localFileUrlDb = new LocalFileUrlDb();
            localFileUrlDb.setHotspotUUID(entry.getKey());
            localFileUrlDb.setLocalFileUrl(entry.getValue());
            walkaroundData.localFileURl.add(localFileUrlDb);
        }
    }

    public static InspectionUnitHolder convertDbDataToUnitHolder(long walkaroundDataId) {

        // Box.get returns null for an id with no stored record, and the next statement then throws
        // NullPointerException. The metadata relation must also have a target.
        WalkaroundData walkaroundData = MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class)
                .get(walkaroundDataId);

        InspectionUnitHolder inspectionUnitHolder = new InspectionUnitHolder();
        // Prefers the server-side inspection id and falls back to the offline id when none has
        // been assigned.
        inspectionUnitHolder.setInspectionUUID(walkaroundData.getActualInspectionID()!=null?walkaroundData.getActualInspectionID()
                :walkaroundData.getOfflineInspectionID());
        inspectionUnitHolder.setInspectionType(walkaroundData.visualHotspotMetaDataDb.getTarget().getInspectionType());
        inspectionUnitHolder.setCustomerName(walkaroundData.visualHotspotMetaDataDb.getTarget().getCustomerName());
        inspectionUnitHolder.setVideoUrl(walkaroundData.visualHotspotMetaDataDb.getTarget().getVideoUrl());
        inspectionUnitHolder.setAwsVideoUrl(walkaroundData.visualHotspotMetaDataDb.getTarget().getAwsVideoUrl());
        // The holder receives the entity's relation lists directly.
        inspectionUnitHolder.setAttachmentMap(walkaroundData.attachmentMap);
        inspectionUnitHolder.setUuidToAwsID(walkaroundData.uuidToAwsID);
        inspectionUnitHolder.setLocalFilesUrl(walkaroundData.localFileURl);

        inspectionUnitHolder.setAwsMetaData(walkaroundData.awsMetaData);
        inspectionUnitHolder.setWalkAroundDataID(walkaroundDataId);
        inspectionUnitHolder.setDealerUUID(walkaroundData.getDealerUUID());

        return inspectionUnitHolder;
    }

    /**
     * The inverse of convertVehicle; values are copied without null handling, so a mileage stored
     * as "" stays "".
     */
    public static Vehicle reverseConvertVehicle(VehicleDb vehicleDb) {
        Vehicle vehicle = new Vehicle();
        vehicle.setVin(vehicleDb.getVin());
        vehicle.setEstimatedMileage(vehicleDb.getEstimatedMileage());
        vehicle.setVehicleMake(vehicleDb.getVehicleMake());
        vehicle.setVehicleModel(vehicleDb.getVehicleModel());
        vehicle.setVehicleYear(vehicleDb.getVehicleYear());

        return vehicle;
    }

    /**
     * Keys the map by hotspotUUID, so two entities with the same UUID leave only the later one. An
     * empty list gives an empty map.
     */
    public static HashMap<String, VisualHotspot> reverseConvertVisualHotspot(List<VisualHotspotDb> visualHotspotDbList) {
        HashMap<String, VisualHotspot> visualHotspotHashMap = new HashMap<>();
        for (VisualHotspotDb visualHotspotDb : visualHotspotDbList) {

            Coordinate coordinate = new Coordinate();
            coordinate.setX(visualHotspotDb.getxCoordinate());
            coordinate.setY(visualHotspotDb.getyCoordinate());
            VisualHotspot visualHotspot = new VisualHotspot();
            visualHotspot.setType(visualHotspotDb.getType());
            visualHotspot.setDateTime(visualHotspotDb.getDateTime());
            visualHotspot.setComment(visualHotspotDb.getComment());
            visualHotspot.setFileUrl(visualHotspotDb.getFileUrl());
            visualHotspot.setPositionInSec(visualHotspotDb.getPositionInSec());
            visualHotspot.setSizeInMB(visualHotspotDb.getSizeInMB());
            visualHotspot.setCoordinate(coordinate);

            visualHotspotHashMap.put(visualHotspotDb.getHotspotUUID(), visualHotspot);
        }
        return visualHotspotHashMap;
    }
}

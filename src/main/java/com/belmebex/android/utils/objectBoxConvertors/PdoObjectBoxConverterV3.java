/*
 * Moves the multi-dealer trip in progress and its offline ride actions between app models and
 * ObjectBox entities. convertpdoSharedData builds the root entity and delegates the trip event to
 * convertPickupDeliveryEvent and the customer to PdoObjectBoxConverter, while
 * convertMessageViewData appends notes to that same unsaved root; reverseConvertpdoSharedDataV3
 * walks the stored relations back into models. clearOfflinePdoDb deletes each stored root with its
 * children, and the offline-action methods build queue entries, find a trip's holder by event UUID
 * and turn stored entries back into models. All state lives in the application's BoxStore, and
 * matching-customer and note rows go through helpers shared with PdoObjectBoxConverter.
 */
package com.belmebex.android.utils.objectBoxConvertors;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.multiDealerModels.OptionalFieldsPdoV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryTripEventDb;
import com.belmebex.android.dbModels.multiDealerModels.SubTripLightV3Db;
import com.belmebex.android.dbModels.multiDealerModels.VehiclePdoEventV3Db;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.PdoObjectBoxConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Multi-dealer (V3) counterpart of PdoObjectBoxConverter: converts the V3 trip in progress
 * (PdoSharedDataV3 with its trip, customer, cached notes thread and notes) and the V3 ride actions
 * queued while offline to and from their ObjectBox entities. The convert methods only build entity
 * graphs; callers put them.
 */
public class PdoObjectBoxConverterV3 {

    /**
     * Discards the saved V3 trip in progress with every row hanging off it. Queued offline actions
     * are kept so they can still be synced.
     */
    public static void clearOfflinePdoDb() {
        // All boxes come from the application-wide BoxStore; each remove below commits on its own,
        // since no enclosing transaction is opened here.
        BoxStore boxStore = MyApplication.getInstance().getBoxStore();
        Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = boxStore.boxFor(PdoSharedDataV3Db.class);
        // Goes over every stored root, not just one, so once this returns the PdoSharedDataV3Db
        // box holds no rows.
        for (PdoSharedDataV3Db pdoSharedDataV3Db : pdoSharedDataV3DbBox.getAll()) {
            // ObjectBox does not cascade removals, so the vehicle, optional-field and sub-trip
            // rows are each read through the event's relations and removed by id, and the event
            // row is removed only after them.
            PickupDeliveryTripEventDb eventDb = pdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget();
            if (eventDb != null) {
                VehiclePdoEventV3Db vehicleDb = eventDb.vehiclePdoEventV3Db.getTarget();
                if (vehicleDb != null) {
                    boxStore.boxFor(VehiclePdoEventV3Db.class).remove(vehicleDb.id);
                }
                Box<OptionalFieldsPdoV3Db> optionalFieldsBox = boxStore.boxFor(OptionalFieldsPdoV3Db.class);
                // Iterating the to-many loads the rows linked to this event; an event with no
                // optional fields skips the loop.
                for (OptionalFieldsPdoV3Db optionalField : eventDb.optionalFieldsPdoV3Dbs) {
                    optionalFieldsBox.remove(optionalField.id);
                }
                Box<SubTripLightV3Db> subTripBox = boxStore.boxFor(SubTripLightV3Db.class);
                for (SubTripLightV3Db subTrip : eventDb.subTripLightV3Dbs) {
                    subTripBox.remove(subTrip.getId());
                }
                boxStore.boxFor(PickupDeliveryTripEventDb.class).remove(eventDb.getId());
            }
            // The customer, the notes thread and the notes are removed by PdoObjectBoxConverter's
            // shared helpers, given the targets read from this root; a root without an event still
            // reaches these steps.
            PdoObjectBoxConverter.removeMatchingCustomer(boxStore, pdoSharedDataV3Db.matchingCustomerDb.getTarget());
            PdoObjectBoxConverter.removeNotes(boxStore, pdoSharedDataV3Db.threadViewDataDb.getTarget(), pdoSharedDataV3Db.messageViewDataDb);
            // The root goes last, after every relation above has been read from it.
            pdoSharedDataV3DbBox.remove(pdoSharedDataV3Db.getId());
        }
    }

    /**
     * Copies the three trip-progress flags and converts the trip event and matching customer only
     * when present, so a null one leaves that relation without a target. The notes thread and
     * notes are not set here; convertMessageViewData adds notes to the returned root.
     */
    public static PdoSharedDataV3Db convertpdoSharedData(PdoSharedDataV3 pdoSharedData) {
        PdoSharedDataV3Db pdoSharedDataV3Db = new PdoSharedDataV3Db();
        pdoSharedDataV3Db.setInboundTripStarted(pdoSharedData.isInboundTripStarted());
        pdoSharedDataV3Db.setAtDestination(pdoSharedData.isAtDestination());
        pdoSharedDataV3Db.setTripEnded(pdoSharedData.isTripEnded());
        if (pdoSharedData.getPickupDeliveryTripEvent() != null) {
            pdoSharedDataV3Db.pickupDeliveryTripEventDb.setTarget(convertPickupDeliveryEvent(pdoSharedData.getPickupDeliveryTripEvent()));
        }
        if (pdoSharedData.getMatchingCustomer() != null) {
            pdoSharedDataV3Db.matchingCustomerDb.setTarget(PdoObjectBoxConverter.convertMatchingCustomer(pdoSharedData.getMatchingCustomer()));
        }
        return pdoSharedDataV3Db;
    }

    /**
     * Mirror of convertpdoSharedData: flags are copied, and the event and customer are rebuilt
     * only when their targets exist. Stored notes and the notes thread are not read back by this
     * method.
     */
    public static PdoSharedDataV3 reverseConvertpdoSharedDataV3(PdoSharedDataV3Db pdoSharedDataV3Db) {
        PdoSharedDataV3 pdoSharedData = new PdoSharedDataV3();
        pdoSharedData.setInboundTripStarted(pdoSharedDataV3Db.isInboundTripStarted());
        pdoSharedData.setAtDestination(pdoSharedDataV3Db.isAtDestination());
        pdoSharedData.setTripEnded(pdoSharedDataV3Db.isTripEnded());
        if (pdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget() != null) {
            pdoSharedData.setPickupDeliveryTripEvent(reverseConvertPickupDeliveryEvent(pdoSharedDataV3Db.pickupDeliveryTripEventDb.getTarget()));
        }
        if (pdoSharedDataV3Db.matchingCustomerDb.getTarget() != null) {
            pdoSharedData.setMatchingCustomer(PdoObjectBoxConverter.reverseConvertMatchingCustomer(pdoSharedDataV3Db.matchingCustomerDb.getTarget()));
        }
        return pdoSharedData;
    }

    /**
     * Copies every scalar field one to one, then expands the nested parts into child entities: the
     * vehicle identifiers into one to-one row, each optional-field map entry into its own row, and
     * each sub-trip into a row. Nothing is put here; the children are stored with the event when
     * the graph is put.
     */
    public static PickupDeliveryTripEventDb convertPickupDeliveryEvent(PickupDeliveryTripEvent event) {
        PickupDeliveryTripEventDb eventDb = new PickupDeliveryTripEventDb();
        eventDb.setAppointmentTime(event.getAppointmentTime());
        eventDb.setMustStartBy(event.getMustStartBy());
        eventDb.setRideType(event.getRideType());
        eventDb.setEventUUID(event.getEventUUID());
        eventDb.setTripStatus(event.getTripStatus());
        eventDb.setParentEventUUID(event.getParentEventUUID());
        eventDb.setInternalRideType(event.getInternalRideType());
        eventDb.setCustomerUUID(event.getCustomerUUID());
        eventDb.setCustomerFirstName(event.getCustomerFirstName());
        eventDb.setCustomerLastName(event.getCustomerLastName());
        eventDb.setCustomerSignatureUrl(event.getCustomerSignatureUrl());
        eventDb.setCustomerDlVerified(event.getCustomerDlVerified());
        eventDb.setCustomerInsuranceVerified(event.getCustomerInsuranceVerified());
        eventDb.setCustomerVehicleInspectionId(event.getCustomerVehicleInspectionId());
        eventDb.setSendMessageToCustomer(event.getSendMessageToCustomer());
        eventDb.setRoNumber(event.getRoNumber());
        eventDb.setDealerUUID(event.getDealerUUID());
        eventDb.setDealerDepartmentUUID(event.getDealerDepartmentUUID());
        eventDb.setDealerName(event.getDealerName());
        eventDb.setOriginAddress(event.getOriginAddress());
        eventDb.setOriginLocationLat(event.getOriginLocationLat());
        eventDb.setOriginLocationLon(event.getOriginLocationLon());
        eventDb.setDestinationAddress(event.getDestinationAddress());
        eventDb.setDestLocationLat(event.getDestLocationLat());
        eventDb.setDestLocationLon(event.getDestLocationLon());
        eventDb.setLoanerModel(event.getLoanerModel());
        eventDb.setLoanerVehicleRequired(event.getLoanerVehicleRequired());
        eventDb.setIsDropCar(event.getIsDropCar());
        eventDb.setLoanerVehicleUuid(event.getLoanerVehicleUuid());
        eventDb.setSwappedLoanerVehicleUuid(event.getSwappedLoanerVehicleUuid());
        eventDb.setLoanerVehicleInspectionId(event.getLoanerVehicleInspectionId());
        eventDb.setLoanerDescription(event.getLoanerDescription());
        eventDb.setSwappedLoanerDescription(event.getSwappedLoanerDescription());
        eventDb.setIsValid(event.getIsValid());
        eventDb.setAssignedByDealerAssociateUUID(event.getAssignedByDealerAssociateUUID());
        eventDb.setUpdatedByDealerAssociateUuid(event.getUpdatedByDealerAssociateUuid());
        eventDb.setServiceAdvisorUUID(event.getServiceAdvisorUUID());
        eventDb.setServiceAdvisorName(event.getServiceAdvisorName());
        eventDb.setPrimaryDriverUUID(event.getPrimaryDriverUUID());
        eventDb.setPrimaryDriverFirstName(event.getPrimaryDriverFirstName());
        eventDb.setPrimaryDriverLastName(event.getPrimaryDriverLastName());
        eventDb.setSecondaryDriverUUID(event.getSecondaryDriverUUID());
        eventDb.setSecondaryDriverFirstName(event.getSecondaryDriverFirstName());
        eventDb.setSecondaryDriverLastName(event.getSecondaryDriverLastName());
        eventDb.setCreatedDate(event.getCreatedDate());
        if (event.getVehicleIdentifiers() != null) {
            Vehicle vehicle = event.getVehicleIdentifiers();
            VehiclePdoEventV3Db vehicleDb = new VehiclePdoEventV3Db();
            // Only these five vehicle values are kept, and reverseConvertPickupDeliveryEvent
            // restores only these five on a new Vehicle.
            vehicleDb.estimatedMileage = vehicle.getEstimatedMileage();
            vehicleDb.vehicleMake = vehicle.getVehicleMake();
            vehicleDb.vehicleModel = vehicle.getVehicleModel();
            vehicleDb.vehicleYear = vehicle.getVehicleYear();
            vehicleDb.vin = vehicle.getVin();
            eventDb.vehiclePdoEventV3Db.setTarget(vehicleDb);
        }
        if (event.getOptionalFields() != null) {
            // One row per map entry, holding key and value; for example {"a": "1", "b": "2"} gives
            // two rows, and an empty map gives none.
            for (Map.Entry<String, String> field : event.getOptionalFields().entrySet()) {
                OptionalFieldsPdoV3Db optionalFieldDb = new OptionalFieldsPdoV3Db();
                optionalFieldDb.fieldName = field.getKey();
                optionalFieldDb.fieldValue = field.getValue();
                eventDb.optionalFieldsPdoV3Dbs.add(optionalFieldDb);
            }
        }
        if (event.getSubTrips() != null) {
            // Only these seven sub-trip fields are stored; the m-prefixed getters feed the plainly
            // named setters on SubTripLightV3Db.
            for (SubTripLight subTrip : event.getSubTrips()) {
                SubTripLightV3Db subTripDb = new SubTripLightV3Db();
                subTripDb.setSubTripUUID(subTrip.getmSubTripUUID());
                subTripDb.setDriverUUID(subTrip.getmDriverUUID());
                subTripDb.setDriverFirstName(subTrip.getmDriverFirstName());
                subTripDb.setDriverLastName(subTrip.getmDriverLastName());
                subTripDb.setSubTripStatus(subTrip.getSubTripStatus());
                subTripDb.setTransportType(subTrip.getTransportType());
                subTripDb.setSubRideType(subTrip.getSubRideType());
                eventDb.subTripLightV3Dbs.add(subTripDb);
            }
        }
        return eventDb;
    }

    /**
     * Mirror of convertPickupDeliveryEvent; being private, it is reached only through
     * reverseConvertpdoSharedDataV3. Scalar fields come back as stored, and the nested parts are
     * rebuilt from the relations.
     */
    private static PickupDeliveryTripEvent reverseConvertPickupDeliveryEvent(PickupDeliveryTripEventDb eventDb) {
        PickupDeliveryTripEvent event = new PickupDeliveryTripEvent();
        event.setAppointmentTime(eventDb.getAppointmentTime());
        event.setMustStartBy(eventDb.getMustStartBy());
        event.setRideType(eventDb.getRideType());
        event.setEventUUID(eventDb.getEventUUID());
        event.setTripStatus(eventDb.getTripStatus());
        event.setParentEventUUID(eventDb.getParentEventUUID());
        event.setInternalRideType(eventDb.getInternalRideType());
        event.setCustomerUUID(eventDb.getCustomerUUID());
        event.setCustomerFirstName(eventDb.getCustomerFirstName());
        event.setCustomerLastName(eventDb.getCustomerLastName());
        event.setCustomerSignatureUrl(eventDb.getCustomerSignatureUrl());
        event.setCustomerDlVerified(eventDb.getCustomerDlVerified());
        event.setCustomerInsuranceVerified(eventDb.getCustomerInsuranceVerified());
        event.setCustomerVehicleInspectionId(eventDb.getCustomerVehicleInspectionId());
        event.setSendMessageToCustomer(eventDb.getSendMessageToCustomer());
        event.setRoNumber(eventDb.getRoNumber());
        event.setDealerUUID(eventDb.getDealerUUID());
        event.setDealerDepartmentUUID(eventDb.getDealerDepartmentUUID());
        event.setDealerName(eventDb.getDealerName());
        event.setOriginAddress(eventDb.getOriginAddress());
        event.setOriginLocationLat(eventDb.getOriginLocationLat());
        event.setOriginLocationLon(eventDb.getOriginLocationLon());
        event.setDestinationAddress(eventDb.getDestinationAddress());
        event.setDestLocationLat(eventDb.getDestLocationLat());
        event.setDestLocationLon(eventDb.getDestLocationLon());
        event.setLoanerModel(eventDb.getLoanerModel());
        event.setLoanerVehicleRequired(eventDb.getLoanerVehicleRequired());
        event.setIsDropCar(eventDb.getIsDropCar());
        event.setLoanerVehicleUuid(eventDb.getLoanerVehicleUuid());
        event.setSwappedLoanerVehicleUuid(eventDb.getSwappedLoanerVehicleUuid());
        event.setLoanerVehicleInspectionId(eventDb.getLoanerVehicleInspectionId());
        event.setLoanerDescription(eventDb.getLoanerDescription());
        event.setSwappedLoanerDescription(eventDb.getSwappedLoanerDescription());
        event.setIsValid(eventDb.getIsValid());
        event.setAssignedByDealerAssociateUUID(eventDb.getAssignedByDealerAssociateUUID());
        event.setUpdatedByDealerAssociateUuid(eventDb.getUpdatedByDealerAssociateUuid());
        event.setServiceAdvisorUUID(eventDb.getServiceAdvisorUUID());
        event.setServiceAdvisorName(eventDb.getServiceAdvisorName());
        event.setPrimaryDriverUUID(eventDb.getPrimaryDriverUUID());
        event.setPrimaryDriverFirstName(eventDb.getPrimaryDriverFirstName());
        event.setPrimaryDriverLastName(eventDb.getPrimaryDriverLastName());
        event.setSecondaryDriverUUID(eventDb.getSecondaryDriverUUID());
        event.setSecondaryDriverFirstName(eventDb.getSecondaryDriverFirstName());
        event.setSecondaryDriverLastName(eventDb.getSecondaryDriverLastName());
        event.setCreatedDate(eventDb.getCreatedDate());
        // A missing vehicle row leaves setVehicleIdentifiers uncalled rather than setting an empty
        // Vehicle.
        VehiclePdoEventV3Db vehicleDb = eventDb.vehiclePdoEventV3Db.getTarget();
        if (vehicleDb != null) {
            Vehicle vehicle = new Vehicle();
            vehicle.setEstimatedMileage(vehicleDb.estimatedMileage);
            vehicle.setVehicleMake(vehicleDb.vehicleMake);
            vehicle.setVehicleModel(vehicleDb.vehicleModel);
            vehicle.setVehicleYear(vehicleDb.vehicleYear);
            vehicle.setVin(vehicleDb.vin);
            event.setVehicleIdentifiers(vehicle);
        }
        // A trip saved without optional fields comes back with none (null), as the server sends it.
        if (!eventDb.optionalFieldsPdoV3Dbs.isEmpty()) {
            Map<String, String> optionalFields = new HashMap<>();
            for (OptionalFieldsPdoV3Db optionalFieldDb : eventDb.optionalFieldsPdoV3Dbs) {
                // Rows are keyed by field name, so if two rows share a name the one iterated later
                // wins; rows ("a","1") then ("a","2") end as a single entry holding "2".
                optionalFields.put(optionalFieldDb.fieldName, optionalFieldDb.fieldValue);
            }
            event.setOptionalFields(optionalFields);
        }
        // Unlike optional fields, the sub-trip list is set even when no rows exist, so a trip
        // saved with null sub-trips comes back with an empty list.
        List<SubTripLight> subTrips = new ArrayList<>();
        for (SubTripLightV3Db subTripDb : eventDb.subTripLightV3Dbs) {
            SubTripLight subTrip = new SubTripLight();
            subTrip.setmSubTripUUID(subTripDb.getSubTripUUID());
            subTrip.setmDriverUUID(subTripDb.getDriverUUID());
            subTrip.setmDriverFirstName(subTripDb.getDriverFirstName());
            subTrip.setmDriverLastName(subTripDb.getDriverLastName());
            subTrip.setSubTripStatus(subTripDb.getSubTripStatus());
            subTrip.setTransportType(subTripDb.getTransportType());
            subTrip.setSubRideType(subTripDb.getSubRideType());
            subTrips.add(subTrip);
        }
        event.setSubTrips(subTrips);
        return event;
    }

    /**
     * Adds the internal notes of the trip to the saved V3 trip, for reading them offline; the
     * caller puts pdoSharedDataV3Db afterwards.
     */
    public static void convertMessageViewData(List<MessageViewData> messageViewDataList, PdoSharedDataV3Db pdoSharedDataV3Db) {
        // A null list is a no-op and an empty one adds nothing; otherwise notes are appended, not
        // replaced, so calling this twice for the same root stores each note twice.
        if (messageViewDataList == null) {
            return;
        }
        for (MessageViewData messageViewData : messageViewDataList) {
            pdoSharedDataV3Db.messageViewDataDb.add(PdoObjectBoxConverter.convertMessageViewData(messageViewData));
        }
    }

    /**
     * Builds one queued entry from a ride action plus the caller's action label; the entry is not
     * linked to any holder or put here.
     */
    public static PickupDeliveryOfflineActionV3Db generateOfflinePdoActionV3(PickupDeliveryAction pickupDeliveryAction, String action) {
        PickupDeliveryOfflineActionV3Db offlineActionDb = new PickupDeliveryOfflineActionV3Db();
        offlineActionDb.actionTimeStamp = pickupDeliveryAction.getActionTimeStamp();
        offlineActionDb.locationLat = PdoObjectBoxConverter.toDouble(pickupDeliveryAction.getLocationLat());
        offlineActionDb.locationLon = PdoObjectBoxConverter.toDouble(pickupDeliveryAction.getLocationLon());
        offlineActionDb.altitude = pickupDeliveryAction.getAltitude();
        offlineActionDb.speed = pickupDeliveryAction.getSpeed();
        offlineActionDb.orientation = pickupDeliveryAction.getOrientation();
        offlineActionDb.subTripUUID = pickupDeliveryAction.getSubTripUUID();
        offlineActionDb.driverUUID = pickupDeliveryAction.getDriverUUID();
        offlineActionDb.action = action;
        return offlineActionDb;
    }

    /**
     * The V3 queue holder of the given trip, or null when nothing is queued for it.
     */
    public static PdoOfflineActionHolderV3Db getPdoOfflineActionHolder(String eventUUID) {
        // Loads every holder and scans them in turn, returning the first whose event UUID matches
        // ignoring case. Holders with a null UUID are skipped, and a null eventUUID argument
        // matches none, giving null.
        for (PdoOfflineActionHolderV3Db holder : MyApplication.getInstance().getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class).getAll()) {
            if (holder.getEventUUID() != null && holder.getEventUUID().equalsIgnoreCase(eventUUID)) {
                return holder;
            }
        }
        return null;
    }

    public static boolean pdoOfflineHolderExistsV3(String eventUUID) {
        // Runs the same full scan, so its cost grows with the number of stored holders.
        return getPdoOfflineActionHolder(eventUUID) != null;
    }

    public static PickupDeliveryOfflineActionV3 reverseConvertPickupDeliveryOfflineAction(PickupDeliveryOfflineActionV3Db offlineActionDb) {
        PickupDeliveryOfflineActionV3 offlineAction = new PickupDeliveryOfflineActionV3();
        offlineAction.setActionTimeStamp(offlineActionDb.actionTimeStamp);
        // A null stored coordinate stays null instead of becoming the text "null"; a stored 12.0
        // comes back as "12.0".
        offlineAction.setLocationLat(offlineActionDb.locationLat == null ? null : String.valueOf(offlineActionDb.locationLat));
        offlineAction.setLocationLon(offlineActionDb.locationLon == null ? null : String.valueOf(offlineActionDb.locationLon));
        offlineAction.setAltitude(offlineActionDb.altitude);
        offlineAction.setSpeed(offlineActionDb.speed);
        offlineAction.setOrientation(offlineActionDb.orientation);
        offlineAction.setSubTripUUID(offlineActionDb.subTripUUID);
        offlineAction.setDriverUUID(offlineActionDb.driverUUID);
        offlineAction.setAction(offlineActionDb.action);
        return offlineAction;
    }
}

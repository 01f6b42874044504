/*
 * Describes to the ObjectBox store how PickUpDropOffEventDb objects are stored: the entity's name
 * and id, 44 property descriptors, the id getter, the cursor factory and three relations. Queries
 * and cursors reach the columns through the static Property fields, while the EntityInfo methods
 * at the bottom hand the store the same static values. The link to VehiclePdoEventDb is kept in
 * this entity's own vehiclePdoEventDbId column, whereas the lists of OptionalFieldsPdoDb and
 * SubTripLightDb are found through the pickUpDropOffEventDbId column on those other entities. All
 * members are static constants, set up in declaration order when the class loads.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class PickUpDropOffEventDb_ implements EntityInfo<PickUpDropOffEventDb> {

    public static final String __DB_NAME = "PickUpDropOffEventDb";

    /**
     * The numeric id the store uses for this entity type; getEntityId returns it unchanged, and it
     * is separate from the per-property ids below.
     */
    public static final int __ENTITY_ID = 21;

    public static final String __ENTITY_NAME = "PickUpDropOffEventDb";

    public static final Class<PickUpDropOffEventDb> __ENTITY_CLASS = PickUpDropOffEventDb.class;

    /**
     * The store creates cursors for this entity through this factory, which ties the metadata here
     * to PickUpDropOffEventDbCursor.
     */
    public static final CursorFactory<PickUpDropOffEventDb> __CURSOR_FACTORY = new PickUpDropOffEventDbCursor.Factory();

    /**
     * Shared by getIdGetter for every call; it reads the entity's public id field directly.
     */
    @Internal
    static final PickUpDropOffEventDbIdGetter __ID_GETTER = new PickUpDropOffEventDbIdGetter();

    // Properties
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * In each descriptor the first number is the position in __ALL_PROPERTIES and the second is
     * the property id a cursor uses when writing, as the offline-action cursor does with its .id
     * lookups; for startTime that is position 1 and id 2, and the id is one more than the position
     * throughout this list. The times are typed String, so queries on them compare text rather
     * than time values.
     */
    public static final Property startTime = new Property(1, 2, String.class, "startTime");
    public static final Property endTime = new Property(2, 3, String.class, "endTime");
    public static final Property assignedByDealerAssociateUUID = new Property(3, 4, String.class, "assignedByDealerAssociateUUID");
    public static final Property dealerAssociateUUID = new Property(4, 5, String.class, "dealerAssociateUUID");
    public static final Property rideType = new Property(5, 6, String.class, "rideType");
    public static final Property customerUUID = new Property(6, 7, String.class, "customerUUID");
    public static final Property dealerUUID = new Property(7, 8, String.class, "dealerUUID");
    public static final Property dealerDepartmentUUID = new Property(8, 9, String.class, "dealerDepartmentUUID");
    /**
     * Coordinates are boxed Double rather than double, so an event without a location can hold
     * null instead of a number.
     */
    public static final Property originLocationLat = new Property(9, 10, Double.class, "originLocationLat");
    public static final Property originLocationLon = new Property(10, 11, Double.class, "originLocationLon");
    public static final Property customerSignatureUrl = new Property(11, 12, String.class, "customerSignatureUrl");
    public static final Property eventUUID = new Property(12, 13, String.class, "eventUUID");
    public static final Property customerFirstName = new Property(13, 14, String.class, "customerFirstName");
    public static final Property customerLastName = new Property(14, 15, String.class, "customerLastName");
    public static final Property dealerAssociateFirstName = new Property(15, 16, String.class, "dealerAssociateFirstName");
    public static final Property dealerAssociateLastName = new Property(16, 17, String.class, "dealerAssociateLastName");
    public static final Property loanerModel = new Property(17, 18, String.class, "loanerModel");
    /**
     * These flags are primitive boolean, so they can never be null and an unset field is stored as
     * false.
     */
    public static final Property customerDlVerified = new Property(18, 19, boolean.class, "customerDlVerified");
    public static final Property customerInsuranceVerified = new Property(19, 20, boolean.class, "customerInsuranceVerified");
    public static final Property destLocationLat = new Property(20, 21, Double.class, "destLocationLat");
    public static final Property destLocationLon = new Property(21, 22, Double.class, "destLocationLon");
    public static final Property status = new Property(22, 23, String.class, "status");
    public static final Property loanerVehicleRequired = new Property(23, 24, boolean.class, "loanerVehicleRequired");
    public static final Property originAddress = new Property(24, 25, String.class, "originAddress");
    public static final Property destinationAddress = new Property(25, 26, String.class, "destinationAddress");
    public static final Property loanerVehicleUuid = new Property(26, 27, String.class, "loanerVehicleUuid");
    public static final Property loanerVehicleInspectionId = new Property(27, 28, String.class, "loanerVehicleInspectionId");
    public static final Property swappedLoanerVehicleUuid = new Property(28, 29, String.class, "swappedLoanerVehicleUuid");
    public static final Property customerVehicleInspectionId = new Property(29, 30, String.class, "customerVehicleInspectionId");
    public static final Property isValid = new Property(30, 31, boolean.class, "isValid");
    public static final Property updatedByDealerAssociateUuid = new Property(31, 32, String.class, "updatedByDealerAssociateUuid");
    public static final Property serviceAdvisorUUID = new Property(32, 33, String.class, "serviceAdvisorUUID");
    public static final Property parentEventUUID = new Property(33, 34, String.class, "parentEventUUID");
    public static final Property createdDate = new Property(34, 35, String.class, "createdDate");
    public static final Property secondaryDriverUUID = new Property(35, 36, String.class, "secondaryDriverUUID");
    public static final Property secondaryDriverFirstName = new Property(36, 37, String.class, "secondaryDriverFirstName");
    public static final Property secondaryDriverLastName = new Property(37, 38, String.class, "secondaryDriverLastName");
    public static final Property internalRideType = new Property(38, 39, String.class, "internalRideType");
    public static final Property loanerDescription = new Property(39, 40, String.class, "loanerDescription");
    public static final Property swappedLoanerDescription = new Property(40, 41, String.class, "swappedLoanerDescription");
    public static final Property serviceAdvisorName = new Property(41, 42, String.class, "serviceAdvisorName");
    public static final Property mustStartBy = new Property(42, 43, String.class, "mustStartBy");
    /**
     * Holds the id of the VehiclePdoEventDb that the vehiclePdoEventDb relation below points to;
     * being a primitive long, an event with no vehicle holds 0 rather than null.
     */
    public static final Property vehiclePdoEventDbId = new Property(43, 44, long.class, "vehiclePdoEventDbId");

    /**
     * The order must follow the first number of each descriptor, 0 to 43, and the array must stay
     * below the fields it lists, because static fields are initialised top to bottom and any field
     * declared later would still be null here.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        startTime,
        endTime,
        assignedByDealerAssociateUUID,
        dealerAssociateUUID,
        rideType,
        customerUUID,
        dealerUUID,
        dealerDepartmentUUID,
        originLocationLat,
        originLocationLon,
        customerSignatureUrl,
        eventUUID,
        customerFirstName,
        customerLastName,
        dealerAssociateFirstName,
        dealerAssociateLastName,
        loanerModel,
        customerDlVerified,
        customerInsuranceVerified,
        destLocationLat,
        destLocationLon,
        status,
        loanerVehicleRequired,
        originAddress,
        destinationAddress,
        loanerVehicleUuid,
        loanerVehicleInspectionId,
        swappedLoanerVehicleUuid,
        customerVehicleInspectionId,
        isValid,
        updatedByDealerAssociateUuid,
        serviceAdvisorUUID,
        parentEventUUID,
        createdDate,
        secondaryDriverUUID,
        secondaryDriverFirstName,
        secondaryDriverLastName,
        internalRideType,
        loanerDescription,
        swappedLoanerDescription,
        serviceAdvisorName,
        mustStartBy,
        vehiclePdoEventDbId
    };

    /**
     * Points at the descriptor built with the true flag, which marks id as the key.
     */
    public static final Property __ID_PROPERTY = id;
    /**
     * Must be created before the RelationInfo fields below, which pass __INSTANCE as their source
     * entity; if it were declared after them, they would receive null.
     */
    public static final PickUpDropOffEventDb_ __INSTANCE = new PickUpDropOffEventDb_();

    /**
     * To-one only. No to-many getter is given, so VehiclePdoEventDb keeps no list of these events
     * through this relation.
     */
    public static final RelationInfo<VehiclePdoEventDb> vehiclePdoEventDb = new RelationInfo<>(__INSTANCE, VehiclePdoEventDb_.__INSTANCE,
            vehiclePdoEventDbId,
            new ToOneGetter<PickUpDropOffEventDb>() {
                @Override
                public ToOne<VehiclePdoEventDb> getToOne(PickUpDropOffEventDb entity) {
                    // Gives the store this entity's ToOne field; the target id held there is what
                    // belongs in vehiclePdoEventDbId.
                    return entity.vehiclePdoEventDb;
                }
            }
    );

    /**
     * The list is not a column of this entity: its contents are the OptionalFieldsPdoDb rows whose
     * pickUpDropOffEventDbId equals this event's id. The second getter reads each child's ToOne
     * back to this event, so changes made through the list can be carried over to the child side.
     */
    public static final RelationInfo<OptionalFieldsPdoDb> optionalFieldsPdoDbs = new RelationInfo<>(__INSTANCE, OptionalFieldsPdoDb_.__INSTANCE,
            new ToManyGetter<PickUpDropOffEventDb>() {
                @Override
                public List<OptionalFieldsPdoDb> getToMany(PickUpDropOffEventDb entity) {
                    return entity.optionalFieldsPdoDbs;
                }
            },
            OptionalFieldsPdoDb_.pickUpDropOffEventDbId,
            new ToOneGetter<OptionalFieldsPdoDb>() {
                @Override
                public ToOne<PickUpDropOffEventDb> getToOne(OptionalFieldsPdoDb entity) {
                    // Must return the same link whose id is kept in
                    // OptionalFieldsPdoDb_.pickUpDropOffEventDbId, otherwise the list and the
                    // child's link would describe different relations.
                    return entity.pickUpDropOffEventDb;
                }
            }
    );

    /**
     * Built the same way as optionalFieldsPdoDbs; these rows are matched through
     * SubTripLightDb_.pickUpDropOffEventDbId and their own pickUpDropOffEventDb link.
     */
    public static final RelationInfo<SubTripLightDb> subTripLightDbs = new RelationInfo<>(__INSTANCE, SubTripLightDb_.__INSTANCE,
            new ToManyGetter<PickUpDropOffEventDb>() {
                @Override
                public List<SubTripLightDb> getToMany(PickUpDropOffEventDb entity) {
                    return entity.subTripLightDbs;
                }
            },
            SubTripLightDb_.pickUpDropOffEventDbId,
            new ToOneGetter<SubTripLightDb>() {
                @Override
                public ToOne<PickUpDropOffEventDb> getToOne(SubTripLightDb entity) {
                    return entity.pickUpDropOffEventDb;
                }
            }
    );

    /**
     * Each getter below returns one of the static constants above, so every caller shares the same
     * objects; getAllProperties in particular hands out the single array, and writing into it
     * would change it for every user.
     */
    @Override
    public Class<PickUpDropOffEventDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PickUpDropOffEventDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PickUpDropOffEventDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly, with no store access, so it returns whatever value the
     * entity currently holds.
     */
    @Internal
    static final class PickUpDropOffEventDbIdGetter implements IdGetter<PickUpDropOffEventDb> {
        @Override
        public long getId(PickUpDropOffEventDb object) {
            return object.id;
        }
    }

}

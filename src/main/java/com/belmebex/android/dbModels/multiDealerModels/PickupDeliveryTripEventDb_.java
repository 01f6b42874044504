/*
 * Describes the PickupDeliveryTripEventDb entity to ObjectBox: its store name and entity id, its
 * 47 persisted properties, how to read an object's id, which cursor to build for reads and writes,
 * and its three relations. Each Property constant takes a position as its first argument, which
 * matches its index in __ALL_PROPERTIES, and a property id as its second argument; cursors and
 * queries refer to fields through these constants. The EntityInfo methods at the end only return
 * static constants, so every caller gets the same instances. The one to-one relation is stored
 * here as the long vehiclePdoEventV3DbId. The two to-many lists are backlinks resolved from the
 * targets' own link ids.
 */
package com.belmebex.android.dbModels.multiDealerModels;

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

public final class PickupDeliveryTripEventDb_ implements EntityInfo<PickupDeliveryTripEventDb> {

    /**
     * Name under which the store keeps this entity, returned by getDbName; here it is the same
     * string as __ENTITY_NAME.
     */
    public static final String __DB_NAME = "PickupDeliveryTripEventDb";
    /**
     * Entity id reported through getEntityId; it is kept as a constant so every lookup returns the
     * same value.
     */
    public static final int __ENTITY_ID = 43;
    public static final String __ENTITY_NAME = "PickupDeliveryTripEventDb";
    /**
     * Class object returned by getEntityClass, which lets the store map PickupDeliveryTripEventDb
     * instances to this description.
     */
    public static final Class<PickupDeliveryTripEventDb> __ENTITY_CLASS = PickupDeliveryTripEventDb.class;
    /**
     * A single factory instance is shared; the store asks it for a new
     * PickupDeliveryTripEventDbCursor bound to a transaction each time it opens a cursor for this
     * entity.
     */
    public static final CursorFactory<PickupDeliveryTripEventDb> __CURSOR_FACTORY = new PickupDeliveryTripEventDbCursor.Factory();

    @Internal
    static final PickupDeliveryTripEventDbIdGetter __ID_GETTER = new PickupDeliveryTripEventDbIdGetter();

// Properties
public static final Property id = new Property(0, 1, long.class, "id", true, "id");public static final Property appointmentTime = new Property(1, 2, String.class, "appointmentTime");public static final Property mustStartBy = new Property(2, 3, String.class, "mustStartBy");public static final Property rideType = new Property(3, 4, String.class, "rideType");public static final Property eventUUID = new Property(4, 5, String.class, "eventUUID");public static final Property tripStatus = new Property(5, 6, String.class, "tripStatus");public static final Property parentEventUUID = new Property(6, 7, String.class, "parentEventUUID");public static final Property internalRideType = new Property(7, 8, String.class, "internalRideType");public static final Property customerUUID = new Property(8, 9, String.class, "customerUUID");public static final Property customerFirstName = new Property(9, 10, String.class, "customerFirstName");public static final Property customerLastName = new Property(10, 11, String.class, "customerLastName");public static final Property customerSignatureUrl = new Property(11, 12, String.class, "customerSignatureUrl");public static final Property customerDlVerified = new Property(12, 13, Boolean.class, "customerDlVerified");public static final Property customerInsuranceVerified = new Property(13, 14, Boolean.class, "customerInsuranceVerified");public static final Property customerVehicleInspectionId = new Property(14, 15, String.class, "customerVehicleInspectionId");public static final Property sendMessageToCustomer = new Property(15, 16, Boolean.class, "sendMessageToCustomer");public static final Property roNumber = new Property(16, 17, String.class, "roNumber");public static final Property dealerUUID = new Property(17, 18, String.class, "dealerUUID");public static final Property dealerDepartmentUUID = new Property(18, 19, String.class, "dealerDepartmentUUID");public static final Property dealerName = new Property(19, 20, String.class, "dealerName");public static final Property originAddress = new Property(20, 21, String.class, "originAddress");public static final Property originLocationLat = new Property(21, 22, Double.class, "originLocationLat");public static final Property originLocationLon = new Property(22, 23, Double.class, "originLocationLon");public static final Property destinationAddress = new Property(23, 24, String.class, "destinationAddress");public static final Property destLocationLat = new Property(24, 25, Double.class, "destLocationLat");public static final Property destLocationLon = new Property(25, 26, Double.class, "destLocationLon");public static final Property loanerModel = new Property(26, 27, String.class, "loanerModel");public static final Property loanerVehicleRequired = new Property(27, 28, Boolean.class, "loanerVehicleRequired");public static final Property isDropCar = new Property(28, 29, Boolean.class, "isDropCar");public static final Property loanerVehicleUuid = new Property(29, 30, String.class, "loanerVehicleUuid");public static final Property swappedLoanerVehicleUuid = new Property(30, 31, String.class, "swappedLoanerVehicleUuid");public static final Property loanerVehicleInspectionId = new Property(31, 32, String.class, "loanerVehicleInspectionId");public static final Property loanerDescription = new Property(32, 33, String.class, "loanerDescription");public static final Property swappedLoanerDescription = new Property(33, 34, String.class, "swappedLoanerDescription");public static final Property isValid = new Property(34, 35, Boolean.class, "isValid");public static final Property assignedByDealerAssociateUUID = new Property(35, 36, String.class, "assignedByDealerAssociateUUID");public static final Property updatedByDealerAssociateUuid = new Property(36, 37, String.class, "updatedByDealerAssociateUuid");public static final Property serviceAdvisorUUID = new Property(37, 38, String.class, "serviceAdvisorUUID");public static final Property serviceAdvisorName = new Property(38, 39, String.class, "serviceAdvisorName");public static final Property primaryDriverUUID = new Property(39, 40, String.class, "primaryDriverUUID");public static final Property primaryDriverFirstName = new Property(40, 41, String.class, "primaryDriverFirstName");public static final Property primaryDriverLastName = new Property(41, 42, String.class, "primaryDriverLastName");public static final Property secondaryDriverUUID = new Property(42, 43, String.class, "secondaryDriverUUID");public static final Property secondaryDriverFirstName = new Property(43, 44, String.class, "secondaryDriverFirstName");public static final Property secondaryDriverLastName = new Property(44, 45, String.class, "secondaryDriverLastName");public static final Property createdDate = new Property(45, 46, String.class, "createdDate");public static final Property vehiclePdoEventV3DbId = new Property(46, 47, long.class, "vehiclePdoEventV3DbId");

    /**
     * Lists every Property in ordinal order, so index i holds the property whose first constructor
     * argument is i. It must stay below the Property declarations because static fields initialize
     * top to bottom, and an earlier placement would fill the array with nulls.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        appointmentTime,
        mustStartBy,
        rideType,
        eventUUID,
        tripStatus,
        parentEventUUID,
        internalRideType,
        customerUUID,
        customerFirstName,
        customerLastName,
        customerSignatureUrl,
        customerDlVerified,
        customerInsuranceVerified,
        customerVehicleInspectionId,
        sendMessageToCustomer,
        roNumber,
        dealerUUID,
        dealerDepartmentUUID,
        dealerName,
        originAddress,
        originLocationLat,
        originLocationLon,
        destinationAddress,
        destLocationLat,
        destLocationLon,
        loanerModel,
        loanerVehicleRequired,
        isDropCar,
        loanerVehicleUuid,
        swappedLoanerVehicleUuid,
        loanerVehicleInspectionId,
        loanerDescription,
        swappedLoanerDescription,
        isValid,
        assignedByDealerAssociateUUID,
        updatedByDealerAssociateUuid,
        serviceAdvisorUUID,
        serviceAdvisorName,
        primaryDriverUUID,
        primaryDriverFirstName,
        primaryDriverLastName,
        secondaryDriverUUID,
        secondaryDriverFirstName,
        secondaryDriverLastName,
        createdDate,
        vehiclePdoEventV3DbId
    };

    /**
     * The key is the long id, the only property built with its fifth constructor argument set to
     * true.
     */
    public static final Property __ID_PROPERTY = id;

    
    /**
     * Declared before the RelationInfo fields because they pass __INSTANCE as their source entity
     * during static initialization; declared later, they would receive null.
     */
    public static final PickupDeliveryTripEventDb_ __INSTANCE = new PickupDeliveryTripEventDb_();

    /**
     * To-one link to VehiclePdoEventV3Db. There is no to-many getter because this side owns
     * the ToOne. The target's id is kept in the long property vehiclePdoEventV3DbId.
     */
    public static final RelationInfo<VehiclePdoEventV3Db> vehiclePdoEventV3Db =
        new RelationInfo<>(__INSTANCE, VehiclePdoEventV3Db_.__INSTANCE,
        vehiclePdoEventV3DbId,
        new ToOneGetter<PickupDeliveryTripEventDb>() {
            // Gives the relation access to the entity's own ToOne field, through which the linked
            // VehiclePdoEventV3Db is read or set.
            @Override
            public ToOne<VehiclePdoEventV3Db> getToOne(PickupDeliveryTripEventDb entity) {
                return entity.vehiclePdoEventV3Db;
            }
        });
    /**
     * Backlink to-many with no column on this side: the list holds the OptionalFieldsPdoV3Db
     * objects whose pickupDeliveryTripEventDbId equals this event's id, and the target-side
     * ToOneGetter ties each of them back to this event.
     */
    public static final RelationInfo<OptionalFieldsPdoV3Db> optionalFieldsPdoV3Dbs =
        new RelationInfo<>(__INSTANCE, OptionalFieldsPdoV3Db_.__INSTANCE,
        new ToManyGetter<PickupDeliveryTripEventDb>() {
            @Override
            public List<OptionalFieldsPdoV3Db> getToMany(PickupDeliveryTripEventDb entity) {
                // Returns the entity's list field itself, so the relation reads and fills the same
                // list object the entity holds.
                return entity.optionalFieldsPdoV3Dbs;
            }
        },
        OptionalFieldsPdoV3Db_.pickupDeliveryTripEventDbId,
        new ToOneGetter<OptionalFieldsPdoV3Db>() {
            // Used from the target side: through an OptionalFieldsPdoV3Db's ToOne, the relation
            // reads or sets the event that object points back to.
            @Override
            public ToOne<PickupDeliveryTripEventDb> getToOne(OptionalFieldsPdoV3Db entity) {
                return entity.pickupDeliveryTripEventDb;
            }
        });
    /**
     * Second backlink built the same way: the SubTripLightV3Db objects whose
     * pickupDeliveryTripEventDbId matches this event's id make up subTripLightV3Dbs.
     */
    public static final RelationInfo<SubTripLightV3Db> subTripLightV3Dbs =
        new RelationInfo<>(__INSTANCE, SubTripLightV3Db_.__INSTANCE,
        new ToManyGetter<PickupDeliveryTripEventDb>() {
            @Override
            public List<SubTripLightV3Db> getToMany(PickupDeliveryTripEventDb entity) {
                return entity.subTripLightV3Dbs;
            }
        },
        SubTripLightV3Db_.pickupDeliveryTripEventDbId,
        new ToOneGetter<SubTripLightV3Db>() {
            @Override
            public ToOne<PickupDeliveryTripEventDb> getToOne(SubTripLightV3Db entity) {
                return entity.pickupDeliveryTripEventDb;
            }
        });
    
    /**
     * Returns the shared array rather than a copy, so a caller that changed its elements would
     * change them for every other user.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }
    
    /**
     * Hands out the package-private id getter so callers outside this package can read ids.
     */
    @Override
    public IdGetter<PickupDeliveryTripEventDb> getIdGetter() {
        return __ID_GETTER;
    }
    
    /**
     * Every call returns the same factory; the cursors it builds are what write and read
     * PickupDeliveryTripEventDb objects.
     */
    @Override
    public CursorFactory<PickupDeliveryTripEventDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PickupDeliveryTripEventDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the public id field directly, with no lookup in the store.
     */
    @Internal
    static final class PickupDeliveryTripEventDbIdGetter implements IdGetter<PickupDeliveryTripEventDb> {
        @Override
        public long getId(PickupDeliveryTripEventDb object) {
            return object.id;
        }
    }
}

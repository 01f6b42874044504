/*
 * Writes VehiclePdoDb objects into ObjectBox. put first stores a pending MatchingCustomerDb target
 * through that entity's cursor. It then sends the object's fields to the native store in two
 * calls: the first opens the put, and the second finishes it with the object's ID and the
 * relation's target ID. The assigned ID is written back into the entity, and the entity is then
 * bound to the box store. Property IDs are copied from VehiclePdoDb_ once, when the class loads.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * {@link Cursor} implementation for "VehiclePdoDb".
 */
public final class VehiclePdoDbCursor extends Cursor<VehiclePdoDb> {

    private final static VehiclePdoDb_.VehiclePdoDbIdGetter ID_GETTER = VehiclePdoDb_.__ID_GETTER;

    /**
     * Property IDs cached from VehiclePdoDb_ so put does not look them up on every call; for
     * example, vin's ID is 5.
     */
    private final static int __ID_vehicleMake = VehiclePdoDb_.vehicleMake.id;
    private final static int __ID_vehicleModel = VehiclePdoDb_.vehicleModel.id;
    private final static int __ID_vehicleYear = VehiclePdoDb_.vehicleYear.id;
    private final static int __ID_vin = VehiclePdoDb_.vin.id;
    private final static int __ID_estimatedMileage = VehiclePdoDb_.estimatedMileage.id;
    private final static int __ID_matchingCustomerDbId = VehiclePdoDb_.matchingCustomerDbId.id;

    public VehiclePdoDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VehiclePdoDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VehiclePdoDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VehiclePdoDb entity) {
        ToOne<MatchingCustomerDb> matchingCustomerDb = entity.matchingCustomerDb;
        // The target is written first so that it has an ID before this object's
        // matchingCustomerDbId is stored. The finally block closes the borrowed target cursor even
        // if storing the target throws.
        if (matchingCustomerDb != null && matchingCustomerDb.internalRequiresPutTarget()) {
            Cursor<MatchingCustomerDb> targetCursor = getRelationTargetCursor(MatchingCustomerDb.class);
            try {
                matchingCustomerDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String vehicleMake = entity.vehicleMake;
        // A null string gets property ID 0, which makes the store skip that slot, so the property
        // stays unset. With vin set, __id4 is 5.
        int __id1 = vehicleMake != null ? __ID_vehicleMake : 0;
        String vehicleModel = entity.vehicleModel;
        int __id2 = vehicleModel != null ? __ID_vehicleModel : 0;
        String vehicleYear = entity.vehicleYear;
        int __id3 = vehicleYear != null ? __ID_vehicleYear : 0;
        String vin = entity.vin;
        int __id4 = vin != null ? __ID_vin : 0;

        // PUT_FLAG_FIRST opens a put that spans several calls, with key 0. The four strings fill
        // all four string slots of this call, which is why estimatedMileage moves to the next
        // call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, vehicleMake, __id2, vehicleModel, __id3, vehicleYear, __id4, vin);

        String estimatedMileage = entity.estimatedMileage;
        int __id5 = estimatedMileage != null ? __ID_estimatedMileage : 0;

        // The closing call passes entity.id, where 0 asks the store for a new ID, and it returns
        // the ID actually used. The relation's target ID goes in the first long slot; every unused
        // slot is 0 or null.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, estimatedMileage, 0, null, 0, null, 0, null,
                __ID_matchingCustomerDbId, entity.matchingCustomerDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);

        // Storing the ID back makes a later put of the same object update that record rather than
        // insert a new one.
        entity.id = __assignedId;
        attachEntity(entity);
        return __assignedId;
    }

    /**
     * Gives the entity the box store, so its ToOne can load the related target later.
     */
    private void attachEntity(VehiclePdoDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<VehiclePdoDb> {
        @Override
        public Cursor<VehiclePdoDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VehiclePdoDbCursor(tx, cursor, boxStore);
        }
    }
}

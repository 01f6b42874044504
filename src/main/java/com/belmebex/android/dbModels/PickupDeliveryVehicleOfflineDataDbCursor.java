/*
 * Stores PickupDeliveryVehicleOfflineDataDb objects through ObjectBox. The static fields cache the
 * property ids from PickupDeliveryVehicleOfflineDataDb_. put flattens an entity into one native
 * collect call and writes the returned id back. Factory lets the store build a cursor for each
 * transaction.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor class for {@link PickupDeliveryVehicleOfflineDataDb}. Used for any interactions with the database like put, get or delete
 */
public final class PickupDeliveryVehicleOfflineDataDbCursor extends
    Cursor<PickupDeliveryVehicleOfflineDataDb> {
  private static final PickupDeliveryVehicleOfflineDataDb_.PickupDeliveryVehicleOfflineDataDbIdGetter ID_GETTER = PickupDeliveryVehicleOfflineDataDb_.__ID_GETTER;

  private static final int __ID_customerVIN = PickupDeliveryVehicleOfflineDataDb_.customerVIN.id;
  private static final int __ID_eventUUID = PickupDeliveryVehicleOfflineDataDb_.eventUUID.id;
  private static final int __ID_syncTimeStamp = PickupDeliveryVehicleOfflineDataDb_.syncTimeStamp.id;
  private static final int __ID_isMultiDealer = PickupDeliveryVehicleOfflineDataDb_.isMultiDealer.id;

  public PickupDeliveryVehicleOfflineDataDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PickupDeliveryVehicleOfflineDataDb_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(PickupDeliveryVehicleOfflineDataDb entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(PickupDeliveryVehicleOfflineDataDb entity) {
    String customerVIN = entity.customerVIN;
    // Passing property id 0 for a null field leaves that slot unwritten, so the value is stored as
    // absent rather than empty.
    int __id1 = customerVIN != null ? __ID_customerVIN : 0;
    String eventUUID = entity.eventUUID;
    int __id2 = eventUUID != null ? __ID_eventUUID : 0;
    Date syncTimeStamp = entity.syncTimeStamp;
    int __id3 = syncTimeStamp != null ? __ID_syncTimeStamp : 0;
    // Dates are stored as their millisecond time; a null date gives 0 here but is skipped anyway,
    // since its property id is also 0.
    long __syncTimeStamp = __id3 != 0 ? syncTimeStamp.getTime() : 0;

    // One call holds the whole object, hence FIRST and COMPLETE together; isMultiDealer is always
    // sent, as 1 or 0, and the trailing zero pairs fill unused slots.
    long __id5 = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, customerVIN, __id2, eventUUID, 0, null, 0, null,
            __id3, __syncTimeStamp, __ID_isMultiDealer, entity.isMultiDealer ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the id back makes a later put of this same object update its row instead of adding
    // another one.
    entity.id = __id5;
    return __id5;
  }

  @Internal
  static final class Factory implements CursorFactory<PickupDeliveryVehicleOfflineDataDb> {
    @Override
    public Cursor<PickupDeliveryVehicleOfflineDataDb> createCursor(Transaction tx, long cursor,
        BoxStore boxStore) {
      return new PickupDeliveryVehicleOfflineDataDbCursor(tx, cursor, boxStore);
    }
  }
}

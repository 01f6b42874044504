/*
 * Describes the PickupDeliveryVehicleOfflineDataDb entity to ObjectBox: its name, entity id,
 * property list, id getter and cursor factory. The store reads these through the EntityInfo
 * methods. The cursor class reads each Property's id to tag the values it writes, so this class
 * and the cursor share one numbering.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Class that stores Entity Properties, Entity ID, IDgettter, Cursor Factor
 * <br>This class is for internal use of the framework like getting getCursorFactory for a property etc.
 */
public final class PickupDeliveryVehicleOfflineDataDb_ implements
    EntityInfo<PickupDeliveryVehicleOfflineDataDb> {
  public static final String __DB_NAME = "PickupDeliveryVehicleOfflineDataDb";

  public static final int __ENTITY_ID = 16;

  public static final String __ENTITY_NAME = "PickupDeliveryVehicleOfflineDataDb";

  public static final Class<PickupDeliveryVehicleOfflineDataDb> __ENTITY_CLASS = PickupDeliveryVehicleOfflineDataDb.class;

  /**
   * Created during class initialisation, so the cursor's Factory is ready before any transaction
   * asks for one.
   */
  public static final CursorFactory<PickupDeliveryVehicleOfflineDataDb> __CURSOR_FACTORY = new PickupDeliveryVehicleOfflineDataDbCursor.Factory();

  @Internal
  static final PickupDeliveryVehicleOfflineDataDbIdGetter __ID_GETTER = new PickupDeliveryVehicleOfflineDataDbIdGetter();

  /**
   * Arguments are ordinal, property id, type and name; the extra true and name mark this as the id
   * property. The cursor reads the second number as the property id.
   */
  public static final Property id = new Property(0, 1, long.class, "id", true, "id");

  public static final Property customerVIN = new Property(1, 2, String.class, "customerVIN");

  public static final Property eventUUID = new Property(2, 3, String.class, "eventUUID");

  public static final Property syncTimeStamp = new Property(3, 4, Date.class, "syncTimeStamp");

  /**
   * The cursor writes this boolean as 1 or 0 in a long slot.
   */
  public static final Property isMultiDealer = new Property(4,5, boolean.class,"isMultiDealer");

  public static final Property[] __ALL_PROPERTIES = new Property[]{
      id,
      customerVIN,
      eventUUID,
      syncTimeStamp,
      isMultiDealer
  };

  public static final Property __ID_PROPERTY = id;

  @SuppressWarnings("unchecked")
  public static final PickupDeliveryVehicleOfflineDataDb_ __INSTANCE = new PickupDeliveryVehicleOfflineDataDb_();

  @Override
  public Class<PickupDeliveryVehicleOfflineDataDb> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    // Returns the literal 16 rather than __ENTITY_ID, so changing the entity id means changing
    // both.
    return 16;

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
  public IdGetter<PickupDeliveryVehicleOfflineDataDb> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PickupDeliveryVehicleOfflineDataDb> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    // Also a literal, kept equal to __DB_NAME by hand.
    return "PickupDeliveryVehicleOfflineDataDb";
  }

  @Internal
  static final class PickupDeliveryVehicleOfflineDataDbIdGetter implements
      IdGetter<PickupDeliveryVehicleOfflineDataDb> {
    @Override
    public long getId(PickupDeliveryVehicleOfflineDataDb object) {
      // Reads the field directly; 0 means the object has not been put yet.
      return object.id;
    }
  }
}

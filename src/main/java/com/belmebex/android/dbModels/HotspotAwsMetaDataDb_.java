/*
 * Holds the HotspotAwsMetaDataDb entity's metadata for the ObjectBox store: names, entity ID,
 * seven properties, the ID getter, the cursor factory that builds HotspotAwsMetaDataDbCursor, and
 * the to-one walkaroundData relation. HotspotAwsMetaDataDbCursor caches the property IDs defined
 * here and passes them with each value it writes. Static fields initialise in textual order, so
 * the properties precede __ALL_PROPERTIES and __INSTANCE precedes the relation that uses it.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.WalkaroundData_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class HotspotAwsMetaDataDb_ implements EntityInfo<HotspotAwsMetaDataDb> {

  public static final String __DB_NAME = "HotspotAwsMetaDataDb";

  public static final int __ENTITY_ID = 18;

  public static final String __ENTITY_NAME = "HotspotAwsMetaDataDb";

  public static final Class<HotspotAwsMetaDataDb> __ENTITY_CLASS = HotspotAwsMetaDataDb.class;

  public static final CursorFactory<HotspotAwsMetaDataDb> __CURSOR_FACTORY = new HotspotAwsMetaDataDbCursor.Factory();

  @Internal
  static final HotspotAwsMetaDataDbIdGetter __ID_GETTER = new HotspotAwsMetaDataDbIdGetter();

  /**
   * Arguments are the position in __ALL_PROPERTIES, the property ID the cursor passes, the Java
   * type and the name; true marks the ID property.
   */
  public static final Property id = new Property(0, 1, long.class, "id", true, "id");

  /**
   * Boxed Double type, so a missing coordinate can be null; the cursor then sends it with ID 0.
   */
  public static final Property latitude = new Property(1, 2, Double.class, "latitude");

  public static final Property longitude = new Property(2, 3, Double.class, "longitude");

  /**
   * Primitive int, so it is always written, as 0 when never set.
   */
  public static final Property hotspotNumber = new Property(3, 4, int.class, "hotspotNumber");

  public static final Property hotspotDate = new Property(4, 5, String.class, "hotspotDate");

  public static final Property hotspotUuidMeta = new Property(5, 6, String.class, "hotspotUuidMeta");

  /**
   * Stores the target ID of the walkaroundData ToOne.
   */
  public static final Property walkaroundDataId = new Property(6, 7, long.class, "walkaroundDataId");

  /**
   * Array order follows each property's first constructor argument, 0 to 6, which is not the order
   * the cursor writes them in.
   */
  public static final Property[] __ALL_PROPERTIES =
          new Property[]{id, latitude, longitude, hotspotNumber, hotspotDate, hotspotUuidMeta, walkaroundDataId};

  public static final Property __ID_PROPERTY = id;

  public static final com.belmebex.android.dbModels.HotspotAwsMetaDataDb_ __INSTANCE = new HotspotAwsMetaDataDb_();

  /**
   * Having no to-many getter makes this a one-way link from each hotspot row to WalkaroundData.
   */
  public static final RelationInfo<WalkaroundData> walkaroundData = new RelationInfo<>(__INSTANCE, WalkaroundData_.__INSTANCE, walkaroundDataId, new ToOneGetter<HotspotAwsMetaDataDb>() {
    @Override
    public ToOne<WalkaroundData> getToOne(HotspotAwsMetaDataDb entity) {
      return entity.walkaroundData;
    }
  });

  @SuppressWarnings("unchecked")
  @Override
  public Class<HotspotAwsMetaDataDb> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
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
  public IdGetter<HotspotAwsMetaDataDb> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<HotspotAwsMetaDataDb> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the public id field directly.
   */
  @Internal
  static final class HotspotAwsMetaDataDbIdGetter implements IdGetter<HotspotAwsMetaDataDb> {
    @Override
    public long getId(HotspotAwsMetaDataDb object) {
      return object.id;
    }
  }
}

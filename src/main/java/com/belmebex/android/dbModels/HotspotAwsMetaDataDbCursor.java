/*
 * Writes HotspotAwsMetaDataDb entities into the ObjectBox store. put saves a pending
 * walkaroundData target, then splits the fields over two collect313311 calls. The first, flagged
 * PUT_FLAG_FIRST with ID 0, carries the strings, the relation ID, hotspotNumber and latitude. The
 * second, flagged PUT_FLAG_COMPLETE, carries the entity's ID and longitude and returns the row ID
 * that is stored back on the entity.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class HotspotAwsMetaDataDbCursor extends Cursor<HotspotAwsMetaDataDb> {
  private static final HotspotAwsMetaDataDb_.HotspotAwsMetaDataDbIdGetter ID_GETTER = HotspotAwsMetaDataDb_.__ID_GETTER;

  private final static int __ID_hotspotDate = HotspotAwsMetaDataDb_.hotspotDate.id;
  private final static int __ID_hotspotUuidMeta = HotspotAwsMetaDataDb_.hotspotUuidMeta.id;
  private final static int __ID_latitude = HotspotAwsMetaDataDb_.latitude.id;
  private final static int __ID_longitude = HotspotAwsMetaDataDb_.longitude.id;
  private final static int __ID_walkaroundDataId = HotspotAwsMetaDataDb_.walkaroundDataId.id;
  private final static int __ID_hotspotNumber = HotspotAwsMetaDataDb_.hotspotNumber.id;

  public HotspotAwsMetaDataDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, HotspotAwsMetaDataDb_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(HotspotAwsMetaDataDb entity) {
    return ID_GETTER.getId(entity);
  }

  /** Note: this method may change the entity's id. */
  @Override
  public final long put(HotspotAwsMetaDataDb entity) {
    ToOne<WalkaroundData> walkaroundData = entity.walkaroundData;
    // Putting the target before the row lets getTargetId below return its assigned ID; the finally
    // closes the target cursor even if that put fails.
    if (walkaroundData != null && walkaroundData.internalRequiresPutTarget()) {
      Cursor<WalkaroundData> targetCursor = getRelationTargetCursor(WalkaroundData.class);
      try {
        walkaroundData.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }

    String hotspotDate = entity.hotspotDate;
    int __id1 = hotspotDate != null ? __ID_hotspotDate : 0;
    String hotspotUuidMeta = entity.hotspotUuidMeta;
    int __id2 = hotspotUuidMeta != null ? __ID_hotspotUuidMeta : 0;
    // latitude is a boxed Double, so it may be null; like a null string it then gets ID 0 and its
    // value slot is sent as 0.
    Double latitude = entity.latitude;
    int __id3 = latitude != null ? __ID_latitude : 0;

    // The last pair holds this call's one floating-point slot, so latitude fills it here and
    // longitude needs the second call; the result of this first call is not used.
    collect313311(cursor, 0, PUT_FLAG_FIRST,
            __id1, hotspotDate, __id2, hotspotUuidMeta, 0, null, 0, null,
            __ID_walkaroundDataId, entity.walkaroundData.getTargetId(),
            __ID_hotspotNumber, entity.hotspotNumber,
            0, 0,
            0, 0,
            0, 0, 0, 0, 0, 0, __id3, __id3 != 0 ? latitude : 0);
    Double longitude = entity.longitude;
    int __id4 = longitude != null ? __ID_longitude : 0;

    long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
            0, null, 0, null, 0, null, 0, null,
            0, 0,
            0, 0,
            0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, __id4, __id4 != 0 ? longitude : 0);
    entity.id = id;

    attachEntity(entity);

    return id;
  }

  private void attachEntity(HotspotAwsMetaDataDb entity) {
    entity.__boxStore = boxStoreForEntities;
  }

  @Internal
  static final class Factory implements CursorFactory<HotspotAwsMetaDataDb> {
    @Override
    public Cursor<HotspotAwsMetaDataDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new HotspotAwsMetaDataDbCursor(tx, cursor, boxStore);
    }
  }
}

/*
 * Writes LocalFileUrlDb entities into the ObjectBox store. put saves a pending walkaroundData
 * target first, then sends both strings and the relation's target ID in one collect313311 call
 * flagged as first and complete. It copies the returned ID onto the entity and sets its
 * __boxStore. Factory lets the store create this cursor for a transaction.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class LocalFileUrlDbCursor extends Cursor<LocalFileUrlDb> {
  private static final LocalFileUrlDb_.LocalFileUrlDbIdGetter ID_GETTER = LocalFileUrlDb_.__ID_GETTER;

  private final static int __ID_hotspotUUID = LocalFileUrlDb_.hotspotUUID.id;
  private final static int __ID_localFileUrl = LocalFileUrlDb_.localFileUrl.id;
  private final static int __ID_walkaroundDataId = LocalFileUrlDb_.walkaroundDataId.id;

  public LocalFileUrlDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, LocalFileUrlDb_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(LocalFileUrlDb entity) {
    return ID_GETTER.getId(entity);
  }

  /** Note: this method may change the entity's id. */
  @Override
  public final long put(LocalFileUrlDb entity) {
    ToOne<WalkaroundData> walkaroundData = entity.walkaroundData;
    // Saving a new or changed target here gives it an ID before getTargetId reads it; the target
    // cursor is closed in finally whatever happens.
    if (walkaroundData != null && walkaroundData.internalRequiresPutTarget()) {
      Cursor<WalkaroundData> targetCursor = getRelationTargetCursor(WalkaroundData.class);
      try {
        walkaroundData.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }

    String hotspotUUID = entity.hotspotUUID;
    // A null hotspotUUID or localFileUrl gets property ID 0, as the unused slots do, so no value
    // is written for it.
    int __id1 = hotspotUUID != null ? __ID_hotspotUUID : 0;
    String localFileUrl = entity.localFileUrl;
    int __id2 = localFileUrl != null ? __ID_localFileUrl : 0;

    // Every numeric slot other than the relation ID is left 0 with ID 0, since this entity has no
    // other scalar fields.
    long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, hotspotUUID, __id2, localFileUrl, 0, null, 0, null,
            __ID_walkaroundDataId, entity.walkaroundData.getTargetId(),
            0, 0,
            0, 0,
            0, 0,
            0, 0, 0, 0, 0, 0, 0, 0);
    entity.id = id;

    attachEntity(entity);

    return id;
  }

  private void attachEntity(LocalFileUrlDb entity) {
    entity.__boxStore = boxStoreForEntities;
  }

  @Internal
  static final class Factory implements CursorFactory<LocalFileUrlDb> {
    @Override
    public Cursor<LocalFileUrlDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new LocalFileUrlDbCursor(tx, cursor, boxStore);
    }
  }
}

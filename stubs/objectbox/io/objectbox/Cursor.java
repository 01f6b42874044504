/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.relation.ToMany;

import java.util.List;

/**
 * Base of the generated XDbCursor classes. Their put() hands the entity's values to the collect
 * calls in one or more steps (PUT_FLAG_FIRST opens a put, PUT_FLAG_COMPLETE ends it) and writes the
 * returned id back into the entity. This store keeps the entity object itself, so the collect calls
 * only settle the id: on the completing call an id of 0 gets the box's next id, any other id is
 * kept.
 */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    private final Transaction tx;
    /** Handle passed back to the collect calls; the in-memory store needs none. */
    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    /** The store that the entities put here are attached to (their __boxStore). */
    protected final BoxStore boxStoreForEntities;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /** Runs the generated put and keeps the entity in its box under the id it got. */
    @Internal
    public long putEntity(T entity) {
        long id = put(entity);
        box().keep(id, entity);
        return id;
    }

    public void close() {
    }

    private Box<T> box() {
        return boxStoreForEntities.boxFor(entityInfo.getEntityClass());
    }

    /** A cursor of a related entity class in the same write, for putting relation targets. */
    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        EntityInfo<TARGET> targetInfo = boxStoreForEntities.boxFor(targetClass).getEntityInfo();
        return targetInfo.getCursorFactory().createCursor(tx, cursor, boxStoreForEntities);
    }

    /** Writes the pending additions and removals of a ToMany of the entity just put. */
    protected <TARGET> void checkApplyToManyToDb(List<TARGET> orderedList, Class<TARGET> targetClass) {
        if (orderedList instanceof ToMany) {
            ToMany<TARGET> toMany = (ToMany<TARGET>) orderedList;
            if (toMany.internalCheckApplyToDbRequired()) {
                Cursor<TARGET> targetCursor = getRelationTargetCursor(targetClass);
                try {
                    toMany.internalApplyToDb(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
    }

    private long collect(long keyId, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return keyId;
        }
        return box().assignId(keyId);
    }

    /** 3 strings, 1 byte array, 3 longs, 3 ints, 1 float, 1 double; a property id of 0 skips its slot. */
    protected long collect313311(long cursor, long keyId, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3,
                                 int idInt1, int valueInt1, int idInt2, int valueInt2,
                                 int idInt3, int valueInt3,
                                 int idFloat, float valueFloat, int idDouble, double valueDouble) {
        return collect(keyId, flags);
    }

    /** 4 strings. */
    protected long collect400000(long cursor, long keyId, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(keyId, flags);
    }

    /** 4 longs. */
    protected long collect004000(long cursor, long keyId, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(keyId, flags);
    }

    /** 2 longs, 3 floats, 3 doubles. */
    protected long collect002033(long cursor, long keyId, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idFloat1, float valueFloat1, int idFloat2, float valueFloat2,
                                 int idFloat3, float valueFloat3,
                                 int idDouble1, double valueDouble1, int idDouble2, double valueDouble2,
                                 int idDouble3, double valueDouble3) {
        return collect(keyId, flags);
    }
}

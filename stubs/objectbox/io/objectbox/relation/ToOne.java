/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.annotation.apihint.Internal;

/**
 * A to-one link held by a source entity. It keeps the target's id (what a stored row holds) and the
 * target object once set or resolved; a target set before it was put is put with the source.
 */
public class ToOne<TARGET> {
    private final Object entity;
    private final RelationInfo<TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<TARGET> relationInfo) {
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    /**
     * The target: the object set here while it is not yet stored, else the stored object with the
     * target id, looked up in the store the source entity was put into. Null when no target is set.
     */
    public TARGET getTarget() {
        long id = getTargetId();
        if (target != null && relationInfo.targetId(target) == id) {
            return target;
        }
        if (id == 0) {
            return null;
        }
        BoxStore store = RelationInfo.storeOf(entity);
        if (store == null) {
            return null;
        }
        target = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(id);
        return target;
    }

    public void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target == null ? 0 : relationInfo.targetId(target);
    }

    /** The target's id; 0 when no target is set or the target set has not been put yet. */
    public long getTargetId() {
        if (target != null) {
            long id = relationInfo.targetId(target);
            if (id != 0) {
                targetId = id;
            }
        }
        return targetId;
    }

    /** True when a target is set that has not been put yet; the source's cursor then puts it first. */
    @Internal
    public boolean internalRequiresPutTarget() {
        return target != null && relationInfo.targetId(target) == 0;
    }

    /** Puts the target through the target's cursor, so its generated put runs and it gets its id. */
    @Internal
    public void internalPutTarget(Cursor<TARGET> targetCursor) {
        targetId = targetCursor.putEntity(target);
    }

    /**
     * Called by the Box when it hands the source entity out again: the target is looked up afresh
     * on the next access, as for an object just read from the store. A target not yet put stays.
     */
    @Internal
    public void internalReload() {
        if (!internalRequiresPutTarget()) {
            target = null;
        }
    }
}

/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.annotation.apihint.Internal;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A to-many backlink held by a source entity: the targets whose ToOne points at the source. The list
 * is read from the store on first access; additions and removals are kept until the source is put,
 * when the source's cursor applies them by setting or clearing each target's ToOne and putting it.
 */
public class ToMany<TARGET> extends AbstractList<TARGET> {
    private final Object entity;
    private final RelationInfo<TARGET> relationInfo;
    /** Null until resolved. */
    private List<TARGET> entities;
    private final List<TARGET> added = new ArrayList<>();
    private final List<TARGET> removed = new ArrayList<>();

    public ToMany(Object sourceEntity, RelationInfo<TARGET> relationInfo) {
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    private List<TARGET> entities() {
        if (entities == null) {
            List<TARGET> list = new ArrayList<>();
            long sourceId = relationInfo.sourceId(entity);
            BoxStore store = RelationInfo.storeOf(entity);
            if (sourceId != 0 && store != null) {
                for (TARGET target : store.boxFor(relationInfo.targetInfo.getEntityClass()).getAll()) {
                    ToOne<Object> backlink = relationInfo.backlinkOf(target);
                    if (backlink != null && backlink.getTargetId() == sourceId) {
                        list.add(target);
                    }
                }
            }
            entities = list;
        }
        return entities;
    }

    @Override
    public TARGET get(int index) {
        return entities().get(index);
    }

    @Override
    public int size() {
        return entities().size();
    }

    @Override
    public void add(int index, TARGET target) {
        entities().add(index, target);
        modCount++;
        if (!removeSame(removed, target)) {
            added.add(target);
        }
    }

    @Override
    public TARGET set(int index, TARGET target) {
        TARGET old = remove(index);
        add(index, target);
        return old;
    }

    @Override
    public TARGET remove(int index) {
        TARGET old = entities().remove(index);
        modCount++;
        if (!removeSame(added, old)) {
            removed.add(old);
        }
        return old;
    }

    /** The target in this list with the given id, or null. */
    public TARGET getById(long id) {
        for (TARGET target : entities()) {
            if (relationInfo.targetId(target) == id) {
                return target;
            }
        }
        return null;
    }

    private static <T> boolean removeSame(List<T> list, T object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** True when additions or removals wait to be written with the source. */
    @Internal
    public boolean internalCheckApplyToDbRequired() {
        return !added.isEmpty() || !removed.isEmpty();
    }

    /**
     * Writes the waiting changes once the source has its id: each removed target whose ToOne still
     * points at the source is unlinked and put, each added target is linked to the source and put.
     */
    @Internal
    public void internalApplyToDb(Cursor<TARGET> targetCursor) {
        long sourceId = relationInfo.sourceId(entity);
        for (TARGET target : removed) {
            ToOne<Object> backlink = relationInfo.backlinkOf(target);
            if (backlink.getTargetId() == sourceId) {
                backlink.setTarget(null);
                targetCursor.putEntity(target);
            }
        }
        for (TARGET target : added) {
            relationInfo.backlinkOf(target).setTarget(entity);
            targetCursor.putEntity(target);
        }
        removed.clear();
        added.clear();
    }

    /**
     * Called by the Box when it hands the source entity out again: unless changes are waiting, the
     * list is read afresh from the store on the next access, as for an object just read.
     */
    @Internal
    public void internalReload() {
        if (!internalCheckApplyToDbRequired()) {
            entities = null;
        }
    }
}

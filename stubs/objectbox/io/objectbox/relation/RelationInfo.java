/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

import java.lang.reflect.Field;

/**
 * A relation from a source entity to TARGET, declared in the generated XDb_ classes: either a
 * to-one (the source holds the target's id) or a to-many backlink (the targets hold the source's id
 * in their ToOne, read through {@link #backlinkToOneGetter}).
 */
public class RelationInfo<TARGET> {
    final EntityInfo<?> sourceInfo;
    final EntityInfo<TARGET> targetInfo;
    /** Only for a backlink to-many: the target's ToOne that points back at the source. */
    final ToOneGetter<?> backlinkToOneGetter;

    /** A to-one; the target's id is kept by the source's ToOne field. */
    public RelationInfo(EntityInfo<?> sourceInfo, EntityInfo<TARGET> targetInfo, Property<?> targetIdProperty,
                        ToOneGetter<?> toOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.backlinkToOneGetter = null;
    }

    /** A to-many backlink: the targets whose ToOne (backlinkToOneGetter) holds the source's id. */
    public RelationInfo(EntityInfo<?> sourceInfo, EntityInfo<TARGET> targetInfo, ToManyGetter<?> toManyGetter,
                        Property<?> targetIdProperty, ToOneGetter<?> backlinkToOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.backlinkToOneGetter = backlinkToOneGetter;
    }

    long sourceId(Object source) {
        @SuppressWarnings("unchecked")
        EntityInfo<Object> info = (EntityInfo<Object>) sourceInfo;
        return info.getIdGetter().getId(source);
    }

    long targetId(TARGET target) {
        return targetInfo.getIdGetter().getId(target);
    }

    @SuppressWarnings("unchecked")
    ToOne<Object> backlinkOf(TARGET target) {
        return (ToOne<Object>) ((ToOneGetter<TARGET>) backlinkToOneGetter).getToOne(target);
    }

    /**
     * The store an entity was last put into: the cursors set the entity's __boxStore field
     * (attachEntity). Null when the entity was never put or has no such field.
     */
    static BoxStore storeOf(Object entity) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__boxStore");
                field.setAccessible(true);
                return (BoxStore) field.get(entity);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}

/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * One in-memory store: a Box per entity class registered with the builder. Each store starts empty
 * and shares nothing with other stores.
 */
public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> entityInfo : builder.entityInfos) {
            addBox(entityInfo);
        }
    }

    private <T> void addBox(EntityInfo<T> entityInfo) {
        boxes.put(entityInfo.getEntityClass(), new Box<>(this, entityInfo));
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return box;
    }
}

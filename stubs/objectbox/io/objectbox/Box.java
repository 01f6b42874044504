/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * The stored objects of one entity class, by id in ascending order. A put runs the entity's
 * generated cursor (which puts unsaved ToOne targets first and applies ToMany changes after), and
 * the object itself is kept. Ids start at 1 and are never reused.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final TreeMap<Long, T> rows = new TreeMap<>();
    private long lastId;
    private List<Field> relationFields;
    private Field storeField;
    private boolean storeFieldLooked;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    EntityInfo<T> getEntityInfo() {
        return entityInfo;
    }

    /** Stores the entity (a new one gets an id, written into it) and returns its id. */
    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(new Transaction(), 0, store);
            try {
                return cursor.putEntity(entity);
            } finally {
                cursor.close();
            }
        }
    }

    /** The object with this id, or null. */
    public T get(long id) {
        synchronized (store) {
            return fetched(rows.get(id));
        }
    }

    public List<T> getAll() {
        synchronized (store) {
            List<T> all = new ArrayList<>(rows.values());
            for (T entity : all) {
                fetched(entity);
            }
            return all;
        }
    }

    public void remove(long id) {
        synchronized (store) {
            rows.remove(id);
        }
    }

    public void remove(T entity) {
        remove(entityInfo.getIdGetter().getId(entity));
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            List<Long> ids = new ArrayList<>();
            for (T entity : entities) {
                ids.add(entityInfo.getIdGetter().getId(entity));
            }
            for (Long id : ids) {
                rows.remove(id);
            }
        }
    }

    public void removeAll() {
        synchronized (store) {
            rows.clear();
        }
    }

    /** Settles the id of a put: 0 gets the next id, any other id is kept. */
    long assignId(long id) {
        if (id == 0) {
            return ++lastId;
        }
        lastId = Math.max(lastId, id);
        return id;
    }

    /**
     * Keeps the put entity under its id and attaches it to the store (its __boxStore, where the
     * entity has relations), as the store does for every object it hands out.
     */
    void keep(long id, T entity) {
        rows.put(id, entity);
        if (storeField() != null) {
            try {
                storeField().set(entity, store);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Field storeField() {
        if (!storeFieldLooked) {
            for (Class<?> c = entityInfo.getEntityClass(); c != null && c != Object.class && storeField == null;
                 c = c.getSuperclass()) {
                try {
                    storeField = c.getDeclaredField("__boxStore");
                    storeField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            storeFieldLooked = true;
        }
        return storeField;
    }

    /**
     * An object handed out reads its relations afresh from the store on next access, as an object
     * just read would (changes not yet put are kept).
     */
    private T fetched(T entity) {
        if (entity == null) {
            return null;
        }
        try {
            for (Field field : relationFields()) {
                Object relation = field.get(entity);
                if (relation instanceof ToOne) {
                    ((ToOne<?>) relation).internalReload();
                } else if (relation instanceof ToMany) {
                    ((ToMany<?>) relation).internalReload();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return entity;
    }

    private List<Field> relationFields() {
        if (relationFields == null) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = entityInfo.getEntityClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && (field.getType().isAssignableFrom(ToOne.class)
                            || field.getType().isAssignableFrom(ToMany.class))) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            relationFields = fields;
        }
        return relationFields;
    }
}

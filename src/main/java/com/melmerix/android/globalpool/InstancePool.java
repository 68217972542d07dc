/*
 * Keeps named groups of per-type objects in a static concurrent map, and creates a group the first
 * time its name is looked up. Each group maps type tokens to slots. A slot asks its token's
 * newInstance for a value once and then caches it. register stores an existing object under its
 * class, and registerLazy defers creation until the first get. takeInstances and destroy hand back
 * the values created so far.
 */
package com.melmerix.android.globalpool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named groups of per-type singletons. A group stays in the static map until destroy() removes it.
 * Instances are keyed by TypeToken, so a lookup must use an equal token.
 */
@SuppressWarnings("UnusedDeclaration")
public final class InstancePool {

    /**
     * Shared by every caller in the process; entries leave this map only through destroy.
     */
    private static final Map<String, InstancePool> groups = new ConcurrentHashMap<>();
    private final String groupName;
    private final Map<TypeToken, Slot> slots;

    private InstancePool(String groupName) {
        this.groupName = groupName;
        this.slots = new ConcurrentHashMap<>();
    }

    public static InstancePool getDefault() {
        return getInstance("");
    }

    /**
     * The unlocked get is the fast path. The second get inside the lock stops two threads that
     * both missed from creating two pools for one name.
     */
    public static InstancePool getInstance(String groupName) {
        InstancePool pool = groups.get(groupName);
        if (pool == null) {
            synchronized (groups) {
                // noinspection Java8MapApi
                pool = groups.get(groupName);
                if (pool == null) {
                    pool = new InstancePool(groupName);
                    groups.put(groupName, pool);
                }
            }
        }
        return pool;
    }

    /**
     * Always installs a fresh slot, so a lazy key is reset and its cached value is dropped.
     * Returns the old slot's created value, or null if there was no slot or it was never filled.
     * With eagerlyCreate the factory runs here, while this pool's lock is held.
     */
    private synchronized Object replace(TypeToken key, boolean eagerlyCreate) {
        Slot old = slots.get(key);
        Object oldInstance = old == null ? null : old.value;
        Slot newSlot = new Slot<>(key, eagerlyCreate);
        slots.put(key, newSlot);
        return oldInstance;
    }

    /**
     * Clears created values before unregistering the group. A later getInstance with the same name
     * builds a new, empty pool, while this object keeps its slots.
     */
    public synchronized List<Object> destroy() {
        List<Object> list = takeInstances();
        synchronized (groups) {
            groups.remove(groupName);
        }
        return list;
    }

    /**
     * Returns null for an unknown key; otherwise it may run the factory on first access, inside
     * the pool lock.
     */
    public synchronized <T> T get(TypeToken<T> key) {
        Slot slot = slots.get(key);
        return slot == null ? null : (T) slot.get();
    }

    public <T> T get(Class<T> type) {
        return get(TypeToken.of(type));
    }

    public <T> T get(Type type) {
        return get(TypeToken.of(type));
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * register, replacing any previous instance
     * @param instance new instance
     * @param <T> type
     * @return old instance
     */
    public <T> T register(final T instance) {
        // The key is the runtime class, so a subclass instance is not found by a lookup for its
        // parent type. An anonymous class uses its superclass instead. If that superclass is
        // Object, the instance is also stored under the first interface the class implements.
        Class<?> clazz = instance.getClass();
        if (clazz.isAnonymousClass()) {
            clazz = clazz.getSuperclass();
            if (clazz == null) {
                throw new IllegalArgumentException("cannot find super class");
            } else if (clazz == Object.class) {
                Type type = instance.getClass().getInterfaces()[0];
                TypeToken anInterface = TypeToken.ofTypeFactory(type, new InstanceFactory() {
                    @Override
                    public Object newInstance() {
                        return instance;
                    }
                });
                replace(anInterface, true);
            }
        }
        // The factory returns the captured instance, so the eager slot is filled at once with this
        // exact object.
        TypeToken key = TypeToken.ofTypeFactory(clazz, new InstanceFactory() {
            @Override
            public Object newInstance() {
                return instance;
            }
        });
        // Returns the value previously created under the same class key, or null.
        return (T) replace(key, true);
    }



    /**
     * replace takes the lock. A plain token's newInstance calls a public no-argument constructor
     * and returns null on any failure, leaving get to return null.
     */
    public <T> T registerLazy(final TypeToken<T> key) {
        return (T) replace(key, false);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T remove(TypeToken<T> key) {
        // Drops the slot entirely; an uncreated lazy value yields null without running its
        // factory.
        Slot v = slots.remove(key);
        return (T) (v == null ? null : v.value);
    }

    public <T> T remove(Class<T> type) {
        return remove(TypeToken.of(type));
    }

    public Object remove(Type type) {
        return remove(TypeToken.of(type));
    }

    /**
     * Slots stay registered with value null, so the next get runs the factory again. For slots
     * from register, that returns the same object once more.
     */
    public synchronized List<Object> takeInstances() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<TypeToken, Slot> entry : slots.entrySet()) {
            Slot slot = entry.getValue();
            if (slot.value != null) {
                list.add(slot.value);
                slot.value = null;
            }
        }
        return list;
    }

    public synchronized int size() {
        return slots.size();
    }

    /**
     * Holds one cached value per key; creation happens at most once while the factory returns
     * non-null.
     */
    private static final class Slot<T> {
        private final TypeToken<T> factory;

        private Slot(TypeToken<T> factory, boolean eagerlyCreate) {
            this.factory = factory;
            if (eagerlyCreate) {
                get();
            }
        }

        /**
         * Volatile so that the unlocked check in get sees a value written by another thread under
         * the slot lock.
         */
        private volatile T value;

        // @TODO 循环递归依赖会抛出异常（a依赖b,b依赖a)
        private T get() {
            // A factory that returns null leaves the slot empty, so every later get calls it
            // again.
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = factory.newInstance();
                    }
                }
            }
            return value;
        }
    }

}

package com.coloros.common.utils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map whose writes copy the whole map, so reads and iterations never lock and never see a
 * change half made; an iteration runs over the map as it was when it began.
 */
public class CopyOnWriteHashMap<K, V> extends AbstractMap<K, V> {
    private volatile Map<K, V> mMap = Collections.emptyMap();

    @Override
    public Set<Entry<K, V>> entrySet() {
        return Collections.unmodifiableMap(mMap).entrySet();
    }

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public V get(Object key) {
        return mMap.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        Map<K, V> copy = new HashMap<>(mMap);
        V old = copy.put(key, value);
        mMap = copy;
        return old;
    }

    @Override
    public synchronized V remove(Object key) {
        if (!mMap.containsKey(key)) {
            return null;
        }
        Map<K, V> copy = new HashMap<>(mMap);
        V old = copy.remove(key);
        mMap = copy;
        return old;
    }

    @Override
    public synchronized void clear() {
        mMap = Collections.emptyMap();
    }
}

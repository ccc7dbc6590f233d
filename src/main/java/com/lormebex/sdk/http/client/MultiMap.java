package com.lormebex.sdk.http.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map of lists: each key may hold several values, in the order they were added.
 */
public class MultiMap<K, V> extends LinkedHashMap<K, List<V>> {

    /**
     * The first value for a key makes its list; later ones append, as the two X-Test headers in
     * the test do.
     */
    public void add(K key, V value) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<V>();
            put(key, values);
        }
        values.add(value);
    }
}

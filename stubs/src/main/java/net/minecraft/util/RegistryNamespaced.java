// Stand-in for the game's RegistryNamespaced: objects under their resource names.
package net.minecraft.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> {
    private final Map<K, V> byName = new LinkedHashMap<K, V>();

    public void func_177775_a(K name, V value) {
        byName.put(name, value);
    }

    public V func_82594_a(K name) {
        return byName.get(name);
    }

    public K func_177774_c(Object value) {
        for (Map.Entry<K, V> e : byName.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }
}

// Stand-in for Minecraft's registry (intermediary class_2378): entries by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2378<T> {

    private final Map<class_2960, T> entries = new HashMap<>();

    void add(class_2960 id, T entry) {
        entries.put(id, entry);
    }

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    /** The entry, or null. */
    public T method_63535(class_2960 id) {
        return entries.get(id);
    }
}

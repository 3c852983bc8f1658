// Stand-in for a Minecraft registry: ids to values, in the order they were added.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public T register(String id, T value) {
        class_2960 key = class_2960.method_12829(id);
        entries.put(key, new class_6880.class_6883<>(key, value));
        ids.put(value, key);
        return value;
    }

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    public T method_63535(class_2960 id) {
        class_6880.class_6883<T> entry = entries.get(id);
        // An unknown id gives null here, whereas Minecraft's item registry, which has air as its
        // default, gives air.
        return entry == null ? null : entry.value();
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    @Override
    public Iterator<T> iterator() {
        return ids.keySet().iterator();
    }
}

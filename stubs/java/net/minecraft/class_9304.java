// Stand-in for Minecraft's item enchantments: enchantment entries and their levels.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9304 {
    final Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();

    public int method_57541() {
        return levels.size();
    }

    public Set<class_6880<class_1887>> method_57534() {
        // Callers can remove entries through this key set; Minecraft returns an unmodifiable view.
        return levels.keySet();
    }

    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        levels.forEach((e, level) -> out.append(out.length() > 1 ? ", " : "").append(e.method_55840()).append('=').append(level));
        return out.append('}').toString();
    }
}

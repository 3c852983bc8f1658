// Stand-in for the client's world: its enchantments and the light at the spot where items are dropped.
package net.minecraft;

public final class class_638 {
    /** Block light 4, no sky light. */
    public static final int DROP_LIGHT = class_765.method_23687(4, 0);

    private final class_5455 registries = new class_5455();

    /**
     * Only seven enchantments are registered; Minecraft's world gets its enchantments from data
     * packs.
     */
    public class_638() {
        class_2378<class_1887> enchantments = new class_2378<>();
        String[] ids = {"sharpness", "unbreaking", "efficiency", "fortune", "looting", "protection", "mending"};
        int[] maxLevels = {5, 3, 5, 3, 3, 4, 1};
        for (int i = 0; i < ids.length; i++) {
            class_2960 id = class_2960.method_12829(ids[i]);
            enchantments.register(id.toString(), new class_1887(class_2561.method_43470(id.englishName()), maxLevels[i]));
        }
        registries.put(class_7924.field_41265, enchantments);
    }

    public class_5455 method_30349() {
        return registries;
    }
}

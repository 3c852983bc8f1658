// Stand-in for Minecraft's item constants that the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = get("air");
    public static final class_1792 field_8598 = get("enchanted_book");
    /** The item used when nothing else is at hand. */
    public static final class_1792 field_20391 = get("honey_bottle");

    private class_1802() {}

    private static class_1792 get(String path) {
        return class_7923.field_41178.method_63535(class_2960.method_12829("minecraft:" + path));
    }
}

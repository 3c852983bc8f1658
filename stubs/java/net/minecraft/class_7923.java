// Stand-in for Minecraft's built-in registries: only the item registry, filled with the stand-in's items (air, the
// enchanted book, the item used when nothing else is at hand, and a few ordinary items and tools).
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    static {
        for (String id : ("air enchanted_book honey_bottle diamond cobblestone stone stick apple iron_ingot gold_ingot oak_log"
                + " torch diamond_sword stone_sword iron_pickaxe").split(" ")) {
            field_41178.register("minecraft:" + id, new class_1792());
        }
    }

    private class_7923() {}
}

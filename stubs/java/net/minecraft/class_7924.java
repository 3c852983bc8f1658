// Stand-in for Minecraft's registry keys: only the enchantment registry's.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1887>> field_41265 = new class_5321<>("enchantment");

    private class_7924() {}
}

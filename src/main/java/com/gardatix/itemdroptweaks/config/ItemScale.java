package com.gardatix.itemdroptweaks.config;

import net.minecraft.class_1792;

/** One row of the item-scale list: which item, its scale, glow level, shadow flag. */
public record ItemScale(class_1792 item, float scale, int glow, boolean shadow) {
    /** Same row with the item swapped. */
    public ItemScale withItem(class_1792 newItem) { return new ItemScale(newItem, scale, glow, shadow); }
    /** Same row with the scale swapped. */
    public ItemScale withScale(float newScale) { return new ItemScale(item, newScale, glow, shadow); }
}

/*
 * Adds the count and scale fields behind ItemCountHolder to the render-state class, so casts to
 * that interface work; the accessors store and return values without checks.
 */
package com.gardatix.itemdroptweaks.mixin;

import com.gardatix.itemdroptweaks.duck.ItemCountHolder;

import net.minecraft.class_10428;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10428.class)
public class ItemStackEntityRenderStateMixin implements ItemCountHolder {
    @Unique
    private int itemdroptweaks$count;

    @Unique
    private float itemdroptweaks$itemScale = 1.0F;

    @Override
    public int itemdroptweaks$getCount() {
        return itemdroptweaks$count;
    }

    @Override
    public void itemdroptweaks$setCount(int count) {
        this.itemdroptweaks$count = count;
    }

    @Override
    public float itemdroptweaks$getItemScale() {
        return itemdroptweaks$itemScale;
    }

    @Override
    public void itemdroptweaks$setItemScale(float factor) {
        this.itemdroptweaks$itemScale = factor;
    }
}

/*
 * Lets a render-state object carry a stack count and a drawing scale, which are written during
 * state update and read back when drawing.
 */
package com.gardatix.itemdroptweaks.duck;

public interface ItemCountHolder {
    int itemdroptweaks$getCount();

    void itemdroptweaks$setCount(int count);

    float itemdroptweaks$getItemScale();

    void itemdroptweaks$setItemScale(float scale);
}

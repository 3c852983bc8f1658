// Stand-in for the render state of an item drawn as an entity: how many copies to draw.
package net.minecraft;

public class class_10428 {
    public int field_55311;
}

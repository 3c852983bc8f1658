// Stand-in for a dropped item's render state: light, shadow radius, age and the drop's random values.
package net.minecraft;

public class class_10039 extends class_10428 {
    public int field_61820;
    public float field_61822;
    public float age;
    public float uniqueOffset;
    public long seed;
}

// Stand-in for the mouse cursor shapes.
package net.minecraft;

public enum class_11876 {
    field_62455,
    field_62457
}

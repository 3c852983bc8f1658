// Stand-in for the camera's render state; the stand-in renderer does not look at it.
package net.minecraft;

public final class class_12075 {}

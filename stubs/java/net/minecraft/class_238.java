// Stand-in for a bounding box (the item model's bounds); the stand-in renderer draws no model and so needs none.
package net.minecraft;

public final class class_238 {}

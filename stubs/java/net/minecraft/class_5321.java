// Stand-in for a Minecraft registry key.
package net.minecraft;

public record class_5321<T>(String name) {}

// Stand-in for a Minecraft enchantment: its English name and highest level.
package net.minecraft;

public record class_1887(class_2561 description, int maxLevel) {}

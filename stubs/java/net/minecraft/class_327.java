// Stand-in for Minecraft's text renderer: a fixed-width font, 6 px a character and 9 px high.
package net.minecraft;

public final class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        // Minecraft adds up each glyph's own width; here every character counts 6.
        return text.length() * 6;
    }
}

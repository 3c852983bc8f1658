// Stand-in for Minecraft's light packing: block light in bits 4-7, sky light in bits 20-23.
package net.minecraft;

public final class class_765 {
    private class_765() {}

    public static int method_23687(int block, int sky) {
        return block << 4 | sky << 20;
    }

    public static int method_24186(int packed) {
        return packed >> 4 & 15;
    }

    public static int method_24187(int packed) {
        return packed >> 20 & 15;
    }
}

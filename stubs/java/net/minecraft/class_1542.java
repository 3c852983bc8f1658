// Stand-in for a dropped item entity: its stack, age in ticks, light and the random values fixed at drop time.
package net.minecraft;

import java.util.Random;

public final class class_1542 {
    private final class_1799 stack;
    public final long seed;
    public final float uniqueOffset;
    public int age;

    public class_1542(class_1799 stack, long seed) {
        this.stack = stack;
        // Spread apart, since java.util.Random gives close first values for close seeds.
        this.seed = seed * 0x9E3779B97F4A7C15L;
        this.uniqueOffset = new Random(this.seed).nextFloat() * (float) Math.PI * 2.0F;
    }

    public class_1799 method_6983() {
        return stack;
    }

    /** The spin angle (radians) at this age. */
    public static float method_27314(float age, float uniqueOffset) {
        return age / 20.0F + uniqueOffset;
    }
}

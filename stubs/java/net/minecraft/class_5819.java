// Stand-in for Minecraft's random source.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        random = new Random(seed);
    }

    public float nextFloat() {
        return random.nextFloat();
    }
}

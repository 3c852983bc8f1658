// Stand-in for Minecraft's matrix stack: a stack of uniform scale plus offset.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public final class class_4587 {
    /** One pose: scale, then offset (x, y, z). */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public class_4587() {
        poses.push(new float[] {1.0F, 0.0F, 0.0F, 0.0F});
    }

    public void method_22903() {
        poses.push(poses.peek().clone());
    }

    public void method_22909() {
        poses.pop();
    }

    public void method_22905(float x, float y, float z) {
        // Only x is used, as a uniform scale; Minecraft scales each axis by its own factor.
        poses.peek()[0] *= x;
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[1] += pose[0] * x;
        pose[2] += pose[0] * y;
        pose[3] += pose[0] * z;
    }

    /** The current pose: scale, x, y, z. */
    public float[] pose() {
        return poses.peek().clone();
    }
}

// Stand-in for the render command queue: records each submitted item copy (scale, offset, light) instead of drawing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_11659 {
    public record Copy(float scale, float x, float y, float z, int light) {}

    public final List<Copy> copies = new ArrayList<>();
    public float bob;
    public float spin;

    public void submitItem(class_4587 matrices, int light) {
        float[] pose = matrices.pose();
        copies.add(new Copy(pose[0], pose[1], pose[2], pose[3], light));
    }
}

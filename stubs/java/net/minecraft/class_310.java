// Stand-in for the Minecraft client: world, player, current screen, opened at a fixed window size.
package net.minecraft;

public final class class_310 {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 720;

    private static class_310 instance;

    public final class_327 textRenderer = new class_327();
    public class_638 field_1687 = new class_638();
    public class_746 field_1724 = new class_746();
    public class_437 field_1755;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // Minecraft first calls removed() on the screen being replaced; this stub just overwrites
        // it.
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }
}

// Stand-in for YACL's widget base: bounds, mouse and key hooks (false: not handled), focus, a button background.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.utils.Dimension;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public abstract class AbstractWidget {
    protected final class_327 textRenderer = class_310.method_1551().textRenderer;
    private final Dimension<Integer> dim;

    protected AbstractWidget(Dimension<Integer> dim) {
        this.dim = dim;
    }

    public Dimension<Integer> getDimension() {
        return dim;
    }

    public abstract void method_25394(class_332 g, int mouseX, int mouseY, float delta);

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= dim.x() && mouseX < dim.xLimit() && mouseY >= dim.y() && mouseY < dim.yLimit();
    }

    public boolean onMouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean onMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean onMouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean onKeyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25370() {
        return false;
    }

    public void method_25365(boolean focused) {}

    public void unfocus() {}

    /**
     * This stub draws a flat fill, whereas YACL draws the game's button texture stretched to the
     * box.
     */
    protected void drawButtonRect(class_332 g, int x1, int y1, int x2, int y2, boolean hovered, boolean enabled) {
        g.method_25294(x1, y1, x2, y2, !enabled ? 0xFF202020 : hovered ? 0xFF606060 : 0xFF404040);
    }

    /** The click sound; the stand-in has no sound. */
    protected void playDownSound() {}
}

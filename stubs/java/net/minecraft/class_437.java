// Stand-in for a Minecraft screen: title, size, text fields as children, focus, mouse, wheel and keys.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_342> children = new ArrayList<>();
    private class_342 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client whenever the screen is opened. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.textRenderer;
        children.clear();
        focused = null;
        method_25426();
    }

    public class_2561 title() {
        return field_22785;
    }

    protected void method_25426() {}

    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_342 child) {
        focused = child;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_342 child : children) child.render(context, field_22793);
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_342 child : children) {
            // Minecraft passes the click to the child and focuses it only if the child takes it;
            // here any button inside a field focuses it.
            if (child.contains(click.comp_4798(), click.comp_4799())) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    /**
     * Drag, release and wheel always give false here; Minecraft hands them on to its children.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean keyPressed(int keyCode) {
        // Minecraft first asks shouldCloseOnEsc; this stub closes on every escape.
        if (keyCode == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (keyCode == KEY_BACKSPACE && focused != null) {
            focused.erase();
            return true;
        }
        return false;
    }

    public boolean charTyped(String text) {
        if (focused == null) return false;
        focused.type(text);
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}

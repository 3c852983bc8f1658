// Stand-in for Minecraft's text field: typed text, placeholder, change listener.
package net.minecraft;

import java.util.function.Consumer;

public final class class_342 {
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> listener = t -> {};

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Minecraft also cuts text already longer than the new limit and tells the listener; this stub
     * only stores the limit.
     */
    public void method_1880(int max) {
        maxLength = max;
    }

    public void method_47404(class_2561 text) {
        placeholder = text;
    }

    public void method_1863(Consumer<String> onChange) {
        listener = onChange;
    }

    public String method_1882() {
        return text;
    }

    public void type(String typed) {
        text = (text + typed).substring(0, Math.min(maxLength, text.length() + typed.length()));
        listener.accept(text);
    }

    public void erase() {
        if (text.isEmpty()) return;
        text = text.substring(0, text.length() - 1);
        listener.accept(text);
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void render(class_332 context, class_327 font) {
        if (text.isEmpty() && placeholder != null) context.method_51433(font, placeholder.getString(), x + 4, y + 5, 0xFF707070, false);
        else context.method_51433(font, text, x + 4, y + 5, 0xFFE0E0E0, false);
    }
}

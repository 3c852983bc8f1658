// Stand-in for Minecraft's draw context: records the texts and items drawn, with their positions, as lines.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class class_332 {
    private record Drawn(int x, int y, String line) {}

    private final List<Drawn> drawn = new ArrayList<>();

    /** What was drawn, top to bottom, left to right. */
    public List<String> lines() {
        return drawn.stream().sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x)).map(Drawn::line).toList();
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51433(font, text.getString(), centerX - font.method_1727(text.getString()) / 2, y, color, true);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) drawn.add(new Drawn(x, y, String.format("text %d,%d #%08x \"%s\"", x, y, color, text)));
        return x + font.method_1727(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add(new Drawn(x, y, String.format("item %d,%d %s", x, y, stack)));
    }

    /**
     * Fills are not recorded, so lines() never shows them; Minecraft draws the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_74037(class_11876 cursor) {}
}

// Stand-in for lumilib's screens (hub, settings pages, pickers): a title and 300 px rows one below the other, each with
// an optional icon, text, value, detail line and remove button; a click hands its place on the row (0 at the left
// edge, 1 at the right) to the row. Escape returns to the parent.
package com.gardatix.lumilib.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.Function;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

final class LumiScreen extends class_437 {
    static final int WHITE = 0xFFFFFFFF, GREY = 0xFF808080, HEADER = 0xFFFFFF55;
    private static final int X = 90, WIDTH = 300, HEIGHT = 24, REMOVE_X = X + WIDTH + 2, REMOVE_WIDTH = 20;

    record Row(class_1799 icon, String text, String value, String detail, int color, DoubleConsumer click, Runnable remove) {
        static Row header(String text) {
            return new Row(null, text, "", null, HEADER, null, null);
        }
    }

    private final class_437 parent;
    private final Function<LumiScreen, List<Row>> source;
    private final List<Row> rows = new ArrayList<>();

    LumiScreen(class_2561 title, class_437 parent, Function<LumiScreen, List<Row>> source) {
        super(title);
        this.parent = parent;
        this.source = source;
    }

    @Override
    protected void method_25426() {
        rows.clear();
        rows.addAll(source.apply(this));
    }

    private static int top(int index) {
        return 30 + index * HEIGHT;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_27534(field_22793, field_22785, field_22789 / 2, 10, WHITE);
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int y = top(i), textX = row.icon() == null ? X + 5 : X + 22;
            if (row.icon() != null) g.method_51427(row.icon(), X + 3, y + 4);
            g.method_51433(field_22793, row.text(), textX, row.detail() == null ? y + 8 : y + 3, row.color(), true);
            if (row.detail() != null) g.method_51433(field_22793, row.detail(), textX, y + 13, GREY, false);
            g.method_51433(field_22793, row.value(), X + WIDTH - 5 - field_22793.method_1727(row.value()), y + 8, row.color(), true);
            if (row.remove() != null) g.method_51433(field_22793, "x", REMOVE_X + 7, y + 8, WHITE, true);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double x = click.comp_4798(), y = click.comp_4799();
        int index = (int) Math.floor((y - 30) / HEIGHT);
        if (click.button() != 0 || index < 0 || index >= rows.size()) return false;
        Row row = rows.get(index);
        if (row.remove() != null && x >= REMOVE_X && x < REMOVE_X + REMOVE_WIDTH) row.remove().run();
        else if (row.click() != null && x >= X && x < X + WIDTH) row.click().accept((x - X) / WIDTH);
        else return false;
        if (field_22787.field_1755 == this) method_25426();
        return true;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /** Opens a screen over this one. */
    void open(class_437 screen) {
        field_22787.method_1507(screen);
    }
}

// Stand-in for YACL's config screen: every category, group and option one below the other in 300 px rows; list
// options with their entries, a remove button beside each and an add button; Save; Escape returns to the parent.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.ListOptionEntry;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.utils.Dimension;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private static final int ROW_X = 90, ROW_WIDTH = 300, ROW_HEIGHT = 20, ROW_STEP = 22;

    private record Label(int y, class_2561 text) {}

    private record Button(int x, int y, int width, String text, Runnable action) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + ROW_HEIGHT;
        }
    }

    private final YetAnotherConfigLib config;
    private final class_437 parent;
    private final List<Label> labels = new ArrayList<>();
    private final List<Button> buttons = new ArrayList<>();
    private final List<AbstractWidget> widgets = new ArrayList<>();

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        labels.clear();
        buttons.clear();
        widgets.clear();
        int y = 30;
        // Every category is laid out in this one column, one after another; YACL's own screen
        // shows one category at a time, picked from a row of tabs.
        for (ConfigCategory category : config.categories()) {
            labels.add(new Label(y, category.name()));
            y += 14;
            for (OptionGroup group : category.groups()) {
                if (group instanceof ListOption<?> list) {
                    y = layoutList(list, y);
                    continue;
                }
                if (group.name() != null) {
                    labels.add(new Label(y, group.name()));
                    y += 12;
                }
                for (Option<?> option : group.options()) {
                    widgets.add(option.controller().provideWidget(this, row(y)));
                    y += ROW_STEP;
                }
            }
        }
        buttons.add(new Button(ROW_X, y + 4, ROW_WIDTH, "Save", config::save));
    }

    private <T> int layoutList(ListOption<T> list, int y) {
        buttons.add(new Button(ROW_X, y, ROW_WIDTH, list.name().getString() + (list.collapsed ? " [+]" : " [-]"), () -> {
            list.collapsed = !list.collapsed;
            method_25426();
        }));
        y += ROW_STEP;
        if (list.collapsed) return y;
        for (int i = 0; i < list.options().size(); i++) {
            ListOptionEntry<T> entry = list.options().get(i);
            widgets.add(entry.controller().provideWidget(this, row(y)));
            int index = i;
            buttons.add(new Button(ROW_X + ROW_WIDTH + 2, y, 20, "x", () -> {
                list.removeEntry(index);
                method_25426();
            }));
            y += ROW_STEP;
        }
        buttons.add(new Button(ROW_X, y, ROW_WIDTH, "+ Add", () -> {
            list.addEntry();
            method_25426();
        }));
        return y + ROW_STEP;
    }

    private static Dimension<Integer> row(int y) {
        return new Dimension<>(ROW_X, y, ROW_WIDTH, ROW_HEIGHT);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFFFF);
        for (Label label : labels) g.method_27534(field_22793, label.text(), field_22789 / 2, label.y(), 0xFFFFFF55);
        for (AbstractWidget widget : widgets) widget.method_25394(g, mouseX, mouseY, delta);
        for (Button b : buttons) {
            g.method_25294(b.x(), b.y(), b.x() + b.width(), b.y() + ROW_HEIGHT, 0xFF404040);
            g.method_51433(field_22793, b.text(), b.x() + 5, b.y() + 6, 0xFFFFFFFF, true);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (Button b : buttons) {
            if (b.contains(click.comp_4798(), click.comp_4799())) {
                b.action().run();
                return true;
            }
        }
        AbstractWidget clicked = null;
        for (AbstractWidget widget : widgets) {
            if (widget.onMouseClicked(click.comp_4798(), click.comp_4799(), click.button())) {
                clicked = widget;
                break;
            }
        }
        for (AbstractWidget widget : widgets) {
            if (widget != clicked) widget.unfocus();
        }
        if (clicked != null) clicked.method_25365(true);
        return clicked != null;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.onMouseDragged(mouseX, mouseY, button, 0, 0)) return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.onMouseReleased(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (super.keyPressed(keyCode)) return true;
        for (AbstractWidget widget : widgets) {
            if (widget.method_25370() && widget.onKeyPressed(keyCode, 0, 0)) return true;
        }
        return false;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}

// Stand-in for YACL's built-in controllers: a row showing the option's name and value; a click (or, for sliders, a
// drag) at a point of the row hands its place (0 at the left edge, 1 at the right) to the controller.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;

import java.util.function.DoubleFunction;
import java.util.function.ObjDoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public record RowController<T>(Option<T> option, Supplier<class_2561> text, ObjDoubleConsumer<YACLScreen> press, boolean slides)
        implements Controller<T> {
    /** A slider over min..max in steps of step; a click's place on the row picks the value. */
    public static <T extends Number> RowController<T> slider(Option<T> option, double min, double max, double step,
            DoubleFunction<T> make, String format) {
        return new RowController<>(option, () -> class_2561.method_43470(String.format(format, option.pendingValue())),
                (screen, at) -> {
                    double value = Math.round(at * (max - min) / step) * step + min;
                    option.requestSet(make.apply(Math.max(min, Math.min(max, value))));
                }, true);
    }

    @Override
    public class_2561 formatValue() {
        return text.get();
    }

    @Override
    public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dim) {
        return new AbstractWidget(dim) {
            private boolean dragging;

            @Override
            public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
                Dimension<Integer> d = getDimension();
                drawButtonRect(g, d.x(), d.y(), d.xLimit(), d.yLimit(), method_25405(mouseX, mouseY), true);
                int y = d.y() + (d.height() - textRenderer.field_2000) / 2;
                g.method_51433(textRenderer, option.name().getString(), d.x() + 5, y, 0xFFFFFFFF, true);
                String value = formatValue().getString();
                g.method_51433(textRenderer, value, d.xLimit() - 5 - textRenderer.method_1727(value), y, 0xFFFFFFFF, true);
            }

            @Override
            public boolean onMouseClicked(double mouseX, double mouseY, int button) {
                if (button != 0 || !method_25405(mouseX, mouseY)) return false;
                dragging = slides;
                pressAt(mouseX);
                return true;
            }

            @Override
            public boolean onMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
                if (dragging) pressAt(mouseX);
                return dragging;
            }

            @Override
            public boolean onMouseReleased(double mouseX, double mouseY, int button) {
                boolean was = dragging;
                dragging = false;
                return was;
            }

            private void pressAt(double mouseX) {
                Dimension<Integer> d = getDimension();
                press.accept(screen, Math.max(0, Math.min(1, (mouseX - d.x()) / d.width())));
            }
        };
    }
}

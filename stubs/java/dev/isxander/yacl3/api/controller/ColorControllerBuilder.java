// Stand-in for YACL's colour controller: shows the colour as #AARRGGBB (or #RRGGBB without alpha).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.RowController;

import java.awt.Color;

import net.minecraft.class_2561;

public final class ColorControllerBuilder implements ControllerBuilder<Color> {
    private final Option<Color> option;
    private boolean alpha;

    private ColorControllerBuilder(Option<Color> option) {
        this.option = option;
    }

    public static ColorControllerBuilder create(Option<Color> option) {
        return new ColorControllerBuilder(option);
    }

    public ColorControllerBuilder allowAlpha(boolean alpha) {
        this.alpha = alpha;
        return this;
    }

    @Override
    public Controller<Color> build() {
        boolean withAlpha = alpha;
        // A click does nothing here, whereas YACL's colour controller lets the value be typed as
        // hex.
        return new RowController<>(option, () -> class_2561.method_43470(withAlpha
                ? String.format("#%08X", option.pendingValue().getRGB())
                : String.format("#%06X", option.pendingValue().getRGB() & 0xFFFFFF)), (screen, at) -> {}, false);
    }
}

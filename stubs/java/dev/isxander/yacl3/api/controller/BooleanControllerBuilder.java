// Stand-in for YACL's boolean controller: a click flips the value.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.RowController;

import net.minecraft.class_2561;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private final Option<Boolean> option;
    private boolean yesNo;

    private BooleanControllerBuilder(Option<Boolean> option) {
        this.option = option;
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder(option);
    }

    public BooleanControllerBuilder yesNoFormatter() {
        yesNo = true;
        return this;
    }

    /** Coloured value text in YACL; the stand-in draws no colours. */
    public BooleanControllerBuilder coloured(boolean coloured) {
        return this;
    }

    @Override
    public Controller<Boolean> build() {
        boolean words = yesNo;
        // These are literal English words, whereas YACL takes the words from its translations.
        return new RowController<>(option,
                () -> class_2561.method_43470(option.pendingValue() ? (words ? "Yes" : "True") : (words ? "No" : "False")),
                (screen, at) -> option.requestSet(!option.pendingValue()), false);
    }
}

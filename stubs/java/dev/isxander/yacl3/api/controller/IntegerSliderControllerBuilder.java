// Stand-in for YACL's integer slider.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.RowController;

public final class IntegerSliderControllerBuilder extends SliderBuilder<Integer, IntegerSliderControllerBuilder> {
    private IntegerSliderControllerBuilder(Option<Integer> option) {
        super(option);
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder(option);
    }

    @Override
    public Controller<Integer> build() {
        return RowController.slider(option, min, max, step, v -> (int) Math.round(v), "%d");
    }
}

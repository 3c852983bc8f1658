// Stand-in for YACL's float slider.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.RowController;

public final class FloatSliderControllerBuilder extends SliderBuilder<Float, FloatSliderControllerBuilder> {
    private FloatSliderControllerBuilder(Option<Float> option) {
        super(option);
    }

    public static FloatSliderControllerBuilder create(Option<Float> option) {
        return new FloatSliderControllerBuilder(option);
    }

    @Override
    public Controller<Float> build() {
        return RowController.slider(option, min, max, step, v -> (float) v, "%.2f");
    }
}

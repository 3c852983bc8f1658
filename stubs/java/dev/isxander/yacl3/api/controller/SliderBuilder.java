// Stand-in for the part YACL's number sliders share: range and step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

abstract class SliderBuilder<T extends Number, B extends SliderBuilder<T, B>> implements ControllerBuilder<T> {
    protected final Option<T> option;
    protected T min;
    protected T max;
    protected T step;

    SliderBuilder(Option<T> option) {
        this.option = option;
    }

    @SuppressWarnings("unchecked")
    public B range(T min, T max) {
        this.min = min;
        this.max = max;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B step(T step) {
        this.step = step;
        return (B) this;
    }
}

// Stand-in for a YACL option: a pending value, read from the binding's getter, that Save hands to its setter.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public interface Option<T> {
    class_2561 name();

    Controller<T> controller();

    T pendingValue();

    void requestSet(T value);

    /** Hands the pending value to the binding's setter. */
    void applyValue();

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    class Impl<T> implements Option<T> {
        private final class_2561 name;
        private final Consumer<T> setter;
        private T pending;
        protected Controller<T> controller;

        protected Impl(class_2561 name, Supplier<T> getter, Consumer<T> setter) {
            this.name = name;
            this.setter = setter;
            this.pending = getter.get();
        }

        @Override
        public class_2561 name() {
            return name;
        }

        @Override
        public Controller<T> controller() {
            return controller;
        }

        @Override
        public T pendingValue() {
            return pending;
        }

        @Override
        public void requestSet(T value) {
            // This stub only stores the value, whereas YACL's option also notifies its listeners
            // when the pending value changes.
            pending = value;
        }

        /**
         * This always hands the pending value over, even when it is unchanged; YACL applies only a
         * changed value and reports whether it did.
         */
        @Override
        public void applyValue() {
            setter.accept(pending);
        }
    }

    final class Builder<T> {
        private class_2561 name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, whereas YACL's builder keeps it for the
         * tooltip.
         */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        /** The default is what YACL's reset restores; the stand-in has no reset. */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            Impl<T> option = new Impl<>(name, getter, setter);
            option.controller = controller.apply(option).build();
            return option;
        }
    }
}

// Stand-in for a YACL list option: entries that can be added and removed; Save hands their values as one list.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public final class ListOption<T> implements OptionGroup {
    private final class_2561 name;
    private final List<ListOptionEntry<T>> entries = new ArrayList<>();
    private final Consumer<List<T>> setter;
    private final Supplier<T> initial;
    private final Function<ListOptionEntry<T>, Controller<T>> controller;
    public boolean collapsed;

    private ListOption(Builder<T> b) {
        this.name = b.name;
        this.setter = b.setter;
        this.initial = b.initial;
        this.controller = b.controller;
        this.collapsed = b.collapsed;
        for (T value : b.getter.get()) entries.add(new ListOptionEntry<>(this, value, controller));
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    @Override
    public class_2561 name() {
        return name;
    }

    @Override
    public List<ListOptionEntry<T>> options() {
        return entries;
    }

    public void addEntry() {
        entries.add(new ListOptionEntry<>(this, initial.get(), controller));
    }

    public void removeEntry(int index) {
        entries.remove(index);
    }

    @Override
    public void applyValues() {
        List<T> values = new ArrayList<>();
        for (ListOptionEntry<T> entry : entries) values.add(entry.pendingValue());
        setter.accept(values);
    }

    public static final class Builder<T> {
        private class_2561 name;
        private Supplier<List<T>> getter;
        private Consumer<List<T>> setter;
        private Supplier<T> initial;
        private Function<ListOptionEntry<T>, Controller<T>> controller;
        private boolean collapsed;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, whereas YACL keeps it and shows it for the
         * list.
         */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        /**
         * The default list is ignored here; YACL keeps it so the list can be reset to it.
         */
        public Builder<T> binding(List<T> defaultValue, Supplier<List<T>> getter, Consumer<List<T>> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        /** The value of an entry when it is added. */
        public Builder<T> initial(Supplier<T> initial) {
            this.initial = initial;
            return this;
        }

        public Builder<T> customController(Function<ListOptionEntry<T>, Controller<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> collapsed(boolean collapsed) {
            this.collapsed = collapsed;
            return this;
        }

        public ListOption<T> build() {
            return new ListOption<>(this);
        }
    }
}

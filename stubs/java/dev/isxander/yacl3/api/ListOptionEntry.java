// Stand-in for one entry of a YACL list option: its pending value goes to the list's setter on Save.
package dev.isxander.yacl3.api;

import java.util.function.Function;

public final class ListOptionEntry<T> extends Option.Impl<T> {
    private final ListOption<T> group;

    ListOptionEntry(ListOption<T> group, T value, Function<ListOptionEntry<T>, Controller<T>> controller) {
        super(group.name(), () -> value, v -> {});
        this.group = group;
        this.controller = controller.apply(this);
    }

    public ListOption<T> parentGroup() {
        return group;
    }
}

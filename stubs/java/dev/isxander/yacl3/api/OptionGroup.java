// Stand-in for a YACL option group: a named list of options.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public interface OptionGroup {
    class_2561 name();

    List<? extends Option<?>> options();

    /** Hands every pending value to the bindings. */
    default void applyValues() {
        options().forEach(Option::applyValue);
    }

    static Builder createBuilder() {
        return new Builder();
    }

    final class Builder {
        private class_2561 name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        public OptionGroup build() {
            class_2561 groupName = name;
            return new OptionGroup() {
                @Override
                public class_2561 name() {
                    return groupName;
                }

                @Override
                public List<? extends Option<?>> options() {
                    return options;
                }
            };
        }
    }
}

// Stand-in for a YACL button option: a row that runs its action on a click.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.RowController;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public final class ButtonOption extends Option.Impl<Void> {
    private ButtonOption(class_2561 name, class_2561 text, Consumer<YACLScreen> action) {
        super(name, () -> null, v -> {});
        this.controller = new RowController<>(this, () -> text, (screen, at) -> action.accept(screen), false);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private class_2561 name;
        private class_2561 text;
        private Consumer<YACLScreen> action;

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, whereas YACL's builder keeps it and shows it as
         * the option's tooltip.
         */
        public Builder description(OptionDescription description) {
            return this;
        }

        public Builder text(class_2561 text) {
            this.text = text;
            return this;
        }

        public Builder action(Consumer<YACLScreen> action) {
            this.action = action;
            return this;
        }

        public ButtonOption build() {
            return new ButtonOption(name, text, action);
        }
    }
}

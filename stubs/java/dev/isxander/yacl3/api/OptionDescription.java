// Stand-in for YACL's option description (the stand-in screen draws no tooltips).
package dev.isxander.yacl3.api;

import net.minecraft.class_2561;

public record OptionDescription(class_2561 text) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private class_2561 text;

        public Builder text(class_2561 text) {
            // This replaces the text; YACL appends each call's lines.
            this.text = text;
            return this;
        }

        public OptionDescription build() {
            return new OptionDescription(text);
        }
    }
}

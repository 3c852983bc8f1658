// Stand-in for YACL's widget bounds.
package dev.isxander.yacl3.api.utils;

public record Dimension<T extends Number>(T x, T y, T width, T height) {
    public int xLimit() {
        return x.intValue() + width.intValue();
    }

    public int yLimit() {
        return y.intValue() + height.intValue();
    }
}

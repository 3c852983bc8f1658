// Stand-in for Minecraft's registry entry: a registered value with its id.
package net.minecraft;

public interface class_6880<T> {
    String method_55840();

    T value();

    record class_6883<T>(class_2960 id, T value) implements class_6880<T> {
        @Override
        public String method_55840() {
            return id.toString();
        }
    }
}

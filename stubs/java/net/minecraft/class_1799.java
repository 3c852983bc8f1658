// Stand-in for a Minecraft item stack: item, count and enchantments.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;
    private final int count;
    final class_9304 enchantments = new class_9304();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        // put overwrites any level already stored, even with a lower one; Minecraft keeps the
        // higher of the two levels.
        enchantments.levels.put(enchantment, level);
    }

    @Override
    public String toString() {
        String text = class_7923.field_41178.method_10221(item) + " x" + count;
        return enchantments.levels.isEmpty() ? text : text + " " + enchantments;
    }
}

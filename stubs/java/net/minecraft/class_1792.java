// Stand-in for a Minecraft item: named after its id.
package net.minecraft;

public class class_1792 {
    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    public class_2561 method_63680() {
        // The name is a literal English string here; Minecraft gives a translatable text keyed by
        // the item.
        return class_2561.method_43470(class_7923.field_41178.method_10221(this).englishName());
    }
}

// Stand-in for the client's player: only the main hand.
package net.minecraft;

public final class class_746 {
    public class_1799 mainHand = new class_1799(class_1802.field_8162, 0);

    public class_1799 method_6047() {
        return mainHand;
    }
}

// Stand-in for Minecraft's dropped-item renderer: fills the render state from the entity (copies, shadow radius, light,
// age) and draws its copies into the command queue, bobbing and spinning them.
package net.minecraft;

public class class_916 {
    public void method_62470(class_1542 entity, class_10039 state, float tickDelta) {
        state.field_55311 = copies(entity.method_6983().method_7947());
        state.field_61822 = 0.15F;
        // Minecraft reads the light at the entity's position; every drop here gets this one fixed
        // value.
        state.field_61820 = class_638.DROP_LIGHT;
        state.age = entity.age + tickDelta;
        state.uniqueOffset = entity.uniqueOffset;
        state.seed = entity.seed;
    }

    /** The stand-in's own rule: 1 copy for one item, up to 5 for more than 48. */
    private static int copies(int count) {
        return count > 48 ? 5 : count > 32 ? 4 : count > 16 ? 3 : count > 1 ? 2 : 1;
    }

    public void method_3996(class_10039 state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        matrices.method_22903();
        float bob = (float) Math.sin(state.age / 10.0F + state.uniqueOffset) * 0.1F + 0.1F;
        matrices.translate(0.0F, bob, 0.0F);
        queue.bob = bob;
        // Minecraft turns the pose about the Y axis by this angle; here it is only recorded on the
        // queue.
        queue.spin = class_1542.method_27314(state.age, state.uniqueOffset);
        method_72986(matrices, queue, state.field_61820, state, new class_5819(state.seed), new class_238());
        matrices.method_22909();
    }

    /** Draws the state's copies; every copy after the first is moved by random steps of up to 0.15. */
    public static void method_72986(class_4587 matrices, class_11659 queue, int light, class_10428 state, class_5819 random, class_238 box) {
        for (int i = 0; i < state.field_55311; i++) {
            matrices.method_22903();
            if (i > 0) {
                matrices.translate((random.nextFloat() * 2.0F - 1.0F) * 0.15F,
                        (random.nextFloat() * 2.0F - 1.0F) * 0.15F,
                        (random.nextFloat() * 2.0F - 1.0F) * 0.15F);
            }
            queue.submitItem(matrices, light);
            matrices.method_22909();
        }
    }
}

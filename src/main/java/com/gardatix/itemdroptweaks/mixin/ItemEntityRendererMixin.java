/*
 * Changes how dropped item stacks are drawn, using the global and per-item settings from
 * ItemDropTweaks while ItemDropTweaks.active() is true. After the state-update method fills a
 * render state, updateState stores the stack count and a final scale on it and may change the copy
 * count, shadow size and packed light. During rendering, maybeSkip can cancel the whole draw, the
 * wrapper scales each copy draw by the stored scale, and the constant hooks scale spin, bob speed,
 * bob height and stack spread. While the mod is inactive these hooks leave values unchanged and
 * the stored scale is 1.0. Spin, bob, spread and glow values are clamped before use.
 */
package com.gardatix.itemdroptweaks.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.gardatix.itemdroptweaks.ItemDropTweaks;
import com.gardatix.itemdroptweaks.duck.ItemCountHolder;

import net.minecraft.class_10039;
import net.minecraft.class_10428;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_4587;
import net.minecraft.class_5819;
import net.minecraft.class_765;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_916.class)
public class ItemEntityRendererMixin {
    /**
     * Cancelling at HEAD skips the whole render call, so nothing is drawn for this entity; it only
     * happens while the mod is active and renderDrops is false.
     */
    @Inject(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At("HEAD"), cancellable = true)
    private void itemdroptweaks$maybeSkip(class_10039 state, class_4587 matrices, class_11659 queue, class_12075 camera, CallbackInfo ci) {
        if (ItemDropTweaks.active() && !ItemDropTweaks.renderDrops) ci.cancel();
    }

    @Inject(method = "method_62470(Lnet/minecraft/class_1542;Lnet/minecraft/class_10039;F)V", at = @At("RETURN"))
    private void itemdroptweaks$updateState(class_1542 entity, class_10039 state, float tickDelta, CallbackInfo ci) {
        int count = entity.method_6983().method_7947();
        ((ItemCountHolder) state).itemdroptweaks$setCount(count);
        // own may be null, and the shadow and glow lines below then fall back to the global
        // settings.
        ItemDropTweaks.ItemSettings own = ItemDropTweaks.settingsFor(entity.method_6983());
        // Writing 1.0 when inactive, instead of returning first, replaces any scale left from an
        // earlier update, so the wrapper takes its unscaled path.
        float finalScale = ItemDropTweaks.active() ? ItemDropTweaks.totalScale(count, own) : 1.0F;
        ((ItemCountHolder) state).itemdroptweaks$setItemScale(finalScale);
        if (!ItemDropTweaks.active()) return;
        // The copy count is replaced only when copiesByCount is on; otherwise the vanilla value
        // stays.
        if (ItemDropTweaks.copiesByCount) state.field_55311 = ItemDropTweaks.copiesFor(count);
        boolean shadow = own != null ? own.shadow : ItemDropTweaks.scaleShadow;
        // The shadow value grows with the item, e.g. a final scale of 2.0 doubles it.
        if (shadow) state.field_61822 *= finalScale;
        // Glow is limited to the 0..15 light range, e.g. 20 becomes 15; a glow of 0 leaves the
        // packed light untouched.
        int g = ItemDropTweaks.clampInt(own != null ? own.glow : ItemDropTweaks.glow, 0, 15);
        // Block light and sky light are each raised to at least the glow and never lowered.
        if (g > 0) state.field_61820 = class_765.method_23687(Math.max(class_765.method_24186(state.field_61820), g), Math.max(class_765.method_24187(state.field_61820), g));
    }

    // Applies the custom scale to every copy drawn by this call. Pose stack push/pop keeps it local.
    @WrapOperation(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_916;method_72986(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;ILnet/minecraft/class_10428;Lnet/minecraft/class_5819;Lnet/minecraft/class_238;)V"))
    private void itemdroptweaks$scaled(class_4587 matrices, class_11659 queue, int light, class_10428 state,
            class_5819 random, class_238 box, Operation<Void> original) {
        // Reads the scale that updateState stored on the state passed to this draw.
        float f = ((ItemCountHolder) state).itemdroptweaks$getItemScale();
        // The exact comparison matches the 1.0 written while inactive, so the default case skips
        // the extra pose push and pop.
        if (f == 1.0F) {
            original.call(matrices, queue, light, state, random, box);
            return;
        }
        matrices.method_22903();
        matrices.method_22905(f, f, f);
        original.call(matrices, queue, light, state, random, box);
        matrices.method_22909();
    }

    // Spin speed: the spin value is multiplied by spinSpeed.
    @ModifyExpressionValue(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1542;method_27314(FF)F"))
    private float itemdroptweaks$spin(float original) {
        if (!ItemDropTweaks.active()) return original;
        // The multiplier is clamped to 0..5, e.g. spinSpeed 8 acts as 5 and 0 stops the spin.
        return original * ItemDropTweaks.clamp(ItemDropTweaks.spinSpeed, 0.0F, 5.0F);
    }

    // Bob speed: a SPEED divisor (higher = faster bob). 0 freezes it; near-zero guards the
    // divide-by-zero.
    @ModifyExpressionValue(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At(value = "CONSTANT", args = "floatValue=10.0"))
    private float itemdroptweaks$bobDivisor(float original) {
        if (!ItemDropTweaks.active()) return original;
        // Speed is clamped to 0..5; with speed 2 the divisor 10 becomes 5, so the bob cycles twice
        // as fast.
        float sp = ItemDropTweaks.clamp(ItemDropTweaks.bobSpeed, 0.0F, 5.0F);
        // A huge divisor keeps the bob term nearly constant, which freezes the motion without
        // dividing by zero.
        if (sp <= 0.001F) return 1.0e9F;
        return original / sp;
    }

    // Bob height: the first 0.1F constant is scaled by the user height.
    @ModifyExpressionValue(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At(value = "CONSTANT", args = "floatValue=0.1", ordinal = 0))
    private float itemdroptweaks$bobHeight(float original) {
        if (!ItemDropTweaks.active()) return original;
        // Height is clamped to 0..3, e.g. bobHeight 2 turns 0.1 into 0.2; ordinal 0 leaves any
        // later 0.1 constants alone.
        return original * ItemDropTweaks.clamp(ItemDropTweaks.bobHeight, 0.0F, 3.0F);
    }

    // Stack spread: scales the 0.15F constants in the static helper that draws stacked copies
    // (0 collapses every copy onto the center).
    @ModifyExpressionValue(method = "method_72986(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;ILnet/minecraft/class_10428;Lnet/minecraft/class_5819;Lnet/minecraft/class_238;)V",
            at = @At(value = "CONSTANT", args = "floatValue=0.15"))
    private static float itemdroptweaks$spread(float original) {
        // The handler is static because its target method is static; spread is clamped to 0..3,
        // e.g. 0.5 turns 0.15 into 0.075.
        if (!ItemDropTweaks.active()) return original;
        return original * ItemDropTweaks.clamp(ItemDropTweaks.spread, 0.0F, 3.0F);
    }
}

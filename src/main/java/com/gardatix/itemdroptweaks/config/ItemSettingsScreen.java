package com.gardatix.itemdroptweaks.config;

import com.gardatix.itemdroptweaks.ItemDropTweaks;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** The sub-panel an item row opens: one YACL screen for the item itself - its change button
    first, then scale, glow and shadow.

    The controls bind to a scratch Holder; saving hands its values to the row as one value. */
public final class ItemSettingsScreen {

    private ItemSettingsScreen() {}

    /** What saving reports: the row's new scale, glow and shadow. The picked item travels
        separately, through the picker opened from the panel. */
    public interface Sink {
        /**
         * Called on save with the panel's final values.
         */
        void apply(float scale, int glow, boolean shadow);
    }

    /** Mutable scratch values the controls bind to - written live, committed only on save. */
    private static final class Holder {

        float scale;
        int glow;
        boolean shadow;

        Holder(ItemScale from) {
            this.scale = from.scale();
            this.glow = from.glow();
            this.shadow = from.shadow();
        }
    }

    /** Opens the panel over {@code parent} seeded from {@code value}. The change button opens the
        picker from here ({@code onItem}); items matching {@code blocked} are refused there. */
    public static class_437 create(class_437 parent, ItemScale value, Sink onSave,
            Consumer<class_1792> onItem, Predicate<class_1792> blocked) {
        // Seeded from the row so the controls open on its values. Each panel gets a fresh Holder,
        // so leaving without saving changes nothing.
        Holder holder = new Holder(value);
        // Save reports only scale, glow and shadow through onSave. The change button hands picks
        // to onItem instead, with this panel as the picker's parent. The binding defaults (1.0, 0,
        // yes) are what reset restores. The ranges match the row slider: scale 0 to 2.5 in 0.05
        // steps, glow 0 to 15.
        return YetAnotherConfigLib.createBuilder()
                .title(name("item_scales"))
                .save(() -> onSave.apply(holder.scale, holder.glow, holder.shadow))
                .category(ConfigCategory.createBuilder()
                        .name(name("item_scales"))
                        .option(ButtonOption.createBuilder()
                                .name(name("item_change"))
                                .description(describe("item_change"))
                                .text(name("item_change.action"))
                                .action(screen -> class_310.method_1551().method_1507(
                                        new ItemPickerScreen(screen, onItem, blocked)))
                                .build())
                        .option(Option.<Float>createBuilder()
                                .name(name("scale"))
                                .description(describe("scale"))
                                .binding(1.0f, () -> holder.scale, v -> holder.scale = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt)
                                        .range(ItemDropTweaks.ITEM_MIN, ItemDropTweaks.ITEM_MAX)
                                        .step(0.05f))
                                .build())
                        .option(Option.<Integer>createBuilder()
                                .name(name("glow"))
                                .description(describe("glow"))
                                .binding(0, () -> holder.glow, v -> holder.glow = v)
                                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                        .range(0, 15)
                                        .step(1))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(name("scale_shadow"))
                                .description(describe("scale_shadow"))
                                .binding(true, () -> holder.shadow, v -> holder.shadow = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .yesNoFormatter()
                                        .coloured(true))
                                .build())
                        .build())
                .build()
                .generateScreen(parent);
    }

    private static class_2561 name(String id) {
        // Keys read "itemdroptweaks.option.<id>", and describe adds ".desc" to the same key.
        return class_2561.method_43471("itemdroptweaks.option." + id);
    }

    private static OptionDescription describe(String id) {
        return OptionDescription.createBuilder()
                .text(class_2561.method_43471("itemdroptweaks.option." + id + ".desc"))
                .build();
    }
}

/*
 * Builds the mod's settings screen with YetAnotherConfigLib, where each option binds a default, a
 * getter and a setter over static fields of ItemDropTweaks, so edits land directly in those fields
 * and the save hook calls ItemDropTweaks.save. The toggle, slider and intSlider helpers share one
 * pattern: the name comes from key(id) and the description from desc(id), so each option id needs
 * both a name and a ".desc" translation entry. Per-item scales are edited as a list: read turns
 * ItemDropTweaks.itemRules into ItemScale rows, and write puts the edited rows back while keeping
 * the rules the list cannot show, then calls rebuildItemIndex.
 */
package com.gardatix.itemdroptweaks.config;

import com.gardatix.itemdroptweaks.ItemDropTweaks;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.ColorControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/** Builds the config settings screen. */
public final class ItemDropTweaksScreen {

    /**
     * Holds only static helpers, so the private constructor prevents instances.
     */
    private ItemDropTweaksScreen() {}

    private static class_2561 key(String id) {
        // Option names come from the key itemdroptweaks.option.<id>; for example id "scale" gives
        // itemdroptweaks.option.scale.
        return class_2561.method_43471("itemdroptweaks.option." + id);
    }

    /**
     * Descriptions use the same key as key(id) with ".desc" appended, such as
     * itemdroptweaks.option.scale.desc.
     */
    private static OptionDescription desc(String id) {
        return OptionDescription.createBuilder()
                .text(class_2561.method_43471("itemdroptweaks.option." + id + ".desc")).build();
    }

    /**
     * def is the value used when the option is reset; g reads the current value and s stores the
     * edited one. The controller shows coloured yes/no text.
     */
    private static Option<Boolean> toggle(String id, boolean def, Supplier<Boolean> g, Consumer<Boolean> s) {
        return Option.<Boolean>createBuilder()
                .name(key(id)).description(desc(id))
                .binding(def, g, s)
                .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
                .build();
    }

    /**
     * Float slider limited to min..max in increments of step; for example scale uses 0.1 to 3 in
     * steps of 0.05 with default 1.
     */
    private static Option<Float> slider(String id, float def, float min, float max, float step,
            Supplier<Float> g, Consumer<Float> s) {
        return Option.<Float>createBuilder()
                .name(key(id)).description(desc(id))
                .binding(def, g, s)
                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(min, max).step(step))
                .build();
    }

    /**
     * Integer counterpart of slider, with the same default, getter, setter order.
     */
    private static Option<Integer> intSlider(String id, int def, int min, int max, int step,
            Supplier<Integer> g, Consumer<Integer> s) {
        return Option.<Integer>createBuilder()
                .name(key(id)).description(desc(id))
                .binding(def, g, s)
                .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(min, max).step(step))
                .build();
    }

    /** ARGB color picker bound to a packed int. */
    private static Option<Color> colorPicker(String id, int def, Supplier<Integer> g, Consumer<Integer> s) {
        return Option.<Color>createBuilder()
                .name(key(id)).description(desc(id))
                .binding(new Color(def, true),
                         () -> new Color(g.get(), true),
                         c -> s.accept(c.getRGB()))
                .controller(opt -> ColorControllerBuilder.create(opt).allowAlpha(true))
                .build();
    }

    /** List editor for per-item scales. */
    private static ListOption<ItemScale> itemScaleList() {
        // Reset restores an empty list (List.of()), new entries start from
        // ItemScaleController.fallback, each row is edited by an ItemScaleController, and the list
        // opens expanded.
        return ListOption.<ItemScale>createBuilder()
                .name(key("item_scales")).description(desc("item_scales"))
                .binding(List.of(), ItemDropTweaksScreen::read, ItemDropTweaksScreen::write)
                .initial(ItemScaleController::fallback)
                .customController(ItemScaleController::new)
                .collapsed(false)
                .build();
    }

    /** Reads only plain per-item scale rules (enchantment rules are excluded). */
    private static List<ItemScale> read() {
        List<ItemScale> out = new ArrayList<>();
        for (ItemDropTweaks.ItemRule r : ItemDropTweaks.itemRules) {
            // Rules with enchantment conditions, or with no settings, have no row in this list and
            // are skipped.
            if (!r.enchants.isEmpty() || r.settings == null) continue;
            var id = class_2960.method_12829(r.item);
            // A null from parsing r.item, or an id the item registry does not contain, also skips
            // the rule, so read never yields an ItemScale with a null item.
            if (id == null || !class_7923.field_41178.method_10250(id)) continue; // skip unknown ids
            // Example: a rule for "minecraft:diamond" with scale 2, glow 5 and shadow true becomes
            // ItemScale(diamond item, 2, 5, true).
            out.add(new ItemScale(class_7923.field_41178.method_63535(id), r.settings.scale, r.settings.glow, r.settings.shadow));
        }
        return out;
    }

    /** Replaces the panel-managed rules while preserving enchant and unknown rules untouched. */
    private static void write(List<ItemScale> list) {
        // First collect the rules the list does not own: any rule with enchantments, and any rule
        // whose id is unparsable or unregistered, keeping their relative order.
        List<ItemDropTweaks.ItemRule> keep = new ArrayList<>();
        for (ItemDropTweaks.ItemRule r : ItemDropTweaks.itemRules) {
            var id = class_2960.method_12829(r.item);
            boolean unknown = id == null || !class_7923.field_41178.method_10250(id);
            if (!r.enchants.isEmpty() || unknown) keep.add(r); // keep enchant rules + unknown ids
        }
        // The shared list is cleared and refilled in place, so kept rules come first, followed by
        // the edited rows in list order. Example: [enchant rule A, plain B, plain unknown-id C]
        // with rows [B', D] becomes [A, C, B', D].
        ItemDropTweaks.itemRules.clear();
        ItemDropTweaks.itemRules.addAll(keep);
        for (ItemScale v : list) {
            // Null rows and rows with no item chosen yet are dropped instead of saved; duplicate
            // items are each written as a separate rule.
            if (v == null || v.item() == null) continue;
            // The item is stored as its registry id string, the same form read parses back.
            ItemDropTweaks.itemRules.add(new ItemDropTweaks.ItemRule(
                    class_7923.field_41178.method_10221(v.item()).toString(),
                    new ItemDropTweaks.ItemSettings(v.scale(), v.glow(), v.shadow())));
        }
        // Called once, only after the rule list is completely rewritten.
        ItemDropTweaks.rebuildItemIndex();
    }

    /**
     * Returns a screen that goes back to parent. The general category holds only the master
     * toggle; the drops category holds the render, scale, per-item list, animation, pile and
     * stack-size groups in that order, and the whole config object is built anew on each call.
     */
    public static class_437 create(class_437 parent) {
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43471("itemdroptweaks.title"))
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43471("itemdroptweaks.category.general"))
                        .option(toggle("mod_enabled", true, () -> ItemDropTweaks.enabled, v -> ItemDropTweaks.enabled = v))
                        .build())
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43471("itemdroptweaks.category.drops"))

                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("itemdroptweaks.group.general"))
                                .option(toggle("render_drops", true, () -> ItemDropTweaks.renderDrops, v -> ItemDropTweaks.renderDrops = v))
                                .option(intSlider ("glow",     0,  0, 15, 1, () -> ItemDropTweaks.glow, v -> ItemDropTweaks.glow = v))
                                .build())

                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("itemdroptweaks.group.scale"))
                                .option(slider("scale", 1f, 0.1f, 3f, 0.05f, () -> ItemDropTweaks.scale, v -> ItemDropTweaks.scale = v))
                                .option(toggle("scale_shadow", true, () -> ItemDropTweaks.scaleShadow, v -> ItemDropTweaks.scaleShadow = v))
                                .build())
                        .group(itemScaleList())
                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("itemdroptweaks.group.animation"))
                                .option(slider("spin_speed",       1f, 0f, 5f,  0.05f, () -> ItemDropTweaks.spinSpeed, v -> ItemDropTweaks.spinSpeed = v))
                                .option(slider("bob_speed",        1f, 0f, 5f,  0.05f, () -> ItemDropTweaks.bobSpeed, v -> ItemDropTweaks.bobSpeed = v))
                                .option(slider("bob_height",       1f, 0f, 3f,  0.05f, () -> ItemDropTweaks.bobHeight, v -> ItemDropTweaks.bobHeight = v))
                                .build())
                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("itemdroptweaks.group.pile"))
                                .option(slider("spread", 1f, 0f, 3f, 0.05f, () -> ItemDropTweaks.spread, v -> ItemDropTweaks.spread = v))
                                .build())
                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("itemdroptweaks.group.stack_size"))
                                .option(toggle   ("copies_by_count", false, () -> ItemDropTweaks.copiesByCount, v -> ItemDropTweaks.copiesByCount = v))
                                .option(intSlider("max_copies",      8, 1, 16, 1, () -> ItemDropTweaks.maxCopies, v -> ItemDropTweaks.maxCopies = v))
                                .option(toggle   ("scale_by_count",  false, () -> ItemDropTweaks.scaleByCount, v -> ItemDropTweaks.scaleByCount = v))
                                .option(slider   ("scale_max",       1.5f, 1f, 3f, 0.1f, () -> ItemDropTweaks.scaleMax, v -> ItemDropTweaks.scaleMax = v))
                                .option(intSlider("count_max",       1024, 64, 100000, 64, () -> ItemDropTweaks.countMax, v -> ItemDropTweaks.countMax = v))
                                .build())
                        .build())
                .save(ItemDropTweaks::save)
                .build()
                .generateScreen(parent);
    }
}

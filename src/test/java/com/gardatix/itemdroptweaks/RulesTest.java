/*
 * Calls ItemDropTweaks' static methods directly, without launching: rule lookup for a stack, the
 * count curve and the clamps. All these settings are shared static fields, so @BeforeEach restores
 * the values the checks assume and rebuilds the item index. Stacks are built from the item
 * registry, and their enchantments from the registry that world's method_30349 lookup returns.
 */
package com.gardatix.itemdroptweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.gardatix.itemdroptweaks.ItemDropTweaks.ItemRule;
import com.gardatix.itemdroptweaks.ItemDropTweaks.ItemSettings;

import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the drawing rests on: which rule applies to a stack, the count curve and the clamps. */
class RulesTest {
    /**
     * Holds the enchantment registry that stack() looks enchantments up in.
     */
    private final class_638 world = new class_638();

    @BeforeEach
    void defaults() {
        ItemDropTweaks.itemRules.clear();
        ItemDropTweaks.scale = 1.0F;
        ItemDropTweaks.scaleByCount = false;
        ItemDropTweaks.scaleMax = 1.5F;
        ItemDropTweaks.maxCopies = 8;
        ItemDropTweaks.countMax = 1024;
        // settingsFor uses the rebuilt index, so the index is rebuilt after every change to
        // itemRules. The first test does it again after adding its rules.
        ItemDropTweaks.rebuildItemIndex();
    }

    private class_1799 stack(String item, Object... enchantments) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829(item)), 1);
        var registry = world.method_30349().method_46759(class_7924.field_41265).orElseThrow();
        // The extra arguments are alternating id and level pairs. An odd count throws, and an
        // unknown id fails at orElseThrow.
        for (int i = 0; i < enchantments.length; i += 2) {
            stack.method_7978(registry.method_10223(class_2960.method_12829((String) enchantments[i])).orElseThrow(), (Integer) enchantments[i + 1]);
        }
        return stack;
    }

    private static void rule(String item, float scale, Map<String, Integer> enchants) {
        ItemRule rule = new ItemRule(item, new ItemSettings(scale, 0, true));
        rule.enchants.putAll(enchants);
        ItemDropTweaks.itemRules.add(rule);
    }

    @Test
    void settingsForNeedsExactlyTheRulesEnchantmentsAndTheFirstIdenticalRuleWins() {
        rule("minecraft:diamond_sword", 1.1F, Map.of());
        rule("minecraft:diamond_sword", 1.2F, Map.of("minecraft:sharpness", 5));
        rule("minecraft:diamond_sword", 1.3F, Map.of("minecraft:sharpness", 5));
        rule("minecraft:diamond_sword", 1.4F, Map.of("minecraft:unbreaking", 3, "minecraft:sharpness", 5));
        rule("othermod:gone", 2.0F, Map.of());
        rule("Not An Id", 2.0F, Map.of());
        ItemDropTweaks.rebuildItemIndex();
        // A rule without enchants matches only the bare sword. The two identical Sharpness V rules
        // resolve to the earlier one, 1.2. The two-enchantment rule matches whatever order its map
        // lists them in.
        assertEquals(1.1F, ItemDropTweaks.settingsFor(stack("minecraft:diamond_sword")).scale);
        assertEquals(1.2F, ItemDropTweaks.settingsFor(stack("minecraft:diamond_sword", "minecraft:sharpness", 5)).scale);
        assertEquals(1.4F, ItemDropTweaks.settingsFor(stack("minecraft:diamond_sword", "minecraft:sharpness", 5, "minecraft:unbreaking", 3)).scale);
        // A wrong level, a lower second level or an extra enchantment all match nothing, as does
        // an item with no rule, the stack made from class_1802.field_8162, or null.
        assertNull(ItemDropTweaks.settingsFor(stack("minecraft:diamond_sword", "minecraft:sharpness", 4)));
        assertNull(ItemDropTweaks.settingsFor(stack("minecraft:diamond_sword", "minecraft:sharpness", 5, "minecraft:unbreaking", 2)));
        assertNull(ItemDropTweaks.settingsFor(stack("minecraft:diamond_sword", "minecraft:sharpness", 5, "minecraft:mending", 1)));
        assertNull(ItemDropTweaks.settingsFor(stack("minecraft:diamond")));
        assertNull(ItemDropTweaks.settingsFor(new class_1799(class_1802.field_8162, 1)));
        assertNull(ItemDropTweaks.settingsFor(null));
        // Rules for an unknown item or an unparsable id match nothing, yet settingsFor and the
        // rebuild leave them in the list.
        assertEquals(6, ItemDropTweaks.itemRules.size());
    }

    @Test
    void countCurveAndItsClamps() {
        // Counts of 1 or less give 0, 32 gives 0.5 with countMax 1024, and counts above the
        // ceiling give 1.
        assertEquals(0.0F, ItemDropTweaks.fraction(1));
        assertEquals(0.0F, ItemDropTweaks.fraction(-5));
        assertEquals(0.5F, ItemDropTweaks.fraction(32), 1e-6);
        assertEquals(1.0F, ItemDropTweaks.fraction(5000));
        // copiesFor(1024) reaches maxCopies 8, and 32 gives 5.
        assertEquals(1, ItemDropTweaks.copiesFor(1));
        assertEquals(5, ItemDropTweaks.copiesFor(32));
        assertEquals(8, ItemDropTweaks.copiesFor(1024));
        assertEquals(1.25F, ItemDropTweaks.scaleFor(32), 1e-6);
        ItemDropTweaks.countMax = 10; // held at 64
        assertEquals(1.0F, ItemDropTweaks.fraction(64));
        ItemDropTweaks.maxCopies = 99; // held at 16
        assertEquals(16, ItemDropTweaks.copiesFor(64));
        ItemDropTweaks.maxCopies = 0; // held at 1
        assertEquals(1, ItemDropTweaks.copiesFor(64));
    }

    @Test
    void totalScaleTakesTheRuleOrTheGlobalBaseAndCapsAtThree() {
        // A rule's own scale of 0 stays 0, and NaN becomes 0. Only the global scale is held at
        // 0.1.
        assertEquals(0.0F, ItemDropTweaks.totalScale(1, new ItemSettings(0.0F, 0, true)));
        assertEquals(0.0F, ItemDropTweaks.totalScale(1, new ItemSettings(Float.NaN, 0, true)));
        ItemDropTweaks.scale = 0.0F;
        assertEquals(0.1F, ItemDropTweaks.totalScale(1));
        ItemDropTweaks.scale = 2.0F;
        ItemDropTweaks.scaleByCount = true;
        ItemDropTweaks.scaleMax = 3.0F;
        // With scaleByCount and scaleMax 3.0, a base of 2.0 stays 2.0 at count 1 and is held at
        // 3.0 at count 1024.
        assertEquals(2.0F, ItemDropTweaks.totalScale(1));
        assertEquals(3.0F, ItemDropTweaks.totalScale(1024));
        // A rule scale of 9.0 is held at 2.5.
        assertEquals(2.5F, ItemDropTweaks.totalScale(1, new ItemSettings(9.0F, 0, true)));
    }

    @Test
    void sanitizeTurnsNaNIntoTheLowerBound() {
        ItemDropTweaks.scale = Float.NaN;
        ItemDropTweaks.bobSpeed = Float.NaN;
        rule("minecraft:diamond", Float.NaN, Map.of());
        ItemDropTweaks.itemRules.get(0).settings.glow = 99;
        // NaN becomes each field's lower bound: 0.1 for the global scale, 0 for bobSpeed and for
        // the rule's scale. A glow of 99 is held at 15.
        ItemDropTweaks.sanitize();
        assertEquals(0.1F, ItemDropTweaks.scale);
        assertEquals(0.0F, ItemDropTweaks.bobSpeed);
        assertEquals(0.0F, ItemDropTweaks.itemRules.get(0).settings.scale);
        assertEquals(15, ItemDropTweaks.itemRules.get(0).settings.glow);
        // @BeforeEach does not reset bobSpeed, so it is put back here.
        ItemDropTweaks.bobSpeed = 1.0F;
    }
}

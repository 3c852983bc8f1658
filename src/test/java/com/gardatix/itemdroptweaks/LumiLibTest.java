/*
 * Drives the lumilib hub screens through Game.run and checks the printed output and the saved
 * config, with a fresh directory per test. One test instead calls LumiLibCompat's private remove
 * methods by reflection on the shared ItemDropTweaks.itemRules list. Clicks follow the row layout
 * in the class comment, and each acts on the screen the previous command left.
 */
package com.gardatix.itemdroptweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.itemdroptweaks.ItemDropTweaks.ItemRule;
import com.gardatix.itemdroptweaks.ItemDropTweaks.ItemSettings;
import com.gardatix.itemdroptweaks.client.LumiLibCompat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J13 to J16 through the start: the lumilib hub, the settings page, per-item rules with enchantments, the server veto.
 * Rows of the stand-in's lumilib screens are 24 px high from y 30 (x 90-390, remove button x 392-412). Settings page:
 * glow y 102, spread y 318, the rule list's "+ Add" y 366, its rows from y 390, Save y 534 + 24 per rule. Rule page:
 * scale y 54, the enchantment list's "+ Add" y 150, its rows from y 174. Item picker: diamond_sword y 294.
 */
class LumiLibTest {
    @TempDir
    Path dir;

    /**
     * Opens the hub and clicks its first row (y 30-54), the mod's settings page. Then, twice, it
     * clicks the rule list's "+ Add" at y 366 and picks diamond_sword at y 294. "+ Add" stays at y
     * 366 because rules are listed below it, so the result is two diamond_sword rules.
     */
    private static final String[] TWO_SWORD_RULES = {"open lumilib", "click 100 40", "click 380 374", "click 100 300",
            "click 380 374", "click 100 300"};

    private JsonArray rules() throws Exception {
        return Game.config(dir).getAsJsonArray("itemRules");
    }

    /**
     * Appends further commands to a fixed prefix such as TWO_SWORD_RULES.
     */
    private static String[] with(String[] first, String... more) {
        String[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    @Test
    void hubListsTheModFromItsFabricModJsonAndOpensItsConfigScreen() throws Throwable {
        // The click at y 60 hits the hub's second row (y 54-78), the config-screen row listed
        // under the mod. The esc must lead back to the hub.
        String out = Game.run(dir, "open lumilib", "show", "click 100 60", "show", "esc");
        assertTrue(out.contains("\"Item Drop Tweaks\"") && out.contains("\"1.0.0\"")
                && out.contains("\"Changes how dropped items look on the ground"), out);
        assertTrue(out.contains("screen: Item Drop Tweaks") && out.contains("\"Render Drops\""), out);
        assertTrue(out.endsWith("key escape: handled\nscreen: LumiLib\n"), out);
    }

    @Test
    void settingsPageChangesAreSaved() throws Throwable {
        // Clicking x 389 near the right end of the glow row sets 15, and x 290 on the spread row
        // sets 2.0. With no rules, Save is at y 534, which y 540 hits.
        Game.run(dir, "open lumilib", "click 100 40", "click 389 110", "click 290 326", "click 100 540");
        JsonObject c = Game.config(dir);
        assertEquals(15, c.get("glow").getAsInt());
        assertEquals(2.0F, c.get("spread").getAsFloat(), 1e-6);
    }

    @Test
    void rulesWithEnchantmentsAreEditedThroughThePickersAndSavedAtOnce() throws Throwable {
        // After the two rules, the first rule is opened at y 400 and its enchantment "+ Add" at y
        // 158. The first enchantment is picked, then level 5 (row y 126-150). The second "+ Add"
        // clicks the now-used first enchantment, which is refused, then takes the second at level
        // 3 (row y 78-102). Scale is set to 2.5 at x 389, and a sword carrying both enchantments
        // is dropped and drawn.
        String out = Game.run(dir, with(TWO_SWORD_RULES, "show", "click 100 400", "click 380 158", "click 100 40",
                "click 100 135", "click 380 158", "click 100 40", "click 100 60", "click 100 90", "click 389 62", "esc",
                "show", "drop minecraft:diamond_sword 1 minecraft:sharpness=5 minecraft:unbreaking=3", "frame"));
        String[] shows = out.split("text 192,10");
        // The first show holds the two identical rules, and there a Diamond Sword is drawn grey.
        // Once the first rule has enchantments, the grey is gone.
        assertTrue(shows[1].contains("#ff808080 \"Diamond Sword\""), shows[1]);
        assertTrue(shows[2].contains("\"Sharpness V, Unbreaking III\"") && !shows[2].contains("#ff808080 \"Diamond Sword\""), shows[2]);
        assertTrue(shows[2].contains("item 93,394 minecraft:diamond_sword x1 {minecraft:sharpness=5, minecraft:unbreaking=3}"));
        assertTrue(out.contains("click: ignored\nscreen: Pick an enchantment"), out);
        assertTrue(out.contains("copy 1: scale 2.5000"), out);

        // This run starts from the saved file, so the first session was written without pressing
        // Save. Clicking the first enchantment row (y 174-198) reopens its level picker, where y
        // 110 is level 4. The click at x 400, y 205 hits the remove button of the second
        // enchantment row.
        Game.run(dir, "open lumilib", "click 100 40", "click 100 400", "click 100 180", "click 100 110", "click 400 205");
        JsonObject enchants = rules().get(0).getAsJsonObject().getAsJsonObject("enchants");
        assertEquals(1, enchants.size());
        assertEquals(4, enchants.get("minecraft:sharpness").getAsInt());

        // The click at y 396 hits the remove button of the first rule row (y 390-414). That leaves
        // the second sword rule, which never had enchantments.
        Game.run(dir, "open lumilib", "click 100 40", "click 400 396");
        assertEquals(1, rules().size());
        assertEquals(0, rules().get(0).getAsJsonObject().getAsJsonObject("enchants").size());
    }

    @Test
    void enchantLineShowsLevelsPastTenAsDigitsAndUnparsableIdsAsWritten() throws Throwable {
        Game.writeConfig(dir, """
                {"itemRules": [{"item": "minecraft:diamond_sword",
                  "enchants": {"minecraft:sharpness": 12, "minecraft:looting": 10, "Bad Id": 5}}]}""");
        String out = Game.run(dir, "open lumilib", "click 100 40", "show");
        // Levels above ten are printed as digits and ten as X. An id that cannot be parsed is
        // printed as written, with its level still in letters.
        assertTrue(out.contains("\"Sharpness 12, Looting X, Bad Id V\""), out);
    }

    @Test
    void removingAnIndexOutOfRangeChangesNothing() throws Exception {
        // Both methods are private, so they are reached by reflection.
        Method removeItem = LumiLibCompat.class.getDeclaredMethod("removeItem", int.class);
        Method removeEnchant = LumiLibCompat.class.getDeclaredMethod("removeEnchant", ItemRule.class, int.class);
        removeItem.setAccessible(true);
        removeEnchant.setAccessible(true);
        ItemRule rule = new ItemRule("minecraft:diamond_sword", new ItemSettings());
        rule.enchants.put("minecraft:sharpness", 5);
        ItemDropTweaks.itemRules.clear();
        ItemDropTweaks.itemRules.add(rule);
        // With one rule holding one enchantment, both -1 and 1 are out of range.
        for (int index : new int[] {-1, 1}) {
            removeItem.invoke(null, index);
            removeEnchant.invoke(null, rule, index);
        }
        assertEquals(1, ItemDropTweaks.itemRules.size());
        assertEquals(1, rule.enchants.size());
        // itemRules is static and shared with every other test in the JVM, so it is emptied again
        // afterwards.
        ItemDropTweaks.itemRules.clear();
    }

    @Test
    void serverVetoFallsBackToVanillaUntilAllowedAgain() throws Throwable {
        Game.writeConfig(dir, "{\"scale\": 2.0}");
        // "server itemdroptweaks" forbids this mod, and a bare "server" forbids nothing again. A
        // frame is drawn after each change.
        String out = Game.run(dir, "drop minecraft:diamond 1", "frame", "server itemdroptweaks", "frame", "server", "frame");
        // "  copy 1: scale " is 16 characters long, so characters 16-22 are a scale such as
        // "2.0000". This holds only while the copy number is a single digit.
        String[] scales = out.lines().filter(l -> l.startsWith("  copy")).map(l -> l.substring(16, 22)).toArray(String[]::new);
        assertEquals(List.of("2.0000", "1.0000", "2.0000"), List.of(scales));
    }
}

/*
 * Launches the program through Game.run and inspects the config file each start rewrites. It
 * covers every key being written on a first start, the range clamps, the one-time import of the
 * itemScales map into itemRules, rules without an item being dropped, a malformed file being left
 * alone, and the file being read again at every start.
 */
package com.gardatix.itemdroptweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 and J2: the start loads, normalises and rewrites config/itemdroptweaks.json, and registers with lumilib. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void firstStartWritesEveryKeyAndRegistersWithLumilib() throws Throwable {
        // With no config file at all, the start still writes one with exactly these keys.
        String out = Game.run(dir, "open lumilib", "show");
        assertEquals(Set.of("enabled", "renderDrops", "glow", "scale", "scaleShadow", "spinSpeed", "bobSpeed", "bobHeight",
                "spread", "copiesByCount", "maxCopies", "scaleByCount", "scaleMax", "countMax", "itemScales", "itemRules"),
                Game.config(dir).keySet());
        assertTrue(out.contains("\"Item Drop Tweaks\""), out);
    }

    @Test
    void outOfRangeValuesAreClampedAndLegacyScalesImportedOnce() throws Throwable {
        Game.writeConfig(dir, """
                {"scale": 9.0, "glow": -3, "maxCopies": 40, "spinSpeed": NaN, "itemRules": [],
                 "itemScales": {"minecraft:diamond": 2.0, "minecraft:stone": {"scale": 0.5, "glow": 7, "shadow": false}}}""");
        Game.run(dir);
        JsonObject c = Game.config(dir);
        assertEquals(3.0F, c.get("scale").getAsFloat());
        assertEquals(0, c.get("glow").getAsInt());
        assertEquals(16, c.get("maxCopies").getAsInt());
        assertEquals(0.0F, c.get("spinSpeed").getAsFloat());
        // The map is emptied once imported, so the next start cannot import it a second time.
        assertEquals(0, c.getAsJsonObject("itemScales").size());
        JsonArray rules = c.getAsJsonArray("itemRules");
        assertEquals(2, rules.size());
        // The map's entries become rules in their order. A bare number becomes the rule's scale,
        // and an object gives scale, glow and shadow.
        assertEquals("minecraft:diamond", rules.get(0).getAsJsonObject().get("item").getAsString());
        assertEquals(2.0F, rules.get(0).getAsJsonObject().getAsJsonObject("settings").get("scale").getAsFloat());
        JsonObject stone = rules.get(1).getAsJsonObject().getAsJsonObject("settings");
        assertEquals(0.5F, stone.get("scale").getAsFloat());
        assertEquals(7, stone.get("glow").getAsInt());
        assertEquals(false, stone.get("shadow").getAsBoolean());
    }

    @Test
    void rulesWithoutItemAreDroppedAndLegacyMapIgnoredBesideRules() throws Throwable {
        Game.writeConfig(dir, """
                {"itemRules": [{"item": ""}, {"settings": {"scale": 2.0}}, {"item": "minecraft:apple"}, {"item": "mod:gone"}],
                 "itemScales": {"minecraft:diamond": 2.0}}""");
        Game.run(dir);
        JsonArray rules = Game.config(dir).getAsJsonArray("itemRules");
        assertEquals(2, rules.size());
        assertEquals(1.0F, rules.get(0).getAsJsonObject().getAsJsonObject("settings").get("scale").getAsFloat());
        assertEquals("mod:gone", rules.get(1).getAsJsonObject().get("item").getAsString());
    }

    @Test
    void brokenFileIsLeftAsWrittenAndTheDefaultsRender() throws Throwable {
        // The trailing ",, " makes the JSON invalid. The file must stay byte for byte as written,
        // and drawing falls back to scale 1.
        Game.writeConfig(dir, "{\"scale\": 2.0,, }");
        String out = Game.run(dir, "drop minecraft:apple 1", "frame");
        assertEquals("{\"scale\": 2.0,, }", Files.readString(Game.configFile(dir)));
        assertTrue(out.contains("copy 1: scale 1.0000"), out);
    }

    @Test
    void everyStartReadsTheFileAgain() throws Throwable {
        Game.run(dir);
        // The value written between two starts is what the second start reads and writes back.
        Game.writeConfig(dir, "{\"scale\": 2.0}");
        Game.run(dir);
        assertEquals(2.0F, Game.config(dir).get("scale").getAsFloat());
    }
}

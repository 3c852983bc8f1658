/*
 * Writes a config, starts the program, drops four stacks and draws frames, then reads what the
 * renderer prints. Each drop gets a header line starting "#n " and one "  copy" line per copy
 * drawn, and numbers are pulled out by their key. Most checks compare against a run with "{}" as
 * the unchanged baseline.
 */
package com.gardatix.itemdroptweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3 to J8 through the start: the mixins applied to the stand-in renderer, seen in what `frame` prints. */
class RenderTest {
    @TempDir
    Path dir;

    /** Frames of a diamond, 32 cobblestone, a Sharpness V sword and a Sharpness V + Unbreaking III sword. */
    private List<String> frames(String config, int count) throws Throwable {
        Game.writeConfig(dir, config);
        // The four drop commands come first, followed by count frame commands.
        String[] commands = new String[4 + count];
        commands[0] = "drop minecraft:diamond 1";
        commands[1] = "drop minecraft:cobblestone 32";
        commands[2] = "drop minecraft:diamond_sword 1 minecraft:sharpness=5";
        commands[3] = "drop minecraft:diamond_sword 1 minecraft:sharpness=5 minecraft:unbreaking=3";
        for (int i = 0; i < count; i++) commands[4 + i] = "frame";
        // Only header and copy lines are kept, so runs with different configs can be compared line
        // for line.
        return Game.run(dir, commands).lines().filter(l -> l.startsWith("#") || l.startsWith("  copy")).toList();
    }

    /** The header line of drop n in frame f (1-based). */
    private static String drop(List<String> lines, int frame, int n) {
        // Each frame prints the headers again in order, so skipping frame - 1 matches reaches the
        // requested frame. The space after n stops "#1" from matching "#10". A missing header
        // throws.
        return lines.stream().filter(l -> l.startsWith("#" + n + " ")).skip(frame - 1).findFirst().orElseThrow();
    }

    /** The copy lines that follow drop n's header in the first frame. */
    private static List<String> copies(List<String> lines, int n) {
        // indexOf finds the first equal line, which is the header in frame 1.
        int at = lines.indexOf(drop(lines, 1, n));
        return lines.subList(at + 1, lines.size()).stream().takeWhile(l -> l.startsWith("  copy")).toList();
    }

    private static float value(String line, String key) {
        // The key is followed by a space and an optional "(", then the number. For example, "scale
        // 2.0000" gives 2.0.
        Matcher m = Pattern.compile(key + " \\(?([-0-9.]+)").matcher(line);
        assertTrue(m.find(), line);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void hiddenDropsAndTheOffSwitch() throws Throwable {
        // The first drop's header ends in "not drawn" once render_drops is off.
        assertTrue(drop(frames("{\"renderDrops\": false}", 1), 1, 1).endsWith("not drawn"));
        List<String> vanilla = frames("{}", 2);
        // With enabled false, every other setting in this config, the rule included, must leave
        // both frames exactly as the defaults draw them.
        assertEquals(vanilla, frames("""
                {"enabled": false, "renderDrops": false, "scale": 2.0, "glow": 15, "copiesByCount": true, "spread": 0,
                 "spinSpeed": 0, "bobHeight": 0, "bobSpeed": 3, "scaleByCount": true,
                 "itemRules": [{"item": "minecraft:diamond", "settings": {"scale": 2.5}}]}""", 2));
    }

    @Test
    void globalScaleScalesEveryCopyAndTheShadow() throws Throwable {
        List<String> vanilla = frames("{}", 1);
        for (String line : vanilla) {
            if (line.startsWith("  copy")) assertEquals(1.0F, value(line, "scale"));
        }
        List<String> lines = frames("{\"scale\": 2.0}", 1);
        for (String line : lines) {
            if (line.startsWith("  copy")) assertEquals(2.0F, value(line, "scale"));
        }
        // The shadow of the first drop doubles with scale 2.0, and with scaleShadow off it stays
        // at the baseline.
        assertEquals(2 * value(drop(vanilla, 1, 1), "shadow"), value(drop(lines, 1, 1), "shadow"), 1e-4);
        lines = frames("{\"scale\": 2.0, \"scaleShadow\": false}", 1);
        assertEquals(value(drop(vanilla, 1, 1), "shadow"), value(drop(lines, 1, 1), "shadow"));
    }

    @Test
    void ruleMatchesItsItemWithExactlyItsEnchantments() throws Throwable {
        List<String> lines = frames("""
                {"itemRules": [{"item": "minecraft:diamond_sword", "enchants": {"minecraft:sharpness": 5},
                  "settings": {"scale": 2.5, "glow": 0, "shadow": false}}]}""", 1);
        // The rule covers only a sword with exactly Sharpness V. The diamond (drop 1) and the
        // sword that also has Unbreaking III (drop 4) keep scale 1.0, and only drop 3 gets 2.5.
        assertEquals(1.0F, value(copies(lines, 1).get(0), "scale"));
        assertEquals(2.5F, value(copies(lines, 3).get(0), "scale"));
        // The rule's shadow false gives drop 3 a shadow of 0.15 rather than one grown with its 2.5
        // scale.
        assertEquals(0.15F, value(drop(lines, 1, 3), "shadow"));
        assertEquals(1.0F, value(copies(lines, 4).get(0), "scale"));
    }

    @Test
    void scaleByCountGrowsLargerStacks() throws Throwable {
        List<String> lines = frames("{\"scaleByCount\": true, \"scaleMax\": 1.5}", 1);
        assertEquals(1.0F, value(copies(lines, 1).get(0), "scale"));
        // 32 cobblestone lands halfway between 1.0 and scaleMax 1.5. RulesTest gets the same
        // halfway point from fraction(32) being 0.5 and scaleFor(32) being 1.25.
        assertEquals(1.25F, value(copies(lines, 2).get(0), "scale"));
    }

    @Test
    void glowRaisesTheLight() throws Throwable {
        // Block light here is 4 by default. Glow 15 raises it, while glow 2 leaves it at 4 and
        // shows as sky 2, so glow never lowers block light.
        assertEquals(4.0F, value(drop(frames("{}", 1), 1, 1), "block"));
        assertEquals(15.0F, value(drop(frames("{\"glow\": 15}", 1), 1, 1), "block"));
        String dim = drop(frames("{\"glow\": 2}", 1), 1, 1);
        assertEquals(4.0F, value(dim, "block"));
        assertEquals(2.0F, value(dim, "sky"));
    }

    @Test
    void copiesFollowTheStackCount() throws Throwable {
        List<String> lines = frames("{\"copiesByCount\": true}", 1);
        // One diamond stays one copy, and 32 cobblestone gives 5, matching copiesFor(32) in
        // RulesTest.
        assertEquals(1.0F, value(drop(lines, 1, 1), "copies"));
        assertEquals(5.0F, value(drop(lines, 1, 2), "copies"));
    }

    @Test
    void spinAndBobFollowTheirSettings() throws Throwable {
        List<String> vanilla = frames("{}", 2);
        // The baseline spin must differ between frames, or the still case below would prove
        // nothing.
        assertNotEquals(value(drop(vanilla, 1, 1), "spin"), value(drop(vanilla, 2, 1), "spin"));
        List<String> still = frames("{\"spinSpeed\": 0, \"bobHeight\": 0}", 2);
        for (int frame = 1; frame <= 2; frame++) {
            assertEquals(0.0F, value(drop(still, frame, 1), "spin"));
            assertEquals(0.1F, value(drop(still, frame, 1), "bob"));
        }
        // Twice as fast: the first tick reaches where the vanilla bob is at the second.
        assertEquals(value(drop(vanilla, 2, 1), "bob"), value(drop(frames("{\"bobSpeed\": 2}", 1), 1, 1), "bob"), 1e-4);
    }

    @Test
    void spreadWidensOrCollapsesThePile() throws Throwable {
        List<String> vanilla = copies(frames("{}", 1), 2);
        List<String> none = copies(frames("{\"spread\": 0}", 1), 2);
        // With spread 0, every copy line equals the first once its copy number is removed.
        for (String line : none) assertEquals(none.get(0).replaceAll("copy \\d", ""), line.replaceAll("copy \\d", ""));
        List<String> wide = copies(frames("{\"spread\": 2}", 1), 2);
        // The second copy is used because its offset is compared against the baseline, and spread
        // 2 must double it.
        assertEquals(2 * value(vanilla.get(1), "offset"), value(wide.get(1), "offset"), 1e-3);
    }
}

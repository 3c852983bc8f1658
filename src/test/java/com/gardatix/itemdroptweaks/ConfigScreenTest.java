/*
 * Scripted user sessions run through Game.run, then checks both the printed screen output and the
 * JSON config the session leaves behind. Commands such as open, hold, click x y [button], drag,
 * release, key, type, scroll, show and esc go in order, and each acts on whatever screen the
 * command before it left open. That makes every command list depend on its order. Coordinates come
 * from the layout in the class comment. Most assertions split the output at a marker printed once
 * per show, so each piece holds exactly one screen dump.
 */
package com.gardatix.itemdroptweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J9 to J12 through the start: the Mod Menu config screen, its per-item list, the item panel and the item picker.
 * Places on the 480 px wide stand-in screen: render_drops row y 92-112, scale row y 148-168 (x 90-390), the list's
 * first row y 214-234 (its slider track x 283-383), each further row 22 px lower, then "+ Add", and Save at the end
 * (y 474 + 22 per row); in the item panel: change button y 44-64, scale y 66-86, Save y 136-156.
 */
class ConfigScreenTest {
    /**
     * With no rows yet, "+ Add" sits where the first row would be (y 214-234), so this click adds
     * the first row.
     */
    private static final String ADD_FIRST = "click 100 220";
    /**
     * Save sits at y 474 + 22 per row, which is y 496-516 with one row. With any other row count
     * this click lands somewhere else.
     */
    private static final String SAVE_ONE_ROW = "click 100 502";

    /**
     * Each test gets a fresh game directory, so no config written by one test is seen by another.
     */
    @TempDir
    Path dir;

    private JsonArray rules() throws Exception {
        return Game.config(dir).getAsJsonArray("itemRules");
    }

    private static JsonObject settings(JsonArray rules, int index) {
        return rules.get(index).getAsJsonObject().getAsJsonObject("settings");
    }

    @Test
    void everyOptionIsShownTranslatedAndSaveWritesTheChanges() throws Throwable {
        // Clicking y 100 falls in the render_drops row and switches it off. Clicking x 287 on the
        // scale row sets 2.0. With zero rows, Save is at y 474-494, which y 480 hits.
        String out = Game.run(dir, "open modmenu", "show", "click 100 100", "click 287 155", "click 100 480");
        for (String name : new String[] {"Mod Enabled", "Render Drops", "Glow", "Scale", "Scale Shadow", "Per-Item Rules",
                "Spin Speed", "Bob Speed", "Bob Height", "Spread", "Copies by Count", "Max Copies", "Scale by Count",
                "Max Count Scale", "Count Ceiling"}) {
            // The leading quote anchors the match at the start of a quoted label, so each option
            // name must appear as a label.
            assertTrue(out.contains("\"" + name), name);
        }
        assertTrue(out.contains("\"1024\"") && out.contains("\"1.50\"") && out.contains("\"No\""), out);
        // A raw key with this prefix in the output would mean a label was printed untranslated.
        assertFalse(out.contains("itemdroptweaks."), out);
        JsonObject c = Game.config(dir);
        assertFalse(c.get("renderDrops").getAsBoolean());
        assertEquals(2.0F, c.get("scale").getAsFloat(), 1e-6);
    }

    @Test
    void addedRowIsSavedBesideEnchantAndUnknownRules() throws Throwable {
        Game.writeConfig(dir, """
                {"itemRules": [{"item": "minecraft:diamond_sword", "enchants": {"minecraft:sharpness": 5}},
                               {"item": "othermod:thing", "settings": {"scale": 2.0}}]}""");
        // The held diamond becomes the new row's item. The press, drag and release move that row's
        // slider, and each right-arrow press steps it once more before the show.
        String out = Game.run(dir, "hold minecraft:diamond", "open modmenu", ADD_FIRST,
                "click 300 220", "drag 363 220", "release 363 220", "key right", "key right", "show", SAVE_ONE_ROW);
        assertTrue(out.contains("\"2.1\""), out);
        JsonArray rules = rules();
        // The two rules written beforehand, one with enchants and one for an item from another
        // mod, must survive the save in their places, with the new row appended after them.
        assertEquals(3, rules.size());
        assertEquals(5, rules.get(0).getAsJsonObject().getAsJsonObject("enchants").get("minecraft:sharpness").getAsInt());
        assertEquals("othermod:thing", rules.get(1).getAsJsonObject().get("item").getAsString());
        assertEquals("minecraft:diamond", rules.get(2).getAsJsonObject().get("item").getAsString());
        assertEquals(2.1F, settings(rules, 2).get("scale").getAsFloat(), 1e-5);
    }

    @Test
    void rowSliderSnapsToItsStepAndStopsAtItsEnds() throws Throwable {
        // Only the first slider change is followed by a Save, so the config must keep its 0.45.
        // The later drags past both ends, and the arrow keys pushing further, only show on screen.
        String out = Game.run(dir, "hold minecraft:diamond", "open modmenu", ADD_FIRST, "click 300 220", "release 300 220",
                SAVE_ONE_ROW, "click 300 220", "drag 500 220", "release 500 220", "key right", "show",
                "click 300 220", "drag 0 220", "release 0 220", "key left", "show");
        assertEquals(0.45F, settings(rules(), 0).get("scale").getAsFloat(), 1e-6);
        // The title line plus the first text line starts every dump of this screen, so the last
        // two pieces are the last two shows.
        String[] shows = out.split("screen: Item Drop Tweaks\ntext 192,10");
        assertTrue(shows[shows.length - 2].contains("\"2.5\""), out);
        assertTrue(shows[shows.length - 1].contains("\"0.0\""), out);
    }

    @Test
    void rightClickTakesTheHeldItemUnlessEmptyOrTakenAndSharedNamesClash() throws Throwable {
        // After the first row (diamond), a click at y 242 hits "+ Add" under that one row and adds
        // a stone row. Right-clicking row one then tries, in turn, an empty hand, stone (already
        // taken by row two) and apple (free). The click at y 264 is the "+ Add" under two rows, so
        // a third row is added while apple is held.
        String out = Game.run(dir, "hold minecraft:diamond", "open modmenu", ADD_FIRST, "hold minecraft:stone", "click 100 242",
                "hold", "click 100 220 1", "hold minecraft:stone", "click 100 220 1", "hold minecraft:apple", "click 100 220 1",
                "click 100 264", "show", "click 400 264", "show");
        String[] clicks = out.split("click: ");
        // Piece 0 is the text before the first click, and pieces 1 and 2 are the two adding
        // clicks. That puts the three right-clicks in pieces 3 to 5.
        assertTrue(clicks[3].startsWith("ignored") && clicks[4].startsWith("ignored") && clicks[5].startsWith("handled"), out);
        String[] shows = out.split("text 192,10");
        // Red marks only the item that two rows share. Apple now sits on rows one and three, and
        // stone is on one row only.
        assertTrue(shows[1].contains("#ffff5555 \"Apple\"") && !shows[1].contains("#ffff5555 \"Stone\""), shows[1]);
        // The click at x 400 on the third row, right of its slider track, leaves no shared item,
        // so nothing is red.
        assertFalse(shows[2].contains("#ffff5555"), shows[2]);
    }

    @Test
    void panelSaveChangesTheRowAndLeavingWithoutSavingDoesNot() throws Throwable {
        // Clicking a row opens its item panel. The first visit sets the scale at x 270 and presses
        // the panel's Save. The second visit sets the scale at x 150 and leaves with esc, which
        // must drop that change. The list's Save then writes 1.5.
        String out = Game.run(dir, "hold minecraft:diamond", "open modmenu", ADD_FIRST, "click 100 220", "show",
                "click 270 75", "click 100 145", "esc", "click 100 220", "click 150 75", "esc", SAVE_ONE_ROW);
        assertTrue(out.contains("screen: Per-Item Rules") && out.contains("\"Change Item\""), out);
        assertEquals(1.5F, settings(rules(), 0).get("scale").getAsFloat(), 1e-6);
    }

    @Test
    void pickerSearchesByNameOrIdRefusesUsedItemsAndHandsThePickToTheRow() throws Throwable {
        // The change button opens the picker. Scrolling down and back up leaves the list where it
        // was before the first show. The six backspaces remove exactly the six typed characters
        // "sto" and "ne_", so the later clicks act on the unfiltered list.
        String out = Game.run(dir, "hold minecraft:diamond", "open modmenu", ADD_FIRST, "click 100 220", "click 100 50",
                "type sto", "scroll -1", "scroll 1", "show", "type ne_", "show", "key backspace", "key backspace",
                "key backspace", "key backspace", "key backspace", "key backspace", "click 130 225", "click 196 57", "esc",
                SAVE_ONE_ROW);
        // This text line heads each dump of the picker, so pieces 1 and 2 are its two shows.
        String[] shows = out.split("text 204,12");
        assertTrue(shows[1].contains("item 124,57 minecraft:cobblestone") && shows[1].contains("\"3 / 14\""), shows[1]);
        assertTrue(shows[2].contains("item 124,57 minecraft:stone_sword") && shows[2].contains("\"1 / 14\""), shows[2]);
        // A click that is handled yet leaves the picker open is how a refused item answers.
        assertTrue(out.contains("click: handled\nscreen: Pick an Item"), out);
        // The pick reaches the row without the panel's Save being pressed (the panel is left with
        // esc), and the list's Save writes it.
        assertEquals("minecraft:stone", rules().get(0).getAsJsonObject().get("item").getAsString());
    }
}

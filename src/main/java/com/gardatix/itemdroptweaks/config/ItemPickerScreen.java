/*
 * Shows a searchable grid of every registered item except class_1802.field_8162, hands the clicked
 * item to onPick and returns to the parent screen. Setup fills all once and wires the search box
 * so each edit resets scroll and runs filter, which rebuilds shown. The draw and click methods
 * walk the same visible window of shown with identical geometry, so the two must change together.
 * Items that blocked accepts are dimmed and cannot be picked, and a row below the grid offers the
 * main-hand item when there is one.
 */
package com.gardatix.itemdroptweaks.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Item-icon picker. A single filtered list: type a name or id in the search box to
 * narrow it down. The item currently held in the main hand is offered on a row below
 * the scroll-only grid. Grayed-out / ungrabbable entries are blocked items.
 */
public final class ItemPickerScreen extends class_437 {
    /**
     * The grid is COLUMNS × ROWS cells of CELL pixels: 104 slots, 234 px wide and 144 px tall,
     * starting at y = TOP.
     */
    private static final int CELL = 18;
    private static final int COLUMNS = 13;
    private static final int ROWS = 8;
    private static final int TOP = 56;

    private final class_437 parent;
    private final Consumer<class_1792> onPick;
    private final Predicate<class_1792> blocked;

    /**
     * all holds every pickable item in registry order; shown is the subset matching the current
     * search, in the same order.
     */
    private final List<class_1792> all = new ArrayList<>();
    private final List<class_1792> shown = new ArrayList<>();

    private class_342 search;
    /**
     * Counts grid rows, not pixels; the wheel handler clamps it to 0..maxScroll.
     */
    private int scroll;

    public ItemPickerScreen(class_437 parent, Consumer<class_1792> onPick, Predicate<class_1792> blocked) {
        super(class_2561.method_43471("itemdroptweaks.picker.title"));
        this.parent = parent;
        this.onPick = onPick;
        this.blocked = blocked;
    }

    @Override
    protected void method_25426() {
        // all is filled only while empty, so running this setup again keeps it, while the search
        // box is rebuilt and refiltered with its current text.
        if (all.isEmpty()) {
            for (class_1792 item : class_7923.field_41178) {
                if (item != class_1802.field_8162) all.add(item);
            }
        }

        int gridW = COLUMNS * CELL;
        // Centres the grid: a 320 px wide screen gives left = (320 - 234) / 2 = 43.
        int left = (field_22789 - gridW) / 2;

        search = new class_342(field_22793, left, 30, gridW, 18, class_2561.method_43471("itemdroptweaks.picker.search"));
        search.method_1880(48);
        search.method_47404(class_2561.method_43471("itemdroptweaks.picker.search"));
        // Resetting scroll before refiltering keeps a shorter result list from being viewed past
        // its last row.
        search.method_1863(q -> { scroll = 0; filter(q); });
        method_37063(search);
        method_48265(search);
        filter(search.method_1882());
    }

    /** Substring match on the display name and the registry id string. */
    private void filter(String query) {
        shown.clear();
        // A null or blank query keeps every item. Otherwise an item stays when its lowercased
        // display name or its registry id string contains the query; the id is not lowercased.
        // Example: "DIA " becomes "dia", matching minecraft:diamond.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (class_1792 item : all) {
            if (!q.isEmpty()
                && !item.method_63680().getString().toLowerCase(Locale.ROOT).contains(q)
                && !class_7923.field_41178.method_10221(item).toString().contains(q)) continue;
            shown.add(item);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int gridW = COLUMNS * CELL;
        int left = (field_22789 - gridW) / 2;
        context.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);

        class_1792 held = heldItem();
        // Index of the first visible item; scroll 2 starts at shown index 26.
        int first = scroll * COLUMNS;

        // Inventory-style grid — scroll-only.
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int index = first + i;
            if (index >= shown.size()) break;
            // Slot i maps to column i % 13 and row i / 13; i = 14 lands at x = left + 18, y = 74.
            int x = left + (i % COLUMNS) * CELL;
            int y = TOP + (i / COLUMNS) * CELL;
            class_1792 item = shown.get(index);
            boolean used = blocked.test(item);
            boolean hover = !used && mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
            if (hover) context.method_25294(x, y, x + CELL, y + CELL, 0x80FFFFFF);
            context.method_51427(item.method_7854(), x + 1, y + 1);
            // Drawn after the icon so the dark overlay covers it; blocked items also never get the
            // hover highlight.
            if (used) context.method_25294(x, y, x + CELL, y + CELL, 0xB0101010);
        }

        context.method_27534(field_22793,
            class_2561.method_43470(shown.size() + " / " + all.size()), field_22789 / 2, TOP + ROWS * CELL + 6, 0xFFA0A0A0);

        // "Held in main hand" quick-pick — one button below the grid.
        if (held != null) {
            int qx = left;
            // The main-hand row sits 20 px under the grid at y = 220 across the full grid width;
            // its fill is faintest when blocked and brightest on hover.
            int qy = TOP + ROWS * CELL + 20;
            boolean usedHand = blocked.test(held);
            boolean hover = !usedHand && mouseX >= qx && mouseX < qx + gridW && mouseY >= qy && mouseY < qy + CELL;
            context.method_25294(qx, qy, qx + gridW, qy + CELL, usedHand ? 0x20FFFFFF : hover ? 0x60FFFFFF : 0x30FFFFFF);
            context.method_51427(held.method_7854(), qx + 1, qy + 1);
            context.method_51439(field_22793,
                class_2561.method_43469("itemdroptweaks.picker.in_hand", held.method_63680()),
                qx + CELL + 4, qy + (CELL - field_22793.field_2000) / 2 + 1,
                usedHand ? 0xFF808080 : 0xFFFFFFFF, true);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        int gridW = COLUMNS * CELL;
        int left = (field_22789 - gridW) / 2;

        class_1792 held = heldItem();
        // The main-hand row is tested before the grid. A hit on a blocked entry still returns
        // true, consuming the click without picking.
        if (held != null) {
            int qx = left;
            int qy = TOP + ROWS * CELL + 20;
            if (mouseX >= qx && mouseX < qx + gridW && mouseY >= qy && mouseY < qy + CELL) {
                if (!blocked.test(held)) pick(held);
                return true;
            }
        }

        int first = scroll * COLUMNS;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int index = first + i;
            if (index >= shown.size()) break;
            int x = left + (i % COLUMNS) * CELL;
            int y = TOP + (i / COLUMNS) * CELL;
            if (mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL) {
                class_1792 item = shown.get(index);
                if (!blocked.test(item)) pick(item);
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Rows needed, rounded up: 30 items give 3 rows and maxScroll 0; 200 items give 16 rows
        // and maxScroll 8. Each wheel event moves one row whatever its size, with positive values
        // moving toward the top.
        int rows = (shown.size() + COLUMNS - 1) / COLUMNS;
        int maxScroll = Math.max(0, rows - ROWS);
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(vertical)));
        return true;
    }

    /**
     * The callback runs before the screen closes.
     */
    private void pick(class_1792 item) { onPick.accept(item); method_25419(); }

    @Override
    public void method_25419() {
        // Uses the global client from method_1551 when this screen holds none, then returns to
        // parent.
        class_310 client = this.field_22787 != null ? this.field_22787 : class_310.method_1551();
        client.method_1507(parent);
    }

    /** The item in the player's main hand, or null when empty. */
    private static class_1792 heldItem() {
        class_310 client = class_310.method_1551();
        // With no player there is no held item, so the main-hand row is neither drawn nor
        // clickable.
        if (client.field_1724 == null) return null;
        class_1799 stack = client.field_1724.method_6047();
        return stack.method_7960() ? null : stack.method_7909();
    }
}

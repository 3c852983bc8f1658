package com.gardatix.itemdroptweaks.config;

import com.gardatix.itemdroptweaks.ItemDropTweaks;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.ListOptionEntry;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_11876;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/** One row of the list: item drawn on the left of the pill (where vanilla puts the option name),
    its number on the right, a slider on the hover/focus portion of the value side, and a click on
    the left opening the per-item settings panel (item change, scale, glow, shadow). */
public final class ItemScaleController implements Controller<ItemScale> {

    private final ListOptionEntry<ItemScale> entry;

    public ItemScaleController(ListOptionEntry<ItemScale> entry) {
        this.entry = entry;
    }

    @Override public Option<ItemScale> option() { return entry; }

    @Override public class_2561 formatValue() { return class_2561.method_43470(text(current())); }

    @Override public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dim) { return new Widget(this, dim); }

    /** The pending value, or the fallback when it is unset or has no item. */
    private ItemScale current() {
        ItemScale v = entry.pendingValue();
        // Because of this fallback, callers use the item without a null check.
        return v == null || v.item() == null ? fallback() : v;
    }

    /** How many rows of the list currently hold the given item. */
    @SuppressWarnings("unchecked")
    private int countOf(class_1792 item) {
        int n = 0;
        for (Option<?> o : entry.parentGroup().options()) {
            // Assumes every option in the parent group is an ItemScale list entry, or the cast
            // fails. Unset rows are skipped, not counted as their fallback item.
            ItemScale s = ((ListOptionEntry<ItemScale>) o).pendingValue();
            if (s != null && s.item() == item) n++;
        }
        return n;
    }

    /**
     * This row counts too, so the item it already holds reads as taken.
     */
    boolean taken(class_1792 item) { return countOf(item) > 0; }

    /**
     * More than one, because this row counts itself once when its pending value holds the item.
     */
    private boolean clashes() { return countOf(current().item()) > 1; }

    /**
     * One decimal in the default locale, so 0.05 steps are rounded in the label.
     */
    private static String text(ItemScale v) {
        // Non-breaking group separators become plain spaces.
        return String.format("%,.1f", v.scale()).replaceAll("[\u00a0\u202f]", " ");
    }

    /** Default row value: the held item (or a fixed item when the hand is empty) with the global
        scale, glow and shadow settings. */
    public static ItemScale fallback() {
        // Same ranges as the row slider and the settings panel: scale 0 to 2.5, glow 0 to 15.
        return new ItemScale(
                heldItem(),
                ItemDropTweaks.clamp(ItemDropTweaks.scale, ItemDropTweaks.ITEM_MIN, ItemDropTweaks.ITEM_MAX),
                ItemDropTweaks.clampInt(ItemDropTweaks.glow, 0, 15),
                ItemDropTweaks.scaleShadow);
    }

    private static class_1792 heldItem() {
        class_310 client = class_310.method_1551();
        // Outside a world there is no player and so no hand to read.
        if (client.field_1724 == null) return class_1802.field_20391;
        class_1799 held = client.field_1724.method_6047();
        return held.method_7960() ? class_1802.field_20391 : held.method_7909();
    }

    private static final class Widget extends AbstractWidget {
        /** Item icon size. */
        private static final int ICON = 16;
        private static final int PAD = 5;
        private static final int GAP = 5;
        private static final int THUMB_W = 4;
        private static final int THUMB_H = 10;

        private static final float MIN = ItemDropTweaks.ITEM_MIN, MAX = ItemDropTweaks.ITEM_MAX, STEP = 0.05f;

        /** Slider colours; the clash colour marks a name used by more than one row. */
        private static final int COL_LIGHT = 0xFFFFFFFF;
        private static final int COL_SHADOW = 0xFF404040;
        private static final int COL_CLASH = 0xFFFF5555;

        private final ItemScaleController control;
        private boolean dragging, focused, hovered;

        Widget(ItemScaleController control, Dimension<Integer> dim) {
            super(dim);
            this.control = control;
        }


        @Override
        public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
            Dimension<Integer> d = getDimension();
            // Recomputed every frame, and click handling reads this stored value.
            hovered = this.method_25405(mouseX, mouseY);
            boolean sliderShown = this.hovered || this.focused;
            drawButtonRect(g, d.x(), d.y(), d.xLimit(), d.yLimit(), sliderShown, true);

            ItemScale v = this.control.current();
            int centreY = d.y() + d.height() / 2;
            int textY = centreY - textRenderer.field_2000 / 2;

            // The item where the option name usually goes.
            int iconX = d.x() + PAD;
            g.method_51427(v.item().method_7854(), iconX, centreY - ICON / 2);

            // Number on the right (left of the slider when it shows), then the name between the item and it.
            String s = text(v);
            int numberX = d.xLimit() - PAD - textRenderer.method_1727(s);
            // Moves the number clear of the slider. On a 300 px row the track is 100 px, so it
            // shifts 100 + 5 + 1 + 2 = 108 px left.
            if (sliderShown) numberX -= trackWidth() + GAP + 1 + THUMB_W / 2;
            g.method_51433(textRenderer, s, numberX, textY, 0xFFFFFFFF, true);

            int nameX = iconX + ICON + PAD;
            // Narrow rows can leave no room, and the name is then left out.
            int room = numberX - PAD - nameX;
            if (room > 0) {
                String name = fit(v.item().method_63680().getString(), room);
                g.method_51433(textRenderer, name, nameX, textY,
                        this.control.clashes() ? COL_CLASH : 0xFFFFFFFF, true);
            }

            if (sliderShown) drawSlider(g, centreY, v.scale());

            // Cursor: one shape while dragging or over the slider, another while merely hovered.
            if (this.dragging || (sliderShown && overSlider(mouseX, mouseY))) {
                g.method_74037(class_11876.field_62457);
            } else if (this.hovered) {
                g.method_74037(class_11876.field_62455);
            }
        }

        private void drawSlider(class_332 g, int centreY, float value) {
            int x = trackX(), w = trackWidth();
            int top = centreY - THUMB_H / 2, bot = top + THUMB_H;

            // The bar: light line with a 1px dark shadow.
            g.method_25294(x, centreY - 1, x + w, centreY, COL_LIGHT);
            g.method_25294(x + 1, centreY, x + w + 1, centreY + 1, COL_SHADOW);

            // Thumb centre: at 1.25 on a 100 px track, progress 0.5 puts it 50 px in.
            int thumb = x + (int) (progress(value) * w);
            // The shadow sits 1 px right and down. The thumb spans THUMB_W px around its centre.
            g.method_25294(thumb - THUMB_W / 2 + 1, top + 1, thumb + THUMB_W / 2 + 1, bot + 1, COL_SHADOW);
            g.method_25294(thumb - THUMB_W / 2, top, thumb + THUMB_W / 2, bot, COL_LIGHT);
        }

        /** Cuts text to maxWidth with a "..." suffix. */
        private String fit(String text, int maxWidth) {
            if (textRenderer.method_1727(text) <= maxWidth) return text;
            int budget = maxWidth - textRenderer.method_1727("...");
            // Not even the suffix fits, so an empty string is drawn.
            if (budget <= 0) return "";
            // Drops one char at a time from the end until the rest fits the budget.
            int end = text.length();
            while (end > 0 && textRenderer.method_1727(text.substring(0, end)) > budget) end--;
            return text.substring(0, end) + "...";
        }

        private int trackWidth() { return getDimension().width() / 3; }

        /**
         * Ends PAD plus half a thumb before the right edge, so the thumb at MAX stays inside the
         * row.
         */
        private int trackX() { return getDimension().xLimit() - PAD - THUMB_W / 2 - trackWidth(); }

        private static float progress(float value) {
            float span = MAX - MIN;
            return span <= 0 ? 0 : clamp((value - MIN) / span);
        }

        /**
         * NaN maps to 0 so the thumb is never placed from an undefined value.
         */
        private static float clamp(float v) { return Float.isNaN(v) ? 0 : v < 0 ? 0 : v > 1 ? 1 : v; }

        /** The strip left of the slider - the item and number side that opens the panel. */
        private boolean overLeft(double mouseX, double mouseY) {
            Dimension<Integer> d = getDimension();
            // Stops GAP + 1 px short of the track, whether or not the slider is showing.
            return mouseX >= d.x() && mouseX < trackX() - GAP - 1 && mouseY >= d.y() && mouseY < d.yLimit();
        }

        private boolean overSlider(double mouseX, double mouseY) {
            Dimension<Integer> d = getDimension();
            int x = trackX() - THUMB_W / 2;
            // Widened by half a thumb on each side so the thumb can be grabbed at either end.
            return mouseX >= x && mouseX <= x + trackWidth() + THUMB_W && mouseY >= d.y()
                    && mouseY < d.yLimit();
        }

        @Override
        public boolean onMouseClicked(double mouseX, double mouseY, int button) {
            if (!this.method_25405(mouseX, mouseY)) return false;

            // Right-click on the left side assigns the held item to this row.
            if (button == 1 && overLeft(mouseX, mouseY)) return takeHeldItem();
            if (button != 0) return false;

            // The slider only takes clicks while it is visible, that is, while hovered or focused.
            if ((this.hovered || this.focused) && overSlider(mouseX, mouseY)) {
                this.dragging = true;
                // A press jumps straight to the mouse position before any drag.
                setFromMouse(mouseX);
                this.playDownSound();
                return true;
            }
            if (overLeft(mouseX, mouseY)) {
                openSettings();
                return true;
            }
            return false;
        }

        private void openSettings() {
            class_310 client = class_310.method_1551();
            // The screen to return to when the panel closes.
            class_437 back = client.field_1755;
            this.playDownSound();
            // Both callbacks read current() when they run, not when the panel opened. Saving
            // therefore keeps an item picked in the meantime, and picking keeps the row's scale,
            // glow and shadow.
            client.method_1507(ItemSettingsScreen.create(back, this.control.current(),
                    (scale, glow, shadow) -> this.control.option().requestSet(
                            new ItemScale(this.control.current().item(), scale, glow, shadow)),
                    item -> this.control.option().requestSet(this.control.current().withItem(item)),
                    this.control::taken));
        }

        @Override
        public boolean onMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            // Drags only move the value after a press that started on the slider.
            if (!this.dragging || button != 0) return false;
            setFromMouse(mouseX);
            return true;
        }

        @Override
        public boolean onMouseReleased(double mouseX, double mouseY, int button) {
            // Releases are consumed only when they end a drag.
            if (!this.dragging) return false;
            this.dragging = false;
            return true;
        }

        @Override
        public boolean onKeyPressed(int keyCode, int scanCode, int modifiers) {
            if (!this.focused) return false;
            if (keyCode == GLFW.GLFW_KEY_LEFT) { nudge(-STEP); return true; }
            if (keyCode == GLFW.GLFW_KEY_RIGHT) { nudge(STEP); return true; }
            return false;
        }

        private void nudge(float by) { set(this.control.current().scale() + by); }

        private void setFromMouse(double mouseX) {
            int w = trackWidth();
            // Maps the track-relative mouse onto MIN..MAX, so 50 px into a 100 px track gives
            // 1.25. Positions outside the track go past the range and are clamped in set.
            double raw = w <= 0 ? 0 : (mouseX - trackX()) / w * (MAX - MIN);
            set(MIN + (float) raw);
        }

        private void set(float raw) {
            // Snaps to the 0.05 grid: 1.27 / 0.05 = 25.4, which rounds to 25, giving 1.25.
            float snapped = Math.round(raw / STEP) * STEP;
            // Clamped after snapping, so out-of-track drags and nudges stop at the ends.
            float value = ItemDropTweaks.clamp(snapped, MIN, MAX);
            this.control.option().requestSet(this.control.current().withScale(value));
        }

        /** Assigns the held stack to this row. Refused without a player, on an empty hand, and for
            items a row of the list already holds. */
        private boolean takeHeldItem() {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null) return false;
            class_1799 held = client.field_1724.method_6047();
            // taken counts this row too, so re-assigning the item it already holds is refused.
            if (held.method_7960() || this.control.taken(held.method_7909())) return false;
            this.control.option().requestSet(this.control.current().withItem(held.method_7909()));
            this.playDownSound();
            return true;
        }

        @Override public boolean method_25370() { return this.focused; }
        @Override public void method_25365(boolean focused) { this.focused = focused; }
        @Override public void unfocus() { this.focused = false; }
    }
}

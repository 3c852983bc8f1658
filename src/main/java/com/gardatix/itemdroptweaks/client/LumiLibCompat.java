package com.gardatix.itemdroptweaks.client;

import com.gardatix.itemdroptweaks.ItemDropTweaks;
import com.gardatix.itemdroptweaks.ItemDropTweaks.ItemRule;
import com.gardatix.itemdroptweaks.ItemDropTweaks.ItemSettings;
import com.gardatix.itemdroptweaks.config.ItemDropTweaksScreen;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.api.SettingsPage;
import com.gardatix.lumilib.api.SettingsPage.ListRow.Entry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Optional LumiLib status-tab entry. Touches LumiLib classes, so always gate the call
 * site on {@code isModLoaded("lumilib")}.
 */
public final class LumiLibCompat {
    private LumiLibCompat() {}

    public static void register() {
        // Without a mod container, the version and summary stay empty and the name falls back to a
        // fixed title.
        var container = FabricLoader.getInstance().getModContainer(ItemDropTweaks.MOD_ID)
                .orElse(null);
        String version = container == null ? "" : container.getMetadata().getVersion().getFriendlyString();
        String name = container == null ? "Item Drop Tweaks" : container.getMetadata().getName();
        String summary = container == null ? "" : container.getMetadata().getDescription();

        LumiLibApi.register(new LumiMod(
                ItemDropTweaks.MOD_ID,
                class_2561.method_43470(name),
                version,
                class_2561.method_43470(summary),
                null,
                ItemDropTweaksScreen::create,
                LumiLibCompat::settings
        ));
        // LumiLib 1.3.0+: let the server forbid this mod.
        try {
            // Recomputed on every rule change, so the veto follows the server both ways. If
            // registration fails, serverDisabled simply stays false.
            LumiLibApi.onServerRulesChanged(() ->
                    ItemDropTweaks.serverDisabled = LumiLibApi.isDisabledByServer(ItemDropTweaks.MOD_ID));
        } catch (Throwable t) {
            // An older LumiLib lacks these methods, which surfaces as a Throwable here. Only
            // server control is lost.
            ItemDropTweaks.LOGGER.warn("[Item Drop Tweaks] LumiLib is too old for server control (needs 1.3.0+).");
        }
    }

    // ---- per-item list: one sub-page per item rule ---------------------------

    /** The list rows, one per rule: item icon (enchanted if the rule has enchants) - tap drills into its page. */
    private static List<Entry> itemEntries() {
        List<Entry> out = new ArrayList<>();
        for (int i = 0; i < ItemDropTweaks.itemRules.size(); i++) {
            ItemRule r = ItemDropTweaks.itemRules.get(i);
            if (r.settings == null) continue;
            class_1792 item = resolve(r.item);
            // Null when the item is not registered; label then shows the raw id.
            class_1799 icon = buildStack(item, r);
            // Greyed if an EARLIER rule has the same item + enchants (it steals
            // every drop this one could catch).
            boolean shadowed = false;
            // Same first-wins rule as the render lookup: only the earliest of identical rules ever
            // applies.
            for (int j = 0; j < i; j++) {
                if (ItemDropTweaks.itemRules.get(j).sameAs(r)) {
                    shadowed = true;
                    break;
                }
            }
            // The page is built on tap and captures the rule object itself, so it keeps editing
            // the same rule even if others are added or removed.
            out.add(Entry.of(icon, label(item, r), enchantLine(r), () -> rulePage(r), shadowed));
        }
        return out;
    }

    /** Item name, or the raw id when the item is unknown. */
    private static class_2561 label(class_1792 item, ItemRule r) {
        return class_2561.method_43470(item == null ? r.item : item.method_63680().getString());
    }

    /** "Sharpness V, Unbreaking III", or null for the enchant-less plain-item rule. */
    @Nullable
    private static class_2561 enchantLine(ItemRule r) {
        if (r.enchants.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (var e : r.enchants.entrySet()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(enchantName(e.getKey())).append(' ').append(roman(e.getValue()));
        }
        return class_2561.method_43470(sb.toString());
    }

    /** The ROW icon: the item, carrying the rule's enchants when a world is loaded. */
    private static class_1799 buildStack(class_1792 item, ItemRule r) {
        if (item == null) return null;
        class_1799 stack = item.method_7854();
        if (r.enchants.isEmpty()) return stack;
        class_310 client = class_310.method_1551();
        // The enchantment registry comes from the loaded world. Without a world the icon is the
        // plain item. Unknown enchant ids are skipped.
        if (client.field_1687 == null) return stack;
        client.field_1687.method_30349().method_46759(class_7924.field_41265).ifPresent(reg -> {
            for (var e : r.enchants.entrySet()) {
                class_2960 id = class_2960.method_12829(e.getKey());
                if (id == null) continue;
                reg.method_10223(id).ifPresent(entry -> stack.method_7978(entry, e.getValue()));
            }
        });
        return stack;
    }

    /** Registry name minecraft:sharpness -> localized name. */
    private static String enchantName(String key) {
        class_2960 id = class_2960.method_12829(key);
        // An unparsable key is shown as written.
        return id == null ? key : LumiLibApi.enchantName(id);
    }

    private static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            // Levels outside 1..10 are shown as digits, e.g. 12 gives "12".
            default -> String.valueOf(n);
        };
    }

    /** A rule's own page: its scale/glow/shadow controls (global values as defaults),
     *  its enchant list (list row -> LumiLib's enchant pickers) and a save button. */
    private static SettingsPage rulePage(ItemRule r) {
        // Controls write into this rule's settings object in place. The defaults shown are the
        // global values at the time the page is built.
        ItemSettings v = r.settings;
        return SettingsPage.builder(ItemDropTweaks.MOD_ID)
                .section("rule")
                .slider("item_scale", ItemDropTweaks.ITEM_MIN, ItemDropTweaks.ITEM_MAX, 0.05F,
                        () -> v.scale, x -> { v.scale = x; apply(); }, ItemDropTweaks.scale)
                .intSlider("item_glow", 0, 15, 1, () -> v.glow, x -> { v.glow = x; apply(); }, ItemDropTweaks.glow)
                .toggle("item_shadow", () -> v.shadow, x -> { v.shadow = x; apply(); }, ItemDropTweaks.scaleShadow)
                .section("rule_enchants")
                .list("enchant_list",
                        () -> enchantEntries(r),
                        () -> openEnchantPicker(r),
                        i -> removeEnchant(r, i),
                        0)
                .save(ItemDropTweaks::save)
                .build();
    }

    /** The rule's enchants as one-line action rows: click an enchant -> LumiLib's
     *  level picker at its current level. Rank roman (book icon). */
    private static List<Entry> enchantEntries(ItemRule r) {
        List<Entry> out = new ArrayList<>();
        for (var e : r.enchants.entrySet()) {
            String key = e.getKey();
            int level = e.getValue();
            // The level captured here is the picker's starting level for that row.
            out.add(Entry.action(BOOK,
                    class_2561.method_43470(enchantName(key) + " " + roman(level)),
                    () -> editEnchant(r, key, level)));
        }
        return out;
    }

    private static final class_1799 BOOK =
            class_1802.field_8598.method_7854();

    /** Re-pick a rule enchant's level through LumiLib's shared picker. */
    private static void editEnchant(ItemRule r, String key, int current) {
        class_2960 id = class_2960.method_12829(key);
        if (id == null) return;
        LumiLibApi.openEnchantLevel(class_310.method_1551().field_1755, id, current,
                (picked, level) -> { r.enchants.put(picked.toString(), level); apply(); });
    }

    private static void removeEnchant(ItemRule r, int index) {
        // The index refers to the LinkedHashMap key order, which is the same order enchantEntries
        // lists the rows in.
        List<String> keys = new ArrayList<>(r.enchants.keySet());
        // Out-of-range indices are ignored.
        if (index < 0 || index >= keys.size()) return;
        r.enchants.remove(keys.get(index));
        apply();
    }

    private static class_1792 resolve(String key) {
        class_2960 id = class_2960.method_12829(key);
        return (id != null && class_7923.field_41178.method_10250(id))
                ? class_7923.field_41178.method_63535(id) : null;
    }

    /** Item picked -> a new (initially unenchanted) rule seeded from the current
     *  global defaults; the row appears and its page offers the enchants. */
    private static void openPicker() {
        LumiLibApi.openItemPicker(class_310.method_1551().field_1755,
                item -> {
                    // Duplicates of an existing item are allowed. They are listed greyed because
                    // an earlier identical rule takes precedence.
                    ItemDropTweaks.itemRules.add(new ItemRule(
                            class_7923.field_41178.method_10221(item).toString(),
                            new ItemSettings(ItemDropTweaks.scale, ItemDropTweaks.glow, ItemDropTweaks.scaleShadow)));
                    apply();
                },
                null);
    }

    /** Enchant picked (with level) -> added to the current rule (replaces the level if present). */
    private static void openEnchantPicker(ItemRule r) {
        LumiLibApi.openEnchantPicker(class_310.method_1551().field_1755,
                (id, level) -> { r.enchants.put(id.toString(), level); apply(); },
                id -> r.enchants.containsKey(id.toString()));
    }

    private static void removeItem(int index) {
        // The index is a row of itemEntries, which skips rules without settings: each one up to
        // that row moves the index one further along the rule list.
        for (int i = 0; i <= index && i < ItemDropTweaks.itemRules.size(); i++) {
            if (ItemDropTweaks.itemRules.get(i).settings == null) index++;
        }
        // Out-of-range indices are ignored.
        if (index < 0 || index >= ItemDropTweaks.itemRules.size()) return;
        ItemDropTweaks.itemRules.remove(index);
        apply();
    }

    /** Rebuild the lookup and persist. */
    private static void apply() {
        // Every rule edit both refreshes the render lookup and writes the file at once.
        ItemDropTweaks.rebuildItemIndex();
        ItemDropTweaks.save();
    }

    private static SettingsPage settings() {
        // These setters write the global fields directly. Values are clamped only by sanitize()
        // when saved, and the slider ranges match those clamps.
        return SettingsPage.builder(ItemDropTweaks.MOD_ID)
                .section("general")
                .toggle("mod_enabled", () -> ItemDropTweaks.enabled, v -> ItemDropTweaks.enabled = v, true)
                .toggle("render_drops", () -> ItemDropTweaks.renderDrops, v -> ItemDropTweaks.renderDrops = v, true)
                .intSlider("glow", 0, 15, 1, () -> ItemDropTweaks.glow, v -> ItemDropTweaks.glow = v, 0)
                .section("scale")
                .slider("scale", 0.1F, 3.0F, 0.05F, () -> ItemDropTweaks.scale, v -> ItemDropTweaks.scale = v, 1.0F)
                .toggle("scale_shadow", () -> ItemDropTweaks.scaleShadow, v -> ItemDropTweaks.scaleShadow = v, true)
                .section("animation")
                .slider("spin_speed", 0.0F, 5.0F, 0.05F, () -> ItemDropTweaks.spinSpeed, v -> ItemDropTweaks.spinSpeed = v, 1.0F)
                .slider("bob_speed", 0.0F, 5.0F, 0.05F, () -> ItemDropTweaks.bobSpeed, v -> ItemDropTweaks.bobSpeed = v, 1.0F)
                .slider("bob_height", 0.0F, 3.0F, 0.05F, () -> ItemDropTweaks.bobHeight, v -> ItemDropTweaks.bobHeight = v, 1.0F)
                .section("pile")
                .slider("spread", 0.0F, 3.0F, 0.05F, () -> ItemDropTweaks.spread, v -> ItemDropTweaks.spread = v, 1.0F)
                // Per-item overrides.
                .section("per_item")
                .list("item_list",
                        LumiLibCompat::itemEntries,
                        LumiLibCompat::openPicker,
                        LumiLibCompat::removeItem,
                        0)
                .section("stack_size")
                .toggle("copies_by_count", () -> ItemDropTweaks.copiesByCount,
                        v -> ItemDropTweaks.copiesByCount = v, false)
                .intSlider("max_copies", 1, 16, 1, () -> ItemDropTweaks.maxCopies, v -> ItemDropTweaks.maxCopies = v, 8)
                .toggle("scale_by_count", () -> ItemDropTweaks.scaleByCount,
                        v -> ItemDropTweaks.scaleByCount = v, false)
                .slider("scale_max", 1.0F, 3.0F, 0.1F, () -> ItemDropTweaks.scaleMax, v -> ItemDropTweaks.scaleMax = v, 1.5F)
                .intSlider("count_max", 64, 100000, 64, () -> ItemDropTweaks.countMax, v -> ItemDropTweaks.countMax = v, 1024)
                .save(ItemDropTweaks::save)
                .build();
    }
}

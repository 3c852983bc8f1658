// Stand-in for lumilib's API: registered mods on a hub screen, item, enchantment and level pickers, enchantment names
// and the server's rules (which mods it forbids), with listeners.
package com.gardatix.lumilib.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class LumiLibApi {
    private static final List<LumiMod> MODS = new ArrayList<>();
    private static final List<Runnable> RULE_LISTENERS = new ArrayList<>();
    private static Set<String> forbidden = Set.of();

    private LumiLibApi() {}

    public static void register(LumiMod mod) {
        MODS.add(mod);
    }

    public static void onServerRulesChanged(Runnable listener) {
        RULE_LISTENERS.add(listener);
    }

    public static boolean isDisabledByServer(String modId) {
        return forbidden.contains(modId);
    }

    /** The game's server sent its rules: these mods are forbidden, all others allowed. */
    public static void receiveServerRules(Collection<String> forbiddenMods) {
        forbidden = Set.copyOf(forbiddenMods);
        RULE_LISTENERS.forEach(Runnable::run);
    }

    private static Optional<class_2378<class_1887>> enchantments() {
        class_310 client = class_310.method_1551();
        return client.field_1687 == null ? Optional.empty() : client.field_1687.method_30349().method_46759(class_7924.field_41265);
    }

    /** The enchantment's name in the loaded world, else its id. */
    public static String enchantName(class_2960 id) {
        return enchantments().flatMap(r -> r.method_10223(id)).map(e -> e.value().description().getString()).orElse(id.toString());
    }

    /** The hub: every registered mod, its settings page and its config screen. */
    public static void openHub(class_310 client) {
        client.method_1507(new LumiScreen(class_2561.method_43470("LumiLib"), client.field_1755, screen -> {
            List<LumiScreen.Row> rows = new ArrayList<>();
            for (LumiMod mod : MODS) {
                rows.add(new LumiScreen.Row(null, mod.name().getString(), mod.version(), mod.summary().getString(), LumiScreen.WHITE,
                        mod.settings() == null ? null : at -> screen.open(mod.settings().get().screen(screen)), null));
                if (mod.configScreen() != null) {
                    rows.add(new LumiScreen.Row(null, "Config screen", "", null, LumiScreen.WHITE,
                            at -> screen.open(mod.configScreen().apply(screen)), null));
                }
            }
            return rows;
        }));
    }

    /** Every item but air; blocked ones (none when blocked is null) are greyed and refused. */
    public static void openItemPicker(class_437 parent, Consumer<class_1792> onPick, Predicate<class_1792> blocked) {
        class_310.method_1551().method_1507(new LumiScreen(class_2561.method_43470("Pick an item"), parent, screen -> {
            List<LumiScreen.Row> rows = new ArrayList<>();
            for (class_1792 item : class_7923.field_41178) {
                if (item == class_1802.field_8162) continue;
                boolean refused = blocked != null && blocked.test(item);
                rows.add(new LumiScreen.Row(item.method_7854(), item.method_63680().getString(), "",
                        class_7923.field_41178.method_10221(item).toString(), refused ? LumiScreen.GREY : LumiScreen.WHITE,
                        refused ? null : at -> {
                            onPick.accept(item);
                            screen.method_25419();
                        }, null));
            }
            return rows;
        }));
    }

    /** Every enchantment of the world; blocked ones are greyed and refused; a pick goes on to the level picker. */
    public static void openEnchantPicker(class_437 parent, BiConsumer<class_2960, Integer> onPick, Predicate<class_2960> blocked) {
        class_310.method_1551().method_1507(new LumiScreen(class_2561.method_43470("Pick an enchantment"), parent, screen -> {
            List<LumiScreen.Row> rows = new ArrayList<>();
            enchantments().ifPresent(registry -> {
                for (class_1887 enchantment : registry) {
                    class_2960 id = registry.method_10221(enchantment);
                    boolean refused = blocked != null && blocked.test(id);
                    rows.add(new LumiScreen.Row(class_1802.field_8598.method_7854(), enchantment.description().getString(), "",
                            id.toString(), refused ? LumiScreen.GREY : LumiScreen.WHITE,
                            refused ? null : at -> openEnchantLevel(parent, id, 1, onPick), null));
                }
            });
            return rows;
        }));
    }

    /** Levels 1 to the enchantment's highest, the current one marked. */
    public static void openEnchantLevel(class_437 parent, class_2960 id, int current, BiConsumer<class_2960, Integer> onPick) {
        int max = enchantments().flatMap(r -> r.method_10223(id)).map(e -> e.value().maxLevel()).orElse(current);
        class_310.method_1551().method_1507(new LumiScreen(class_2561.method_43470(enchantName(id) + ": level"), parent, screen -> {
            List<LumiScreen.Row> rows = new ArrayList<>();
            for (int level = 1; level <= Math.max(max, current); level++) {
                int picked = level;
                rows.add(new LumiScreen.Row(null, "Level " + level, level == current ? "current" : "", null, LumiScreen.WHITE, at -> {
                    onPick.accept(id, picked);
                    screen.method_25419();
                }, null));
            }
            return rows;
        }));
    }
}

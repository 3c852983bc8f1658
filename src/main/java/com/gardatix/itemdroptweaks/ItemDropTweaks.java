package com.gardatix.itemdroptweaks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9304;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry-point holder + live runtime settings.
 *
 * Everything here is read live by the hooks and persisted to
 * {@code config/itemdroptweaks.json}.
 *
 * All fields are plain {@code volatile} statics: the render hook may run on a
 * different thread than the config screen writes to, and a one-frame staleness
 * is fine — this is visual tuning, not state that must be atomic.
 */
public final class ItemDropTweaks {
    public static final String MOD_ID = "itemdroptweaks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ItemDropTweaks() {}

    // ---- on/off --------------------------------------------------------------

    /** Whether the mod changes rendering/drops at all. The off switch (also a server rule). */
    public static volatile boolean enabled = true;

    /** Set when the server forbids this mod right now (LumiLib) — drops back to unmodded. */
    public static volatile boolean serverDisabled = false;

    /** Do the tweaks apply right now? — the single on/off for rendering and drops. */
    public static boolean active() {
        // Either switch turns everything off: the local toggle or the server's veto falls back to
        // vanilla behaviour.
        return enabled && !serverDisabled;
    }

    // ---- client: rendering -------------------------------------------------

    /** Whether to change ground-item rendering at all. Off = vanilla rendering. */
    public static volatile boolean renderDrops = true;

    /** Overall glow, 0..15 (15 = full brightness). */
    public static volatile int glow = 0;

    /** Uniform scale applied to every dropped item. 1.0 = vanilla size. */
    public static volatile float scale = 1.0F;

    /** Draw/keep the shadow under scaled items. */
    public static volatile boolean scaleShadow = true;

    // ---- client: animation -------------------------------------------------

    /** Spin speed multiplier (0 = frozen). */
    public static volatile float spinSpeed = 1.0F;

    /** Bob/float speed multiplier (0 = no bob). */
    public static volatile float bobSpeed = 1.0F;

    /** Bob amplitude multiplier (0 = item sits flat). */
    public static volatile float bobHeight = 1.0F;

    /** Pile offset spread: 0 = stacks stack exactly, >1 spreads the clumped-to-a-point piles. */
    public static volatile float spread = 1.0F;

    // ---- stack size ----------------------------------------------------------

    /** Turn on the copies-from-count rule (off by default). */
    public static volatile boolean copiesByCount = false;

    /** Copies shown for the MOST items (a single item stays 1). */
    public static volatile int maxCopies = 8;

    /** Grow a stack's size with its count. */
    public static volatile boolean scaleByCount = false;

    /** Max size-multiplier at the count ceiling. */
    public static volatile float scaleMax = 1.5F;

    /** The count treated as "many" on the curve. Raise it for truly huge stacks. */
    public static volatile int countMax = 1024;

    // ---- client: per-item scale --------------------------------------------

    /**
     * One item rule's look settings. A legacy plain number is read as the scale.
     */
    public static final class ItemSettings {
        public float scale = 1.0F; // UI range 0.0–2.5
        public int glow = 0;
        public boolean shadow = true;

        public ItemSettings() {}

        public ItemSettings(float scale, int glow, boolean shadow) {
            this.scale = scale;
            this.glow = glow;
            this.shadow = shadow;
        }

        public ItemSettings copy() {
            return new ItemSettings(scale, glow, shadow);
        }

        /** Clamp a loaded/edited value to a sane range (legacy files can hold anything). */
        void sanitize() {
            // NaN or out-of-range values collapse into 0..2.5 for scale and 0..15 for glow. The
            // shadow flag is a boolean and needs no check.
            scale = clamp(scale, ITEM_MIN, ITEM_MAX);
            glow = clampInt(glow, 0, 15);
        }
    }

    /**
     * One item rule: an item plus the enchantments it must carry. Settings only
     * apply when the stack has exactly these enchants at exactly these levels — a rule
     * with no enchants matches the plain item. Rules are a flat list (items can
     * repeat), so each carries its own identity.
     */
    public static final class ItemRule {
        public String item = "";
        public Map<String, Integer> enchants = new LinkedHashMap<>();
        public ItemSettings settings = new ItemSettings();

        public ItemRule() {}

        public ItemRule(String item, ItemSettings settings) {
            this.item = item;
            this.settings = settings;
        }

        /** Same item + identical enchant set — the thing that must be unique in the list. */
        public boolean sameAs(ItemRule o) {
            // Map.equals ignores insertion order but compares levels. So Sharpness V + Unbreaking
            // III equals Unbreaking III + Sharpness V, but not Sharpness IV + Unbreaking III.
            return o != null && Objects.equals(item, o.item) && enchants.equals(o.enchants);
        }
    }

    /** The per-item rules, in display order. */
    public static final List<ItemRule> itemRules = new ArrayList<>();

    /** Item → its rules (most specific first). Rebuilt from the list; render reads this. */
    private static volatile Map<class_1792, List<ItemRule>> itemIndex = Map.of();

    /** The settings that apply to this drop — most specific matching rule, else null. */
    public static ItemSettings settingsFor(class_1799 stack) {
        // Null means no rule applies and the caller uses the global values.
        if (stack == null || stack.method_7960()) return null;
        List<ItemRule> rules = itemIndex.get(stack.method_7909());
        if (rules == null) return null;
        class_9304 have = class_1890.method_57532(stack);
        // Lists are sorted by enchant count with a stable sort. Among identical rules, the first
        // in display order wins, and later duplicates never match.
        for (ItemRule r : rules) {
            if (matches(r, have)) return r.settings;
        }
        return null;
    }

    /** True when the stack carries exactly the rule's enchants (no more, no less). */
    private static boolean matches(ItemRule rule, class_9304 have) {
        // Equal sizes plus every stack enchant found at the same level proves the two sets are
        // identical. Extra or missing enchants fail here.
        if (rule.enchants.size() != have.method_57541()) return false;
        if (rule.enchants.isEmpty()) return true; // plain-item rule
        for (class_6880<class_1887> e : have.method_57534()) {
            Integer want = rule.enchants.get(e.method_55840());
            if (want == null || want != have.method_57536(e)) return false;
        }
        return true;
    }

    /** Rebuilds the item→rules lookup (call after the list/registry changes). */
    public static void rebuildItemIndex() {
        // Built into a fresh map and published with one write, so readers never see a half-filled
        // index.
        Map<class_1792, List<ItemRule>> next = new LinkedHashMap<>();
        for (ItemRule r : itemRules) {
            class_2960 id = class_2960.method_12829(r.item);
            // Rules with an unparsable id, an unregistered item or no settings are left out of the
            // lookup only. They stay in itemRules, are still saved and return once the item
            // exists.
            if (id == null || !class_7923.field_41178.method_10250(id) || r.settings == null) continue;
            r.settings.sanitize();
            next.computeIfAbsent(class_7923.field_41178.method_63535(id), k -> new ArrayList<>()).add(r);
        }
        // More specific rules (more enchants) win over the plain item rule.
        for (List<ItemRule> list : next.values()) {
            // Descending enchant count. List.sort is stable, so rules of equal size keep their
            // display order.
            list.sort((a, b) -> Integer.compare(b.enchants.size(), a.enchants.size()));
        }
        itemIndex = next;
    }

    // ---- the shared curve ---------------------------------------------------

    /** Pile size at this count: 0.0 for a single item, rising to 1.0 at {@link #countMax}. */
    public static float fraction(int count) {
        // Clamped here as well, so the curve works before sanitize has run. The floor of 64 also
        // keeps log(max) above zero, avoiding a division by zero.
        int max = clampInt(countMax, 64, 100000);
        // Covers 0 and negative counts too.
        if (count <= 1) return 0.0F;
        // With countMax 1024: count 32 gives 5/10 = 0.5, 64 gives 0.6, 1024 gives 1.0. Anything
        // larger is clamped to 1.0.
        float f = (float) (Math.log(count) / Math.log(max));
        return clamp(f, 0.0F, 1.0F);
    }

    /** Copies to render: 1 for a single item, up to {@link #maxCopies} for the most. */
    public static int copiesFor(int count) {
        int max = clampInt(maxCopies, 1, 16);
        // maxCopies 8, count 32: 1 + round(7 * 0.5) = 1 + round(3.5) = 5 copies. Count 1 always
        // gives 1.
        return clampInt(1 + Math.round((max - 1) * fraction(count)), 1, max);
    }

    /** Final render scale: the base (per-item override or global) times the size rule. */
    public static float totalScale(int count) {
        return totalScale(count, null);
    }

    /** Same, but an item rule's scale can replace the global base (clamped to the UI range). */
    public static float totalScale(int count, ItemSettings own) {
        // A rule's scale may be as low as 0 (range 0..2.5). The global base is held to 0.1..3.0.
        float f = own != null ? clamp(own.scale, ITEM_MIN, ITEM_MAX) : clamp(scale, 0.1F, 3.0F);
        // Global scale 2.0 with scaleMax 3.0 at countMax gives 6.0, which the next line caps at
        // 3.0.
        if (scaleByCount) f *= scaleFor(count);
        return clamp(f, 0.0F, 3.0F);
    }

    /** Count-size multiplier: 1.0 for a single item, up to {@link #scaleMax}. */
    public static float scaleFor(int count) {
        float max = clamp(scaleMax, 1.0F, 3.0F);
        // scaleMax 1.5 at fraction 0.5 gives 1.0 + 0.5 * 0.5 = 1.25.
        return 1.0F + (max - 1.0F) * fraction(count);
    }

    // ---- numeric helpers ----------------------------------------------------

    /** Per-item scale range. */
    public static final float ITEM_MIN = 0.0F;
    public static final float ITEM_MAX = 2.5F;

    public static float clamp(float v, float min, float max) {
        // Every comparison with NaN is false, so without this check NaN would slip through
        // unchanged.
        if (Float.isNaN(v)) return min;
        return v < min ? min : (v > max ? max : v);
    }

    public static int clampInt(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    /** Keeps the singles inside LumiLib's slider ranges (legacy files can hold anything). */
    public static void sanitize() {
        glow = clampInt(glow, 0, 15);
        scale = clamp(scale, 0.1F, 3.0F);
        spinSpeed = clamp(spinSpeed, 0.0F, 5.0F);
        bobSpeed = clamp(bobSpeed, 0.0F, 5.0F);
        bobHeight = clamp(bobHeight, 0.0F, 3.0F);
        spread = clamp(spread, 0.0F, 3.0F);
        maxCopies = clampInt(maxCopies, 1, 16);
        scaleMax = clamp(scaleMax, 1.0F, 3.0F);
        countMax = clampInt(countMax, 64, 100000);
        // Only the item settings are clamped. A rule's item id and enchant levels are not touched.
        for (ItemRule r : itemRules) {
            ItemSettings v = r.settings;
            if (v == null) continue;
            v.sanitize();
        }
    }

    // ---- config persistence -------------------------------------------------

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
    }

    private static final class Data {
        boolean enabled = true;
        boolean renderDrops = true;
        int glow = 0;
        float scale = 1.0F;
        boolean scaleShadow = true;
        float spinSpeed = 1.0F;
        float bobSpeed = 1.0F;
        float bobHeight = 1.0F;
        float spread = 1.0F;
        boolean copiesByCount = false;
        int maxCopies = 8;
        boolean scaleByCount = false;
        float scaleMax = 1.5F;
        int countMax = 1024;
        // Legacy per-item map (plain floats or settings objects), imported from here.
        Map<String, JsonElement> itemScales = new LinkedHashMap<>();
        List<ItemRule> itemRules = new ArrayList<>();
    }

    /** Coerce a per-item value that could be a legacy float or the current object. */
    private static ItemSettings readSettings(JsonElement raw) {
        if (raw == null || raw.isJsonNull()) return null;
        try {
            if (raw.isJsonPrimitive() && raw.getAsJsonPrimitive().isNumber()) {
                // Legacy plain number: it becomes the scale, with glow 0 and shadow on.
                return new ItemSettings(raw.getAsFloat(), 0, true);
            }
            return GSON.fromJson(raw, ItemSettings.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads the config, then re-saves a readable file so it always carries every current key. */
    public static void load() {
        Path p = configPath();
        // Stays false when the file cannot be read, so the save() below leaves it as written.
        boolean read = false;
        try {
            if (Files.exists(p)) {
                try (Reader r = Files.newBufferedReader(p)) {
                    Data d = GSON.fromJson(r, Data.class);
                    // Gson yields null for an empty file, which leaves the current values
                    // untouched. Keys missing from the file keep Data's initial values.
                    if (d != null) {
                        enabled = d.enabled;
                        renderDrops = d.renderDrops;
                        glow = d.glow;
                        scale = d.scale;
                        scaleShadow = d.scaleShadow;
                        spinSpeed = d.spinSpeed;
                        bobSpeed = d.bobSpeed;
                        bobHeight = d.bobHeight;
                        spread = d.spread;
                        copiesByCount = d.copiesByCount;
                        maxCopies = d.maxCopies;
                        scaleByCount = d.scaleByCount;
                        scaleMax = d.scaleMax;
                        countMax = d.countMax;
                        // Load replaces the rule list rather than appending to it.
                        itemRules.clear();
                        // The legacy itemScales map is imported only when there are no itemRules.
                        // save() always writes that map empty, so the import happens once.
                        if (d.itemRules != null && !d.itemRules.isEmpty()) {
                            for (ItemRule rule : d.itemRules) {
                                // Rules without an item are dropped. Missing enchants or settings
                                // are filled in so later code can use them without null checks.
                                if (rule == null || rule.item == null || rule.item.isEmpty()) continue;
                                if (rule.enchants == null) rule.enchants = new LinkedHashMap<>();
                                if (rule.settings == null) rule.settings = new ItemSettings();
                                itemRules.add(rule);
                            }
                        } else if (d.itemScales != null) {
                            // One-time import of the legacy map-based format.
                            for (var e : d.itemScales.entrySet()) {
                                ItemSettings v = readSettings(e.getValue());
                                if (e.getKey() != null && v != null) {
                                    itemRules.add(new ItemRule(e.getKey(), v));
                                }
                            }
                        }
                    }
                }
            }
            read = true;
        } catch (Exception e) {
            // On failure the values held so far remain, and the file is not overwritten, so a hand
            // edit can be fixed without losing the settings and rules in it.
            LOGGER.warn("[Item Drop Tweaks] Config konnte nicht geladen werden, nutze Defaults.", e);
        }
        // The file's values are clamped and indexed before anything renders. save() repeats both
        // steps.
        sanitize();
        rebuildItemIndex();
        if (read) save(); // normalize the file
    }

    /** Persists the current values. */
    public static void save() {
        // Every save path also clamps and refreshes the render lookup, so callers cannot persist
        // values the renderer would not see.
        sanitize();
        rebuildItemIndex();
        Path p = configPath();
        try {
            // Needed on first run, when the config directory may not exist yet.
            Files.createDirectories(p.getParent());
            Data d = new Data();
            d.enabled = enabled;
            d.renderDrops = renderDrops;
            d.glow = glow;
            d.scale = scale;
            d.scaleShadow = scaleShadow;
            d.spinSpeed = spinSpeed;
            d.bobSpeed = bobSpeed;
            d.bobHeight = bobHeight;
            d.spread = spread;
            d.copiesByCount = copiesByCount;
            d.maxCopies = maxCopies;
            d.scaleByCount = scaleByCount;
            d.scaleMax = scaleMax;
            d.countMax = countMax;
            d.itemScales = new LinkedHashMap<>(); // drained after the one-time import
            // A copy of the list, so the written data is a snapshot of the rules at this moment.
            d.itemRules = new ArrayList<>(itemRules);
            try (Writer w = Files.newBufferedWriter(p)) {
                GSON.toJson(d, w);
            }
        } catch (Exception e) {
            LOGGER.warn("[Item Drop Tweaks] Config konnte nicht gespeichert werden.", e);
        }
    }
}

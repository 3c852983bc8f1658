// Stand-in for a lumilib settings page: sections, toggles, sliders and lists, each change handed to its setter at
// once, and Save.
package com.gardatix.lumilib.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class SettingsPage {
    private final String modId;
    private final List<Function<LumiScreen, List<LumiScreen.Row>>> parts;

    private SettingsPage(String modId, List<Function<LumiScreen, List<LumiScreen.Row>>> parts) {
        this.modId = modId;
        this.parts = parts;
    }

    public static Builder builder(String modId) {
        return new Builder(modId);
    }

    /** This page as a screen over parent. */
    class_437 screen(class_437 parent) {
        return new LumiScreen(class_2561.method_43471(modId + ".title"), parent, screen -> {
            List<LumiScreen.Row> rows = new ArrayList<>();
            for (Function<LumiScreen, List<LumiScreen.Row>> part : parts) rows.addAll(part.apply(screen));
            return rows;
        });
    }

    /** A list of entries: add, remove by index, and each entry opens its own page or runs its action. */
    public record ListRow(String id, Supplier<List<Entry>> entries, Runnable add, IntConsumer remove, int maxEntries) {
        public record Entry(class_1799 icon, class_2561 label, class_2561 detail, Supplier<SettingsPage> page, Runnable action, boolean greyed) {
            public static Entry of(class_1799 icon, class_2561 label, class_2561 detail, Supplier<SettingsPage> page, boolean greyed) {
                return new Entry(icon, label, detail, page, null, greyed);
            }

            public static Entry action(class_1799 icon, class_2561 label, Runnable action) {
                return new Entry(icon, label, null, null, action, false);
            }
        }
    }

    public static final class Builder {
        private final String modId;
        private final List<Function<LumiScreen, List<LumiScreen.Row>>> parts = new ArrayList<>();

        private Builder(String modId) {
            this.modId = modId;
        }

        private String name(String id) {
            return class_2561.method_43471(modId + ".option." + id).getString();
        }

        public Builder section(String id) {
            String text = class_2561.method_43471(modId + ".group." + id).getString();
            parts.add(screen -> List.of(LumiScreen.Row.header(text)));
            return this;
        }

        /** The default is what lumilib's reset restores; the stand-in has no reset. */
        public Builder toggle(String id, Supplier<Boolean> getter, Consumer<Boolean> setter, boolean defaultValue) {
            parts.add(screen -> List.of(new LumiScreen.Row(null, name(id), getter.get() ? "On" : "Off", null, LumiScreen.WHITE,
                    at -> setter.accept(!getter.get()), null)));
            return this;
        }

        public Builder slider(String id, float min, float max, float step, Supplier<Float> getter, Consumer<Float> setter, float defaultValue) {
            parts.add(screen -> List.of(new LumiScreen.Row(null, name(id), String.format("%.2f", getter.get()), null, LumiScreen.WHITE,
                    at -> setter.accept(min + Math.round(at * (max - min) / step) * step), null)));
            return this;
        }

        public Builder intSlider(String id, int min, int max, int step, Supplier<Integer> getter, Consumer<Integer> setter, int defaultValue) {
            parts.add(screen -> List.of(new LumiScreen.Row(null, name(id), String.valueOf(getter.get()), null, LumiScreen.WHITE,
                    at -> setter.accept(min + (int) Math.round(at * (max - min) / step) * step), null)));
            return this;
        }

        /** maxEntries 0: no limit. */
        public Builder list(String id, Supplier<List<ListRow.Entry>> entries, Runnable add, IntConsumer remove, int maxEntries) {
            ListRow list = new ListRow(id, entries, add, remove, maxEntries);
            parts.add(screen -> {
                List<ListRow.Entry> shown = list.entries().get();
                List<LumiScreen.Row> rows = new ArrayList<>();
                boolean full = list.maxEntries() > 0 && shown.size() >= list.maxEntries();
                rows.add(new LumiScreen.Row(null, name(id), full ? "" : "+ Add", null, LumiScreen.HEADER, full ? null : at -> list.add().run(), null));
                for (int i = 0; i < shown.size(); i++) {
                    ListRow.Entry e = shown.get(i);
                    int index = i;
                    rows.add(new LumiScreen.Row(e.icon(), e.label().getString(), "", e.detail() == null ? null : e.detail().getString(),
                            e.greyed() ? LumiScreen.GREY : LumiScreen.WHITE,
                            at -> {
                                if (e.page() != null) screen.open(e.page().get().screen(screen));
                                else e.action().run();
                            }, () -> list.remove().accept(index)));
                }
                return rows;
            });
            return this;
        }

        public Builder save(Runnable save) {
            parts.add(screen -> List.of(new LumiScreen.Row(null, "Save", "", null, LumiScreen.WHITE, at -> save.run(), null)));
            return this;
        }

        public SettingsPage build() {
            return new SettingsPage(modId, parts);
        }
    }
}

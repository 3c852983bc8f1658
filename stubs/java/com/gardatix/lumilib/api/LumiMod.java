// Stand-in for lumilib's mod entry: what the hub lists, the mod's config screen factory and its settings page.
package com.gardatix.lumilib.api;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

public record LumiMod(String id, class_2561 name, String version, class_2561 summary, class_2960 icon,
        Function<class_437, class_437> configScreen, Supplier<SettingsPage> settings) {}

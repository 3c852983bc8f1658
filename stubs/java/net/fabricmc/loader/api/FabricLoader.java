// Stand-in for Fabric Loader's API: the mods found on the class path (their fabric.mod.json), the config folder of the
// game directory and the mods' entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    public record Version(String getFriendlyString) {}

    public record ModMetadata(String getId, String getName, String getDescription, Version getVersion) {}

    public record ModContainer(ModMetadata getMetadata, JsonObject json) {}

    private static FabricLoader instance;

    private final Path gameDir;
    private final ClassLoader gameLoader;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    /** Reads every fabric.mod.json on the class path; mod classes are loaded through gameLoader. */
    public FabricLoader(Path gameDir, ClassLoader gameLoader) throws Exception {
        this.gameDir = gameDir;
        this.gameLoader = gameLoader;
        // A later fabric.mod.json with an id already seen replaces the earlier one in the map
        // here, whereas Fabric Loader stops with a duplicate-mod error.
        for (URL url : Collections.list(gameLoader.getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String id = json.get("id").getAsString();
                mods.put(id, new ModContainer(new ModMetadata(id, text(json, "name", id), text(json, "description", ""),
                        new Version(text(json, "version", ""))), json));
            }
        }
        instance = this;
    }

    private static String text(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** The mixin config files the mods name. */
    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            // Each mixins entry must be a plain string here; Fabric Loader also accepts objects
            // that give the config file together with an environment.
            if (mod.json().has("mixins")) mod.json().getAsJsonArray("mixins").forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    /** A new instance of every class the mods list under this entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            JsonObject entrypoints = mod.json().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    // Each entrypoint must be a plain class name here; Fabric Loader also accepts
                    // objects naming a language adapter and value, and Class::member references.
                    out.add(type.cast(Class.forName(name.getAsString(), true, gameLoader).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("entrypoint " + name + " of " + mod.getMetadata().getId(), e);
                }
            }
        }
        return out;
    }
}

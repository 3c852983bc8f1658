// Stand-in for Minecraft's text: literal or translatable, translated from assets/<namespace>/lang/en_us.json on the
// class path (the key's first part names the namespace), else shown as the key.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_2561 {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public String getString() {
        if (key == null) return literal;
        // Only the en_us file of the namespace named by the key's first dot-separated part is
        // searched; Minecraft merges the language files of every namespace, so a key can be
        // translated from any of them.
        String format = language(key.split("\\.")[0]).getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        // String.format accepts every Java format specifier and throws on a format that lacks
        // arguments; Minecraft substitutes only %s, %n$s and %%, and shows the key when the format
        // is bad.
        return String.format(format, shown);
    }

    private static Map<String, String> language(String namespace) {
        return LANGUAGES.computeIfAbsent(namespace, ns -> {
            try (InputStream in = class_2561.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) return Map.of();
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (Exception e) {
                return Map.of();
            }
        });
    }

    @Override
    public String toString() {
        return getString();
    }
}

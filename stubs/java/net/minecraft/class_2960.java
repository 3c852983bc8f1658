// Stand-in for Minecraft's identifier ("namespace:path"), written for this project's start and tests.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Parses "namespace:path" (plain "path" is in minecraft); null when the id is not valid. */
    public static class_2960 method_12829(String text) {
        if (text == null) return null;
        int colon = text.indexOf(':');
        // A leading colon leaves an empty namespace, which fails the check and gives null;
        // Minecraft reads ":stone" as minecraft:stone.
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new class_2960(namespace, path);
    }

    /** "diamond_sword" → "Diamond Sword": the English name the stand-in gives its items and enchantments. */
    public String englishName() {
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) {
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

/*
 * Runs the program in this JVM as a user would. The commands are fed to System.in one per line,
 * everything printed to System.out is captured, and Launch.main is pointed at the given game
 * directory. The other helpers read and write that directory's config/itemdroptweaks.json.
 */
package com.gardatix.itemdroptweaks;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.Launch;

/** Runs the start as a user would: typed commands in, printed lines out, the game directory's config file. */
final class Game {
    private Game() {}

    static String run(Path dir, String... commands) throws Throwable {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The trailing newline makes the last command a complete line too.
        System.setIn(new ByteArrayInputStream((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Launch.main(new String[] {"--gameDir", dir.toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    static Path configFile(Path dir) {
        return dir.resolve("config/itemdroptweaks.json");
    }

    static JsonObject config(Path dir) throws Exception {
        return JsonParser.parseString(Files.readString(configFile(dir))).getAsJsonObject();
    }

    static void writeConfig(Path dir, String json) throws Exception {
        // A fresh temporary directory has no config folder, so it is created before the write.
        Files.createDirectories(configFile(dir).getParent());
        Files.writeString(configFile(dir), json);
    }
}

// Stand-in for the Minecraft client's start: with no window here, it reads typed commands from standard input, one a
// line, and prints what happens.
package net.minecraft.client.main;

import com.gardatix.lumilib.api.LumiLibApi;
import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10039;
import net.minecraft.class_11659;
import net.minecraft.class_11909;
import net.minecraft.class_12075;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_765;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_916;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "backspace", 259, "right", 262, "left", 263);

    private final PrintStream out = System.out;
    private final class_310 client = new class_310();
    private final class_916 renderer = new class_916();
    private final List<class_1542> drops = new ArrayList<>();
    private int mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        new Main().run();
    }

    private void run() throws Exception {
        out.println("Minecraft (stand-in) ready: type commands, one a line");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits into one empty word and is skipped.
            if (words[0].isEmpty()) continue;
            try {
                command(words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }

    private void command(String name, String[] args) {
        class_437 screen = client.field_1755;
        switch (name) {
            case "drop" -> drop(args);
            case "hold" -> {
                client.field_1724.mainHand = args.length == 0 ? new class_1799(item("minecraft:air"), 0) : new class_1799(item(args[0]), 1);
                out.println("main hand: " + client.field_1724.mainHand);
            }
            case "frame" -> frame();
            case "server" -> {
                LumiLibApi.receiveServerRules(List.of(args));
                out.println("server forbids: " + List.of(args));
            }
            case "open" -> {
                if (args[0].equals("modmenu")) ModMenu.openConfigScreen(client);
                else if (args[0].equals("lumilib")) LumiLibApi.openHub(client);
                else out.println("nothing to open: " + args[0]);
                printScreen();
            }
            case "show" -> {
                printScreen();
                if (screen != null) render(screen).lines().forEach(out::println);
            }
            case "click", "drag", "release" -> {
                if (screen == null) { out.println("no screen"); return; }
                mouseX = Integer.parseInt(args[0]);
                mouseY = Integer.parseInt(args[1]);
                // Drawing first hands the new mouse position to the screen's render, as a frame
                // before the input would.
                render(screen);
                int button = args.length > 2 ? Integer.parseInt(args[2]) : 0;
                boolean handled = switch (name) {
                    case "click" -> screen.method_25402(new class_11909(mouseX, mouseY, button), false);
                    case "drag" -> screen.mouseDragged(mouseX, mouseY, button);
                    default -> screen.mouseReleased(mouseX, mouseY, button);
                };
                report(name, handled);
            }
            case "key", "esc" -> {
                if (screen == null) { out.println("no screen"); return; }
                String key = name.equals("esc") ? "escape" : args[0];
                report("key " + key, screen.keyPressed(KEYS.getOrDefault(key, -1)));
            }
            case "type" -> {
                if (screen == null) { out.println("no screen"); return; }
                report("type", screen.charTyped(String.join(" ", args)));
            }
            case "scroll" -> {
                if (screen == null) { out.println("no screen"); return; }
                report("scroll", screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(args[0])));
            }
            default -> out.println("unknown command: " + name);
        }
    }

    private class_1792 item(String id) {
        class_2960 key = class_2960.method_12829(id);
        if (key == null || !class_7923.field_41178.method_10250(key)) throw new IllegalArgumentException("unknown item " + id);
        return class_7923.field_41178.method_63535(key);
    }

    private void drop(String[] args) {
        class_1799 stack = new class_1799(item(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 1);
        var enchantments = client.field_1687.method_30349().method_46759(class_7924.field_41265).orElseThrow();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=");
            class_2960 id = class_2960.method_12829(pair[0]);
            stack.method_7978(enchantments.method_10223(id).orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + pair[0])),
                    Integer.parseInt(pair[1]));
        }
        drops.add(new class_1542(stack, drops.size() + 1));
        out.println("dropped #" + drops.size() + " " + stack);
    }

    /** One game tick later, every dropped item drawn once. */
    private void frame() {
        for (int i = 0; i < drops.size(); i++) {
            class_1542 entity = drops.get(i);
            // Each frame command adds one tick and passes a tick delta of 0, so the state's age
            // equals the entity's age.
            entity.age++;
            class_10039 state = new class_10039();
            renderer.method_62470(entity, state, 0.0F);
            class_11659 queue = new class_11659();
            renderer.method_3996(state, new class_4587(), queue, new class_12075());
            String head = "#" + (i + 1) + " " + entity.method_6983() + ": ";
            if (queue.copies.isEmpty()) {
                out.println(head + "not drawn");
                continue;
            }
            // The light is read from the first copy only; method_72986 submits every copy with the
            // same light.
            int light = queue.copies.get(0).light();
            out.printf("%scopies %d, light %d (block %d, sky %d), shadow %.4f, bob %.4f, spin %.4f%n", head, queue.copies.size(),
                    light, class_765.method_24186(light), class_765.method_24187(light), state.field_61822, queue.bob, queue.spin);
            for (int c = 0; c < queue.copies.size(); c++) {
                class_11659.Copy copy = queue.copies.get(c);
                out.printf("  copy %d: scale %.4f, offset (%.4f, %.4f, %.4f)%n", c + 1, copy.scale(), copy.x(), copy.y(), copy.z());
            }
        }
    }

    private class_332 render(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 0.0F);
        return context;
    }

    private void report(String what, boolean handled) {
        out.println(what + ": " + (handled ? "handled" : "ignored"));
        printScreen();
    }

    private void printScreen() {
        class_437 screen = client.field_1755;
        out.println("screen: " + (screen == null ? "none" : screen.title().getString()));
    }
}

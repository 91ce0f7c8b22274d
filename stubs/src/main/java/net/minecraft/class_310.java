// Stand-in for Minecraft's client (intermediary class_310): starts the mods, loads the packs and runs
// one input command a line, ticking and drawing a frame after each.
package net.minecraft;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {

    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final int width;
    private final int height;
    private final class_1076 language;
    private final class_3283 packs;
    private final class_1060 textures = new class_1060();
    private final class_1144 sounds = new class_1144();
    private class_3300 resources = new class_3300(List.of());
    private double mouseX = -1;
    private double mouseY = -1;

    /** Reads options.txt, calls the mods' client entrypoints, then loads the resources. */
    public class_310(Path gameDir, int width, int height) throws IOException {
        instance = this;
        this.width = width;
        this.height = height;
        String lang = "en_us";
        Path options = gameDir.resolve("options.txt");
        for (String line : Files.isRegularFile(options) ? Files.readAllLines(options) : List.<String>of()) {
            if (line.startsWith("lang:")) lang = line.substring("lang:".length()).trim();
        }
        language = new class_1076(lang);
        packs = new class_3283(gameDir.resolve("resourcepacks"));
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        method_1521();
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Shows the screen: the old one is removed, the new one sized and built. */
    public void method_1507(class_437 screen) {
        // Minecraft's client replaces a null screen with the title menu when no world is loaded,
        // but this stub leaves no screen shown.
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    public class_3283 method_1520() {
        return packs;
    }

    public class_3300 method_1478() {
        return resources;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_1144 method_1483() {
        return sounds;
    }

    public class_1076 method_1526() {
        return language;
    }

    /** Reloads the resources: every enabled pack is opened again. */
    public void method_1521() {
        // Minecraft reloads resources in the background and returns a future, and always includes
        // its built-in pack, but this stub reopens only the resourcepacks/ folders and finishes
        // before returning.
        resources.close();
        List<class_3262> opened = new ArrayList<>();
        for (class_3288 pack : packs.method_14444()) opened.add(pack.method_14458());
        resources = new class_3300(opened);
        System.out.println("resources reloaded");
    }

    private class_332 frame() {
        class_332 graphics = new class_332(width, height);
        if (field_1755 != null) field_1755.method_25394(graphics, (int) mouseX, (int) mouseY, 0.0F);
        return graphics;
    }

    /** Runs the input commands until the input ends. */
    public void run(BufferedReader input) throws IOException, InterruptedException {
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            String[] args = rest.trim().split("\\s+");
            switch (words[0]) {
                case "" -> {
                    continue;
                }
                case "click" -> {
                    mouseX = Double.parseDouble(args[0]);
                    mouseY = Double.parseDouble(args[1]);
                    int button = args.length > 2 ? Integer.parseInt(args[2]) : 0;
                    if (field_1755 != null) field_1755.method_25402(new class_11909(mouseX, mouseY, button), false);
                }
                case "scroll" -> {
                    mouseX = Double.parseDouble(args[0]);
                    mouseY = Double.parseDouble(args[1]);
                    if (field_1755 != null) field_1755.method_25401(mouseX, mouseY, 0, Double.parseDouble(args[2]));
                }
                case "type" -> {
                    if (field_1755 != null && field_1755.method_25399() instanceof class_342 box) box.method_1867(rest);
                }
                case "esc" -> {
                    if (field_1755 != null) field_1755.method_25419();
                }
                case "wait" -> Thread.sleep(Long.parseLong(args[0]));
                case "shot" -> {
                    class_332 graphics = frame();
                    ImageIO.write(graphics.image(), "png", new File(rest));
                    graphics.texts().forEach(text -> System.out.println("text " + text));
                    System.out.println("shot " + rest);
                }
                case "res" -> {
                    int colon = rest.indexOf(':');
                    class_2960 id = class_2960.method_43902(colon < 0 ? "minecraft" : rest.substring(0, colon),
                            rest.substring(colon + 1));
                    List<String> found = new ArrayList<>();
                    if (id != null) resources.method_14489(id).forEach(resource -> found.add(resource.method_14480()));
                    System.out.println("res " + rest + ": " + (found.isEmpty() ? "none" : String.join(" ", found)));
                }
                default -> System.out.println("unknown command: " + words[0]);
            }
            if (field_1755 != null) field_1755.method_25393();
            frame();
        }
    }
}

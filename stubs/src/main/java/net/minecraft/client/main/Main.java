// Stand-in for Minecraft's client main class: reads --gameDir, --width and --height, starts the client
// on the pack selection screen and feeds it standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_5375;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        Path gameDir = Paths.get(options.getOrDefault("--gameDir", ".")).toAbsolutePath().normalize();
        class_310 client = new class_310(gameDir, Integer.parseInt(options.getOrDefault("--width", "640")),
                Integer.parseInt(options.getOrDefault("--height", "360")));
        client.method_1507(new class_5375());
        client.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }
}

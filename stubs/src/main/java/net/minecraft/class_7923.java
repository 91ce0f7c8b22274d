// Stand-in for Minecraft's built-in registries (intermediary class_7923): a few vanilla entries with
// their English names, read from vanilla_registries.txt beside this class.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class class_7923 {

    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_1299> field_41177 = new class_2378<>();
    public static final class_2378<class_1291> field_41174 = new class_2378<>();

    static {
        // Each line: registry, id, English name, tab-separated; the heading has no tabs and is skipped.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                class_7923.class.getResourceAsStream("vanilla_registries.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("\t");
                if (parts.length < 3) continue;
                class_2960 id = class_2960.method_60655("minecraft", parts[1]);
                class_2561 name = class_2561.method_43470(parts[2]);
                switch (parts[0]) {
                    case "block" -> field_41175.add(id, new class_2248(name));
                    case "item" -> field_41178.add(id, new class_1792(name));
                    case "entity_type" -> field_41177.add(id, new class_1299(name));
                    case "mob_effect" -> field_41174.add(id, new class_1291(name));
                    default -> throw new IllegalStateException("Unknown registry " + parts[0]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private class_7923() {
    }
}

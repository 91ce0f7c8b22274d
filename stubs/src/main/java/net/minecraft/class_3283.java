// Stand-in for Minecraft's pack repository (intermediary class_3283): every folder in resourcepacks/ is
// a pack with id file/<folder name>, all of them enabled, in name order.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class class_3283 {

    private final Map<String, class_3288> packs = new LinkedHashMap<>();

    public class_3283(Path folder) {
        try (Stream<Path> entries = Files.list(folder)) {
            entries.filter(Files::isDirectory).sorted().forEach(dir -> {
                String id = "file/" + dir.getFileName();
                packs.put(id, new class_3288(id, dir));
            });
        } catch (IOException e) {
            // no resourcepacks folder: no packs
        }
    }

    /** The pack, or null. */
    public class_3288 method_14449(String id) {
        return packs.get(id);
    }

    /** The enabled packs, lowest first. */
    public Collection<class_3288> method_14444() {
        return packs.values();
    }
}

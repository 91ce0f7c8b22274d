// Stand-in for Minecraft's pack (intermediary class_3288): a pack folder's id, title and description,
// and its resources, opened anew on each call.
package net.minecraft;

import java.nio.file.Path;

public class class_3288 {

    private static final class_7677<String> PACK_SECTION = new class_7677<>("pack", section ->
            !section.has("description") ? "" : section.get("description").isJsonPrimitive()
                    ? section.get("description").getAsString() : section.get("description").toString());

    private final String id;
    private final Path folder;
    private final String description;

    /**
     * A folder without a readable pack.mcmeta still becomes a pack here, with an empty
     * description, while Minecraft skips such folders.
     */
    public class_3288(String id, Path folder) {
        this.id = id;
        this.folder = folder;
        String read;
        try (class_3262 resources = new class_3259(id, folder)) {
            read = resources.method_14407(PACK_SECTION);
        } catch (Exception e) {
            read = null;
        }
        this.description = read == null ? "" : read;
    }

    public String method_14463() {
        return id;
    }

    public class_2561 method_14457() {
        return class_2561.method_43470(folder.getFileName().toString());
    }

    public class_2561 method_14459() {
        return class_2561.method_43470(description);
    }

    public class_3262 method_14458() {
        return new class_3259(id, folder);
    }
}

// Stand-in for Fabric Loader's FabricLoader: the game directory and the mods' entrypoints.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The working directory until the launcher says otherwise. */
    private Path gameDir = Paths.get("").toAbsolutePath();
    private ClassLoader classLoader = FabricLoader.class.getClassLoader();
    private Map<String, List<String>> entrypoints = Map.of();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Called by the launcher before the game starts. */
    public void setup(Path gameDir, ClassLoader classLoader, Map<String, List<String>> entrypoints) {
        this.gameDir = gameDir;
        this.classLoader = classLoader;
        this.entrypoints = entrypoints;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Creates each class named under {@code key} in the mods' fabric.mod.json files. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            try {
                out.add(type.cast(Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create entrypoint " + className, e);
            }
        }
        return out;
    }
}

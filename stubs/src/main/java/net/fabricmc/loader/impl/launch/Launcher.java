// Stand-in for Fabric Loader's launcher: loads the game and the mods through its own class loader,
// which passes every game and mod class through the Mixin transformer, then starts the game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {

    /** Packages shared with the launcher rather than defined (and transformed) by the game's class loader. */
    private static final List<String> SHARED = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "org.slf4j.", "com.google.", "org.joml.", "org.jetbrains.",
            "org.intellij.", "net.fabricmc.");

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        Path gameDir = Paths.get(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Paths.get(args[i + 1]);
        }
        GameClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader());
        StubMixinService.gameLoader = loader;
        MixinBootstrap.init();

        Map<String, List<String>> entrypoints = new HashMap<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (mod.has("mixins")) {
                // Each mixins entry must be a plain string here, since getAsString fails on an
                // object. Fabric Loader also accepts an object giving a config and an environment.
                for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            }
            JsonObject points = mod.getAsJsonObject("entrypoints");
            for (String key : points == null ? List.<String>of() : points.keySet()) {
                for (JsonElement point : points.getAsJsonArray(key)) {
                    // Each entrypoint must be a plain class name here. Fabric Loader also accepts
                    // an object naming a language adapter and a value.
                    entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(point.getAsString());
                }
            }
        }

        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        FabricLoader.getInstance().setup(gameDir.toAbsolutePath().normalize(), loader, entrypoints);
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Defines the game's and the mods' classes itself, each as the Mixin transformer returns it. */
    static final class GameClassLoader extends ClassLoader {

        static {
            registerAsParallelCapable();
        }

        GameClassLoader(ClassLoader parent) {
            super("game", parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (SHARED.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) throw new ClassNotFoundException(name);
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = ((StubMixinService) MixinService.getService()).transformer().transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}

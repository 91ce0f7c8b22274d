/*
 * Keeps, per pack id, the set of resource ids the user turned off, in a static concurrent map
 * shared by all callers. load replaces the map from disk and runs at client start. setDisabledFor
 * changes memory only, so save must be called afterwards to persist the change. disabledFor hands
 * out snapshots.
 */
package com.bl.resourcepacksettings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The persisted choices, in {@code config/resourcepacksettings.json} and readable as
 * {@code Map<String, List<String>>}, grouped by pack identifier and storing unchecked texture ids.
 */
@Environment(EnvType.CLIENT)
public final class RpsConfig {

    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("resourcepacksettings.json");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type FORMAT = new TypeToken<Map<String, List<String>>>() {
    }.getType();

    /**
     * Pack id to its turned-off ids. A pack with no entry has nothing turned off, and neither load
     * nor setDisabledFor ever stores an empty set.
     */
    private static final Map<String, Set<String>> DISABLED = new ConcurrentHashMap<>();

    private RpsConfig() {
    }

    /** Reads the file into memory. Missing or damaged files leave everything enabled. */
    public static void load() {
        // Cleared first so that a reload drops packs that are no longer in the file.
        DISABLED.clear();
        if (!Files.isRegularFile(FILE)) return;

        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            Map<String, List<String>> raw = GSON.fromJson(reader, FORMAT);
            if (raw == null) return;
            raw.forEach((packId, textures) -> {
                if (packId == null || textures == null || textures.isEmpty()) return;
                DISABLED.put(packId, ConcurrentHashMap.newKeySet());
                DISABLED.get(packId).addAll(textures);
            });
        } catch (Exception e) {
            // Cleared again so nothing half-read stays, for instance when a null entry in one list
            // makes the concurrent set throw after earlier packs were already stored.
            DISABLED.clear();
            ResourcePackSettingsClient.LOGGER.error("Failed to read {}, starting from defaults", FILE, e);
        }
    }

    /** Writes the current choices, skipping packs that have none. */
    public static void save() {
        Map<String, List<String>> raw = new TreeMap<>();
        DISABLED.forEach((packId, textures) -> {
            if (textures.isEmpty()) return;
            List<String> sorted = new ArrayList<>(textures);
            // A null comparator means natural String order; together with the TreeMap keyed by
            // pack id, the same choices always produce the file in the same order.
            sorted.sort(null);
            raw.put(packId, sorted);
        });

        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(raw, FORMAT, writer);
            }
        } catch (IOException e) {
            ResourcePackSettingsClient.LOGGER.error("Failed to write {}", FILE, e);
        }
    }

    public static Set<String> disabledFor(String packId) {
        Set<String> textures = DISABLED.get(packId);
        // Set.copyOf gives an unmodifiable snapshot, so later setDisabledFor calls and caller
        // edits never affect each other.
        return textures == null ? Set.of() : Set.copyOf(textures);
    }

    public static void setDisabledFor(String packId, Collection<String> textures) {
        if (textures.isEmpty()) {
            DISABLED.remove(packId);
            return;
        }
        Set<String> set = ConcurrentHashMap.newKeySet();
        set.addAll(textures);
        DISABLED.put(packId, set);
    }
}

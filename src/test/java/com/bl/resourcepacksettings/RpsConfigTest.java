/*
 * Drives RpsConfig through its JSON config file on disk. It checks which entries load keeps, which
 * files reset it to nothing disabled, and the exact text save writes.
 */
package com.bl.resourcepacksettings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class RpsConfigTest {

    /**
     * The file that load reads and save writes; both tests share it.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("resourcepacksettings.json");

    @Test
    void loadDropsPacksWithoutChoicesAndAnEmptyOrDamagedFileLeavesEverythingOn() throws Exception {
        Files.createDirectories(FILE.getParent());
        // A null list and an empty list both count as no choices, so the save below writes only c.
        Files.writeString(FILE, "{\"a\": null, \"b\": [], \"c\": [\"x\"]}");
        RpsConfig.load();
        assertEquals(Set.of("x"), RpsConfig.disabledFor("c"));
        RpsConfig.save();
        assertEquals("{\n  \"c\": [\n    \"x\"\n  ]\n}", Files.readString(FILE));

        // An empty file must clear the x loaded above, not keep it.
        Files.writeString(FILE, "");
        RpsConfig.load();
        assertEquals(Set.of(), RpsConfig.disabledFor("c"));

        Files.writeString(FILE, "{\"c\": [\"x\"]}");
        RpsConfig.load();
        // Truncated JSON after a good load: the earlier x must not survive.
        Files.writeString(FILE, "{\"c\": [\"x\"");
        RpsConfig.load();
        assertEquals(Set.of(), RpsConfig.disabledFor("c"));

        // One null name inside a list makes the whole file count as damaged, so even c's valid
        // entry is dropped.
        Files.writeString(FILE, "{\"c\": [\"x\"], \"d\": [\"y\", null]}");
        RpsConfig.load();
        assertEquals(Set.of(), RpsConfig.disabledFor("c"));
    }

    @Test
    void saveWritesPacksAndFilesSortedAndLeavesOutPacksWithNone() throws Exception {
        // Starts from no file so state left by the other test cannot leak in.
        Files.deleteIfExists(FILE);
        RpsConfig.load();
        RpsConfig.setDisabledFor("z", List.of("b", "a"));
        RpsConfig.setDisabledFor("m", List.of("c"));
        RpsConfig.setDisabledFor("gone", List.of("d"));
        RpsConfig.setDisabledFor("gone", List.of());
        RpsConfig.save();
        assertEquals("{\n  \"m\": [\n    \"c\"\n  ],\n  \"z\": [\n    \"a\",\n    \"b\"\n  ]\n}", Files.readString(FILE));
    }
}

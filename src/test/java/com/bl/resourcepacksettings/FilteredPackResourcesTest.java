/*
 * Checks FilteredPackResources over a folder pack: a set of namespace:path keys hides those client
 * files, and their .mcmeta, from lookup and from listing, while other pack types and the namespace
 * report stay as the wrapped pack gives them. unwrap peels exactly one wrapper.
 */
package com.bl.resourcepacksettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3264;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilteredPackResourcesTest {

    private static final class_3264 CLIENT = class_3264.field_14188;

    @Test
    void hidesADisabledClientFileAndItsMcmetaButNoNamespaceAndNoOtherPackType(@TempDir Path dir) throws Exception {
        Game.write(dir, "assets/minecraft/textures/a.png", "a", "assets/minecraft/textures/a.png.mcmeta", "{}",
                "assets/minecraft/textures/b.png", "b", "assets/other/x.png", "x", "data/minecraft/textures/a.png", "a");
        // The keys are namespace:path strings; a.png.mcmeta is not in the set, yet it is expected
        // hidden along with a.png.
        class_3262 filtered = new FilteredPackResources(new class_3259("file/p", dir),
                Set.of("minecraft:textures/a.png", "other:x.png"));

        assertNull(filtered.method_14405(CLIENT, class_2960.method_60655("minecraft", "textures/a.png")));
        assertNull(filtered.method_14405(CLIENT, class_2960.method_60655("minecraft", "textures/a.png.mcmeta")));
        assertNotNull(filtered.method_14405(CLIENT, class_2960.method_60655("minecraft", "textures/b.png")));
        // field_14190 is a different pack type from CLIENT, and the same path there is still
        // found.
        assertNotNull(filtered.method_14405(class_3264.field_14190, class_2960.method_60655("minecraft", "textures/a.png")));

        List<String> listed = new ArrayList<>();
        filtered.method_14408(CLIENT, "minecraft", "textures", (id, supplier) -> listed.add(id.toString()));
        assertEquals(List.of("minecraft:textures/b.png"), listed);
        // other stays reported although its only file, x.png, is hidden.
        assertEquals(Set.of("minecraft", "other"), filtered.method_14406(CLIENT));
    }

    @Test
    void unwrapRemovesOneWrapperOnly(@TempDir Path dir) {
        class_3262 pack = new class_3259("file/p", dir);
        class_3262 inner = new FilteredPackResources(pack, Set.of());
        assertSame(pack, FilteredPackResources.unwrap(inner));
        // Two wrappers deep, unwrap returns the inner wrapper rather than the base pack; a bare
        // pack comes back as itself.
        assertSame(inner, FilteredPackResources.unwrap(new FilteredPackResources(inner, Set.of())));
        assertSame(pack, FilteredPackResources.unwrap(pack));
    }
}

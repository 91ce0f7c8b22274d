/*
 * Tests PackImageSession.open over real pack folders: which files become images or others, the
 * reference graph read from JSON strings, preview decoding with its remembered failures, and
 * whether another pack supplies a fallback. Each test writes its files with Game.write into a temp
 * directory and closes the session with try-with-resources.
 */
package com.bl.resourcepacksettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3288;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackImageSessionTest {

    @TempDir
    Path dir;

    private static class_2960 id(String namespace, String path) {
        return class_2960.method_60655(namespace, path);
    }

    private static List<String> paths(List<PackImageSession.PackImage> files) {
        return files.stream().map(PackImageSession.PackImage::path).toList();
    }

    @Test
    void listsEachFileOnceWithAnMcmetaBesideItsImageLeftOutAndProbesRootFiles() throws Exception {
        Game.write(dir, "assets/minecraft/textures/block/a.png", "png:2x2", "assets/minecraft/textures/block/a.png.mcmeta", "{}",
                "assets/minecraft/textures/block/lonely.png.mcmeta", "{}", "assets/minecraft/models/x.json", "{}",
                "assets/minecraft/sounds.json", "{}", "assets/minecraft/unscanned/y.json", "{}");
        // A pack whose listing gives every file twice.
        class_3288 pack = new class_3288("file/p", dir) {
            @Override
            public class_3262 method_14458() {
                return new class_3259("file/p", dir) {
                    @Override
                    public void method_14408(class_3264 type, String namespace, String path, class_7664 output) {
                        // Listing twice makes each file arrive twice; the expected lists below
                        // still hold each path once.
                        super.method_14408(type, namespace, path, output);
                        super.method_14408(type, namespace, path, output);
                    }
                };
            }
        };
        try (PackImageSession session = PackImageSession.open(pack)) {
            // a.png.mcmeta sits beside a.png and is left out; lonely.png.mcmeta has no image, so
            // it lands in others along with models/x.json and the root sounds.json, while
            // unscanned/y.json never appears; others come back in path order.
            assertEquals(List.of("textures/block/a.png"), paths(session.images()));
            assertEquals(List.of("models/x.json", "sounds.json", "textures/block/lonely.png.mcmeta"), paths(session.others()));
        }
    }

    @Test
    void referenceGraphFollowsNamespaceRulesAndSkipsTagsLongStringsIndexesAndItself() throws Exception {
        // A 195-character name makes the reference minecraft:block/ followed by that name, which
        // is expected to be skipped, as are the #-prefixed reference and m.json naming itself.
        String longName = "l".repeat(195);
        List<String> files = new ArrayList<>(List.of(
                "assets/minecraft/textures/block/stone.png", "png:1x1",
                "assets/minecraft/textures/block/tagged.png", "png:1x1",
                "assets/minecraft/textures/block/" + longName + ".png", "png:1x1",
                "assets/own/textures/block/own.png", "png:1x1",
                "assets/own/models/m.json", "{\"a\": \"block/stone\", \"b\": [\"block/own\", \"#block/tagged\"],"
                        + " \"c\": \"minecraft:block/" + longName + "\", \"d\": \"own:models/m.json\"}"));
        StringBuilder ten = new StringBuilder("[");
        // i runs from 0 to 10, writing eleven textures, but only i/0 to i/9 go into ten, so
        // ten.json holds 10 references and eleven.json, which appends i/10, holds 11.
        for (int i = 0; i <= 10; i++) {
            files.addAll(List.of("assets/minecraft/textures/i/" + i + ".png", "png:1x1"));
            if (i < 10) ten.append(i == 0 ? "" : ",").append("\"i/").append(i).append('"');
        }
        files.addAll(List.of("assets/minecraft/models/ten.json", ten + "]", "assets/minecraft/models/eleven.json", ten + ",\"i/10\"]"));
        Game.write(dir, files.toArray(String[]::new));

        try (PackImageSession session = PackImageSession.open(new class_3288("file/p", dir))) {
            // From own's m.json, block/stone resolves to minecraft's stone.png and block/own to
            // own's own.png; the tagged name, the long name and the self reference are all absent.
            assertEquals(Set.of(id("minecraft", "textures/block/stone.png"), id("own", "textures/block/own.png")),
                    session.referencesOf(id("own", "models/m.json")));
            assertEquals(10, session.referencesOf(id("minecraft", "models/ten.json")).size());
            // Eleven references give an empty set rather than the first ten, while ten are kept
            // whole.
            assertEquals(Set.of(), session.referencesOf(id("minecraft", "models/eleven.json")));
            // relatedTo goes the other way: own.png is related to the model that names it.
            assertEquals(Set.of(id("own", "models/m.json")), session.relatedTo(id("own", "textures/block/own.png")));
        }
    }

    @Test
    void previewsOfUnreadableAndOversizedImagesFailAndStayFailed() throws Exception {
        // good is 4 by 2, big is 2049 pixels wide, and bad holds text rather than PNG data.
        Game.write(dir, "resourcepacks/p/assets/minecraft/textures/good.png", "png:4x2",
                "resourcepacks/p/assets/minecraft/textures/big.png", "png:2049x1",
                "resourcepacks/p/assets/minecraft/textures/bad.png", "not an image");
        // The client over dir supplies the pack repository that file/p is taken from, here
        // resourcepacks/p.
        class_310 client = new class_310(dir, 640, 360);
        try (PackImageSession session = PackImageSession.open(client.method_1520().method_14449("file/p"))) {
            PackImageSession.PackImage big = session.byId(id("minecraft", "textures/big.png"));
            PackImageSession.PackImage bad = session.byId(id("minecraft", "textures/bad.png"));
            PackImageSession.PackImage good = session.byId(id("minecraft", "textures/good.png"));
            assertNull(session.previewTexture(big));
            assertNull(session.previewTexture(bad));
            // Readable now, but a failed preview is not decoded again.
            Game.write(dir, "resourcepacks/p/assets/minecraft/textures/bad.png", "png:4x2");
            // bad.png now decodes, but its earlier failure is kept, so the preview is still null.
            assertNull(session.previewTexture(bad));
            assertNotNull(session.previewTexture(good));
            // The preview size is the image's own 4 by 2.
            assertEquals(4, session.previewWidth(good));
            assertEquals(2, session.previewHeight(good));
        }
    }

    @Test
    void aFileHasAFallbackOnlyWhenAnotherPackProvidesIt() throws Exception {
        Game.write(dir.resolve("resourcepacks"), "a/assets/minecraft/textures/shared.png", "png:1x1",
                "a/assets/minecraft/textures/mine.png", "png:1x1", "b/assets/minecraft/textures/shared.png", "png:1x1");
        class_310 client = new class_310(dir, 640, 360);
        try (PackImageSession session = PackImageSession.open(client.method_1520().method_14449("file/a"))) {
            // images come back in path order, mine before shared; only shared is also in pack b,
            // so only it has a fallback provider.
            assertEquals(List.of("textures/mine.png", "textures/shared.png"), paths(session.images()));
            assertFalse(session.hasFallbackProvider(session.images().get(0)));
            assertTrue(session.hasFallbackProvider(session.images().get(1)));
        }
    }
}

/*
 * Drives the editor screen directly over a pack of textures, models and a blockstate that
 * reference each other, checking prompt chains, red and yellow status colours, the note for an
 * unreadable pack and the kind tags. Each test starts from openEditor, which writes the packs,
 * makes the client and shows the editor; texts() reads what the current screen draws, and
 * answerPrompts walks any chain of RelatedFilePromptScreen until the editor is current again.
 */
package com.bl.resourcepacksettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bl.resourcepacksettings.screen.ImageEntryList;
import com.bl.resourcepacksettings.screen.PackImageSettingsScreen;
import com.bl.resourcepacksettings.screen.RelatedFilePromptScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3288;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorRulesTest {

    @TempDir
    Path dir;

    private class_310 client;
    private PackImageSettingsScreen editor;

    /** Texture t, needed by models m1 and m2, both needed by blockstate b; models c1 and c2 need each
     *  other; texture shared, needed by model s, is in pack beta too. */
    @BeforeEach
    void openEditor() throws Exception {
        // In alpha, t.png is needed by m1 and m2, which blockstate b needs in turn; c1 and c2 name
        // each other to form a cycle; shared.png, used by s, also exists in beta, so another pack
        // supplies it.
        Game.write(dir.resolve("resourcepacks"),
                "alpha/assets/minecraft/textures/block/t.png", "png:1x1",
                "alpha/assets/minecraft/models/block/m1.json", "{\"all\": \"block/t\"}",
                "alpha/assets/minecraft/models/block/m2.json", "{\"all\": \"block/t\"}",
                "alpha/assets/minecraft/blockstates/b.json", "[\"block/m1\", \"block/m2\"]",
                "alpha/assets/minecraft/models/block/c1.json", "{\"next\": \"block/c2\"}",
                "alpha/assets/minecraft/models/block/c2.json", "{\"next\": \"block/c1\"}",
                "alpha/assets/minecraft/textures/block/shared.png", "png:1x1",
                "alpha/assets/minecraft/models/block/s.json", "{\"all\": \"block/shared\"}",
                "beta/assets/minecraft/textures/block/shared.png", "png:1x1");
        client = new class_310(dir, 640, 360);
        // The editor gets a null first argument and the pack the client finds under file/alpha;
        // making it the current screen is what lets texts() and answerPrompts reach it through
        // field_1755.
        editor = new PackImageSettingsScreen(null, client.method_1520().method_14449("file/alpha"));
        client.method_1507(editor);
        editor.session().relatedTo(file("blockstates/b.json").id());
        editor.method_25393();
    }

    private PackImageSession.PackImage file(String path) {
        return editor.session().byId(class_2960.method_60655("minecraft", path));
    }

    /** Each text the current screen draws, as "x y AARRGGBB text". */
    private List<String> texts() {
        // A fresh 640 by 360 graphics object records each drawn string; the mouse at -1, -1 lies
        // outside the screen, so no row is drawn hovered.
        class_332 graphics = new class_332(640, 360);
        client.field_1755.method_25394(graphics, -1, -1, 0);
        return graphics.texts();
    }

    /** Answers the prompts of a chain, fixing all but {@code keep}; returns the files asked about. */
    private List<String> answerPrompts(String keep) {
        List<String> asked = new ArrayList<>();
        while (client.field_1755 instanceof RelatedFilePromptScreen prompt) {
            // Splitting with limit 4 keeps any spaces inside the text part; the first drawn text
            // containing a slash is taken as the asked file's path, since the prompt shows paths
            // such as models/block/m1.json.
            String path = texts().stream().map(text -> text.split(" ", 4)[3])
                    .filter(text -> text.contains("/")).findFirst().orElseThrow();
            asked.add(path);
            // Answering true fixes the file; only the path equal to keep is left unfixed, so a
            // keep that matches no path fixes every prompt in the chain.
            prompt.answer(!path.equals(keep));
        }
        // The chain must end back on the editor itself, not on some other screen.
        assertSame(editor, client.field_1755);
        return asked;
    }

    @Test
    void aChainAsksAboutEachFileOnceAndEndsOnCycles() {
        editor.toggle(file("textures/block/t.png"));
        List<String> asked = answerPrompts("blockstates/b.json");
        // m1 and m2 are both asked first, in either order, so they are compared as a set; b then
        // comes exactly once though both models lead to it, and keeping b leaves it on.
        assertEquals(Set.of("models/block/m1.json", "models/block/m2.json"), Set.copyOf(asked.subList(0, 2)));
        assertEquals(List.of("blockstates/b.json"), asked.subList(2, asked.size()));
        assertTrue(editor.isEnabled(file("blockstates/b.json")));

        editor.toggle(file("models/block/c1.json"));
        // In the c1 and c2 cycle only c2 is asked, c1 is not asked a second time, and fixing c2
        // leaves both off.
        assertEquals(List.of("models/block/c2.json"), answerPrompts(""));
        assertTrue(!editor.isEnabled(file("models/block/c1.json")) && !editor.isEnabled(file("models/block/c2.json")));
    }

    @Test
    void statusIsRedWhenAnOnFileNeedsItAndYellowWhenOnlyARelatedFileIsOn() {
        editor.toggle(file("textures/block/t.png"));
        // m1 stays on and needs t; the chain switches m2 and b off, and b's model m1 is on.
        answerPrompts("models/block/m1.json");
        // shared goes off while model s is still on; unlike t it must show yellow, and the
        // fixture's one difference is that beta also has shared.png.
        editor.toggle(file("textures/block/shared.png"));
        // Both categories are toggled before drawing; the row name assertions below rely on that.
        editor.toggleCategory(PackImageSettingsScreen.Category.TEXTURES);
        editor.toggleCategory(PackImageSettingsScreen.Category.OTHERS);
        List<String> texts = texts();
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(" FFFF5555 t")), "t is red");
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(" FFFFC94D shared")), "shared is yellow");
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(" FFFFC94D b.json")), "b is yellow");
        // The count of 2 matches the two yellow files, shared and b.
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(" FFFFFFFF Warnings 2")));
    }

    @Test
    void aPackThatCannotBeReadGetsANote() {
        // An anonymous pack whose method_14458 throws; opening the editor over it must not fail,
        // and the screen shows the note instead.
        client.method_1507(new PackImageSettingsScreen(null, new class_3288("file/broken", dir) {
            @Override
            public class_3262 method_14458() {
                throw new IllegalStateException("unreadable");
            }
        }));
        assertTrue(texts().stream().anyMatch(text -> text.endsWith(" This pack could not be read.")));
    }

    private static String tag(String path, boolean image) {
        // The row name is the last path segment without .png, so
        // textures/block/oak_door_bottom.png gives oak_door_bottom; the PackImage is built by
        // hand, so no session is needed.
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        return ImageEntryList.FileRow.tagFor(
                new PackImageSession.PackImage(class_2960.method_60655("minecraft", path), name, path), image);
    }

    @Test
    void kindTagsNameWhatAFileIsFor() {
        assertEquals("Oak Door", tag("textures/block/oak_door_bottom.png", true));
        assertEquals("Diamond", tag("textures/block/diamond.png", true));
        assertEquals("Slime", tag("textures/entity/slime/slime_eyes.png", true));
        // A name with no tag of its own falls back to its folder, block giving Block, while a
        // texture directly under textures gets an empty tag.
        assertEquals("Block", tag("textures/block/_x.png", true));
        assertEquals("GUI", tag("textures/gui/widgets.png", true));
        assertEquals("OptiFine", tag("optifine/sky/world0/sky1.png", true));
        assertEquals("", tag("textures/loose.png", true));
        // Non-image rows: an .mcmeta is tagged Animation, sounds.json Sound map, a file under
        // models Model, and anything unmatched Other.
        assertEquals("Animation", tag("textures/block/a.png.mcmeta", false));
        assertEquals("Sound map", tag("sounds.json", false));
        assertEquals("Model", tag("models/block/x.json", false));
        assertEquals("Other", tag("pack_notes.json", false));
    }
}

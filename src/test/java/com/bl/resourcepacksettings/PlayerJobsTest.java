/*
 * Plays whole jobs through a separate game process started by Game: each test writes packs alpha
 * and beta, sends clicks, keys and typing, and checks the drawn texts, logged lines, the config
 * file and which packs supply a resource. A job starts at the pack selection screen, where a row's
 * gear opens that pack's editor, and alphaEditor also opens both category headers. Clicks go
 * through Game.click, which waits 260 ms first, past the 250 ms in which a FileChoiceScreen
 * ignores clicks.
 */
package com.bl.resourcepacksettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, through the stand-in game started with the mod. */
class PlayerJobsTest {

    /**
     * The line the game logs when the button click sound plays, looked for in the output log.
     */
    private static final String CLICK = "sound minecraft:ui.button.click";
    /**
     * Alpha's full summary: 2 textures, stone.png and oak_door_bottom.png, and 3 others, two
     * models and the blockstate; stone.png.mcmeta sits beside its image and is not counted.
     */
    private static final String ALL_ON = "Textures 2/2 on   Other 3/3 on";
    /**
     * A path inside the game directory; one test checks that it is not written when nothing
     * changed.
     */
    private static final String CONFIG = "config/resourcepacksettings.json";

    @TempDir
    Path dir;

    /** Pack alpha: a door texture its model and blockstate need, and a stone texture its model needs,
     *  which pack beta also has. */
    @BeforeEach
    void packs() throws Exception {
        // beta repeats only stone.png and its .mcmeta, so switching off alpha's stone leaves beta
        // supplying it, while oak_door_bottom has no other provider.
        Game.write(dir.resolve("resourcepacks"),
                "alpha/assets/minecraft/textures/block/stone.png", "png:16x16",
                "alpha/assets/minecraft/textures/block/stone.png.mcmeta", "{}",
                "alpha/assets/minecraft/textures/block/oak_door_bottom.png", "png:16x16",
                "alpha/assets/minecraft/models/block/oak_door.json", "{\"textures\":{\"all\":\"block/oak_door_bottom\"}}",
                "alpha/assets/minecraft/models/block/stone.json", "{\"textures\":{\"all\":\"minecraft:block/stone\"}}",
                "alpha/assets/minecraft/blockstates/oak_door.json", "{\"variants\":{\"\":{\"model\":\"block/oak_door\"}}}",
                "beta/assets/minecraft/textures/block/stone.png", "png:16x16",
                "beta/assets/minecraft/textures/block/stone.png.mcmeta", "{}");
    }

    /** Starts the game and opens alpha's editor with both headers open. */
    private Game alphaEditor() throws Exception {
        Game game = new Game(dir);
        // The gear is found from the pack title's text at offset 174, 15; the two headers are then
        // clicked open so all five rows show.
        game.clickGear("alpha");
        game.click("▶ Textures (2)");
        game.click("▶ Other files (3)");
        return game;
    }

    @Test
    void startReadsTheConfigAndADamagedOneLeavesEverythingOn() throws Exception {
        // The config lists stone.png as off for file/alpha, so from the start only beta supplies
        // it.
        Game.write(dir, CONFIG, "{\"file/alpha\": [\"minecraft:textures/block/stone.png\"]}");
        try (Game game = new Game(dir)) {
            assertEquals("file/beta", game.res("minecraft:textures/block/stone.png"));
        }
        // A cut-off config must not stop the game; every file stays on and both packs supply
        // stone.png.
        Game.write(dir, CONFIG, "{\"file/alpha\": [");
        try (Game game = new Game(dir)) {
            assertEquals("file/alpha file/beta", game.res("minecraft:textures/block/stone.png"));
        }
    }

    @Test
    void theGearOpensThatPacksEditorAndTheRestOfTheRowDoesNot() throws Exception {
        try (Game game = new Game(dir)) {
            // A click on the title rather than the gear keeps the selection screen and plays no
            // click sound.
            game.click("beta");
            assertTrue(game.shot().contains("Select Resource Packs"));
            assertFalse(game.log.contains(CLICK));
            game.clickGear("beta");
            assertTrue(game.shot().containsAll(List.of("beta", "Pack content settings")));
            assertTrue(game.log.contains(CLICK));
            // Esc leaves beta's editor for the selection screen so that alpha's gear can be
            // clicked.
            game.send("esc");
            game.clickGear("alpha");
            assertTrue(game.shot().containsAll(List.of("alpha", "Pack content settings")));
        }
    }

    @Test
    void theEditorListsThePackUnderCollapsedHeadersAndNotesAnEmptyPack() throws Exception {
        // gamma has only pack.mcmeta, so its editor has nothing to list.
        Game.write(dir.resolve("resourcepacks"), "gamma/pack.mcmeta", "{}");
        try (Game game = new Game(dir)) {
            game.clickGear("alpha");
            List<String> texts = game.shot();
            assertTrue(texts.containsAll(List.of("alpha", ALL_ON, "▶ Textures (2)", "▶ Other files (3)")));
            // Headers start collapsed, so no file row is drawn yet.
            assertFalse(texts.contains("stone"));
            game.click("▶ Textures (2)");
            texts = game.shot();
            assertTrue(texts.containsAll(List.of("▼ Textures (2)", "stone", "[Stone]", "textures/block/stone.png",
                    "oak_door_bottom", "[Oak Door]", "ON")));
            // Opening Textures leaves Other files closed, so model paths stay hidden.
            assertFalse(texts.contains("models/block/stone.json"));
            game.send("esc");
            game.clickGear("gamma");
            assertTrue(game.shot().contains("This pack contains no files."));
        }
    }

    @Test
    void searchMatchesFileNamesAndKindTagsWithTheHeadersOpen() throws Exception {
        try (Game game = new Game(dir)) {
            game.clickGear("alpha");
            game.send("type door");
            // Typing opens both headers and their counts follow the search: door matches one
            // texture and two other files.
            List<String> texts = game.shot();
            assertTrue(texts.containsAll(List.of("▼ Textures (1)", "▼ Other files (2)", "oak_door_bottom",
                    "models/block/oak_door.json", "blockstates/oak_door.json")));
            assertFalse(texts.contains("stone"));
        }
        try (Game game = new Game(dir)) {
            game.clickGear("alpha");
            game.send("type blocksta");
            List<String> texts = game.shot();
            // blocksta matches no texture and only the blockstate; typing zz next leaves nothing
            // matching.
            assertTrue(texts.containsAll(List.of("▼ Textures (0)", "▼ Other files (1)", "blockstates/oak_door.json")));
            game.send("type zz");
            assertTrue(game.shot().contains("No files match your search."));
        }
    }

    @Test
    void clickingARowSwitchesTheFileAndTheSummaryFollows() throws Exception {
        try (Game game = alphaEditor()) {
            game.click("textures/block/stone.png");
            List<String> texts = game.shot();
            assertTrue(texts.contains("Textures 1/2 on   Other 3/3 on"));
            // Exactly one row reads OFF after the click, and a second click turns it back on.
            assertEquals(1, texts.stream().filter("OFF"::equals).count());
            game.click("textures/block/stone.png");
            assertTrue(game.shot().contains(ALL_ON));
        }
    }

    @Test
    void turningOffAReferencedFileAsksAboutEachReferencerAndEscRollsTheChainBack() throws Exception {
        try (Game game = alphaEditor()) {
            game.click("textures/block/oak_door_bottom.png");
            assertTrue(game.shot().contains("models/block/oak_door.json"));
            // The first prompt is about the model that needs the door texture; fixing it switches
            // the model off and leads on to the blockstate that needs the model.
            game.click("Fix to prevent the error");
            assertTrue(game.shot().contains("blockstates/oak_door.json"));
            // Esc in the middle of the chain undoes every step, including the texture click that
            // began it.
            game.send("esc");
            assertTrue(game.shot().contains(ALL_ON));

            game.click("textures/block/oak_door_bottom.png");
            game.click("Fix to prevent the error");
            // Fixing the model but not the blockstate leaves the texture and model off and the
            // blockstate on, hence 1/2 and 2/3.
            game.click("Don't fix");
            assertTrue(game.shot().contains("Textures 1/2 on   Other 2/3 on"));
        }
    }

    @Test
    void bulkButtonsActOnTheFilesTheSearchShows() throws Exception {
        try (Game game = new Game(dir)) {
            game.clickGear("alpha");
            game.send("type door");
            // Turn all off acts only on the three rows the door search shows, so after leaving and
            // reopening the summary reads 1/2 and 1/3; Turn all on with the same search restores
            // everything.
            game.click("Turn all off");
            game.send("esc");
            game.clickGear("alpha");
            assertTrue(game.shot().contains("Textures 1/2 on   Other 1/3 on"));
            game.send("type door");
            game.click("Turn all on");
            assertTrue(game.shot().contains(ALL_ON));
        }
    }

    @Test
    void resetTurnsEverythingOnOnlyWhenConfirmed() throws Exception {
        try (Game game = alphaEditor()) {
            game.click("textures/block/stone.png");
            game.click("Reset");
            assertTrue(game.shot().contains("Reset all files in this pack to ON?"));
            game.click("Cancel");
            game.click("Reset");
            // Esc after the wait, like Cancel, closes the confirmation without resetting, so stone
            // stays off.
            game.send("wait 260", "esc");
            assertTrue(game.shot().contains("Textures 1/2 on   Other 3/3 on"));
            game.click("Reset");
            // Only the confirming button turns everything back on.
            game.click("Reset everything");
            assertTrue(game.shot().contains(ALL_ON));
        }
    }

    @Test
    void theToastAndTheWarningsButtonOpenTheBreakdownOfYellowFiles() throws Exception {
        try (Game game = alphaEditor()) {
            game.click("textures/block/stone.png");
            // stone turns yellow because models/block/stone.json is still on; index 2 of find's
            // result is the text's colour.
            assertEquals("FFFFC94D", game.find("stone")[2]);
            // The toast counts the files newly turned yellow; its breakdown names the still-on
            // model by file name.
            game.click("⚠ 1 new warning(s) (click)");
            List<String> texts = game.shot();
            assertTrue(texts.containsAll(List.of("New warnings (1)", "stone", "textures/block/stone.png",
                    "Still on: stone.json")));
            // Choosing the row returns to the editor showing that file.
            game.click("textures/block/stone.png");
            assertTrue(game.shot().containsAll(List.of("Pack content settings", "textures/block/stone.png")));
            // The Warnings button opens the full breakdown, titled without New, and Back returns
            // to the editor.
            game.click("Warnings 1");
            assertTrue(game.shot().contains("Warnings (1)"));
            game.click("Back");
            assertTrue(game.shot().contains("Pack content settings"));
        }
    }

    @Test
    void relatedFilesListTheLinkedFilesAndChoosingOneClearsTheSearch() throws Exception {
        try (Game game = new Game(dir)) {
            game.clickGear("alpha");
            game.send("type oak_door.json");
            String[] path = game.find("models/block/oak_door.json");
            // x 436, 4 pixels above the path line, is where the row's ⇄ button is expected; the
            // related list then shows the texture the model needs and the blockstate that needs
            // the model.
            game.send("wait 260", "click 436 " + (Integer.parseInt(path[1]) - 4));
            List<String> texts = game.shot();
            assertTrue(texts.containsAll(List.of("Related files", "models/block/oak_door.json",
                    "textures/block/oak_door_bottom.png", "blockstates/oak_door.json", "ON")));
            // Choosing a related file clears the search: the placeholder shows, and stone, which
            // oak_door.json did not match, is listed again.
            game.click("textures/block/oak_door_bottom.png");
            texts = game.shot();
            assertTrue(texts.containsAll(List.of("Search by name or type", "oak_door_bottom", "stone")));
        }
    }

    @Test
    void doneSavesSortedChoicesOnlyWhenSomethingChangedAndEscDoesTheSame() throws Exception {
        try (Game game = alphaEditor()) {
            // Done with nothing changed writes no config, and only one reload line is in the log
            // by then.
            game.click("Done");
            game.shot();
            assertFalse(Files.exists(dir.resolve(CONFIG)));
            assertEquals(1, game.log.stream().filter("resources reloaded"::equals).count());
            game.clickGear("alpha");
            game.click("▶ Textures (2)");
            game.click("▶ Other files (3)");
            // Switching two files off and pressing Esc adds a second reload line.
            game.click("textures/block/stone.png");
            game.click("models/block/stone.json");
            game.send("esc");
            game.shot();
            assertEquals(2, game.log.stream().filter("resources reloaded"::equals).count());
        }
        // The written config is pretty-printed with the pack's keys in sorted order, so the model
        // comes before the texture.
        assertEquals("{\n  \"file/alpha\": [\n    \"minecraft:models/block/stone.json\",\n"
                + "    \"minecraft:textures/block/stone.png\"\n  ]\n}", Files.readString(dir.resolve(CONFIG)));
    }

    @Test
    void afterDoneTheGameNoLongerHasTheFileFromThatPackOnly() throws Exception {
        try (Game game = alphaEditor()) {
            // After Done only beta supplies stone.png and its .mcmeta, the .mcmeta following its
            // image, while alpha still supplies the model.
            game.click("textures/block/stone.png");
            game.click("Done");
            assertEquals("file/beta", game.res("minecraft:textures/block/stone.png"));
            assertEquals("file/beta", game.res("minecraft:textures/block/stone.png.mcmeta"));
            assertEquals("file/alpha", game.res("minecraft:models/block/stone.json"));
        }
    }

    @Test
    void theEditorSpeaksJapaneseWhenTheGameDoes() throws Exception {
        // options.txt with lang:ja_jp makes Lang pick the Japanese text for every label checked
        // here.
        Game.write(dir, "options.txt", "lang:ja_jp\n");
        try (Game game = new Game(dir)) {
            game.clickGear("alpha");
            assertTrue(game.shot().containsAll(List.of("パック内容の設定", "完了",
                    "テクスチャ 有効 2/2   その他 有効 3/3", "▶ テクスチャ (2)")));
        }
    }
}

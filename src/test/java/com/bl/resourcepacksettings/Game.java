package com.bl.resourcepacksettings;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The stand-in game launched with the mod the way the README's start command does, given input
 * lines as a player would.
 */
final class Game implements AutoCloseable {

    final List<String> log = new ArrayList<>();
    private final Path dir;
    private final Process process;
    private final PrintWriter input;
    private final BufferedReader output;
    /** The last shot's texts, each "x y AARRGGBB text". */
    private List<String> screen = List.of();

    Game(Path dir) throws IOException {
        this.dir = dir;
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launcher",
                "--gameDir", dir.toString())
                .redirectError(dir.resolve("stderr.txt").toFile()).start();
        input = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8), true);
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    /** Writes files below {@code root}: path, content, path, content...; content "png:WxH" is an image. */
    static void write(Path root, String... pathsAndContents) throws IOException {
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            Path file = root.resolve(pathsAndContents[i]);
            Files.createDirectories(file.getParent());
            String content = pathsAndContents[i + 1];
            if (content.startsWith("png:")) {
                String[] size = content.substring(4).split("x");
                ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                        BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
            } else {
                Files.writeString(file, content);
            }
        }
    }

    void send(String... commands) {
        for (String command : commands) input.println(command);
    }

    private String read() throws IOException {
        String line = output.readLine();
        if (line == null) throw new AssertionError("The game ended: " + Files.readString(dir.resolve("stderr.txt")));
        return line;
    }

    /** Draws the screen and returns its texts, without positions. */
    List<String> shot() throws IOException {
        send("shot " + dir.resolve("shot.png"));
        List<String> texts = new ArrayList<>();
        for (String line = read(); !line.startsWith("shot "); line = read()) {
            if (line.startsWith("text ")) texts.add(line.substring(5));
            else log.add(line);
        }
        screen = texts;
        return texts.stream().map(text -> text.split(" ", 4)[3]).toList();
    }

    /** The packs whose copy of the file the game's resources hold, or "none". */
    String res(String id) throws IOException {
        send("res " + id);
        for (String line = read(); ; line = read()) {
            if (line.startsWith("res ")) return line.substring(line.lastIndexOf(": ") + 2);
            log.add(line);
        }
    }

    /** x, y and colour of the first such text on the screen now. */
    String[] find(String text) throws IOException {
        shot();
        return screen.stream().map(line -> line.split(" ", 4)).filter(parts -> parts[3].equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("Not on screen: " + text + " in " + screen));
    }

    /** Clicks at an offset from where the text starts, once new screens take clicks. */
    void click(String text, int dx, int dy) throws IOException {
        String[] at = find(text);
        send("wait 260", "click " + (Integer.parseInt(at[0]) + dx) + " " + (Integer.parseInt(at[1]) + dy));
    }

    void click(String text) throws IOException {
        click(text, 2, 3);
    }

    /** Clicks a pack row's gear: the row's right end, from the pack title. */
    void clickGear(String packTitle) throws IOException {
        click(packTitle, 174, 15);
    }

    @Override
    public void close() throws Exception {
        input.close();
        if (!process.waitFor(30, TimeUnit.SECONDS)) process.destroyForcibly();
    }
}

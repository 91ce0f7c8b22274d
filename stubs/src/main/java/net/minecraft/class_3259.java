// Stand-in for Minecraft's folder pack resources (intermediary class_3259): reads the files of a pack
// folder, assets/<namespace>/... for client resources.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

public class class_3259 implements class_3262 {

    private final String id;
    private final Path root;

    public class_3259(String id, Path root) {
        this.id = id;
        this.root = root;
    }

    private static class_7367<InputStream> supplier(Path file) {
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public class_7367<InputStream> method_14410(String... segments) {
        return supplier(root.resolve(String.join("/", segments)));
    }

    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
        return supplier(root.resolve(type.method_14413()).resolve(id.method_12836()).resolve(id.method_12832()));
    }

    @Override
    public void method_14408(class_3264 type, String namespace, String path, class_7664 output) {
        Path base = root.resolve(type.method_14413()).resolve(namespace);
        Path folder = base.resolve(path);
        if (!Files.isDirectory(folder)) return;
        try (Stream<Path> files = Files.walk(folder)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                class_2960 fileId = class_2960.method_43902(namespace, base.relativize(file).toString().replace('\\', '/'));
                if (fileId != null) output.accept(fileId, () -> Files.newInputStream(file));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> method_14406(class_3264 type) {
        Set<String> namespaces = new TreeSet<>();
        try (Stream<Path> folders = Files.list(root.resolve(type.method_14413()))) {
            folders.filter(Files::isDirectory).map(folder -> folder.getFileName().toString())
                    .filter(name -> class_2960.method_43902(name, "") != null).forEach(namespaces::add);
        } catch (IOException e) {
            // no such folder: no namespaces
        }
        return namespaces;
    }

    @Override
    public <T> T method_14407(class_7677<T> type) throws IOException {
        // Read and parse errors in pack.mcmeta propagate from here, while Minecraft's folder pack
        // catches them, logs them and returns null.
        class_7367<InputStream> mcmeta = method_14410("pack.mcmeta");
        if (mcmeta == null) return null;
        try (Reader reader = new InputStreamReader(mcmeta.get(), StandardCharsets.UTF_8)) {
            JsonElement section = JsonParser.parseReader(reader).getAsJsonObject().get(type.name());
            return section == null ? null : type.parser().apply(section.getAsJsonObject());
        }
    }

    @Override
    public class_9224 method_56926() {
        return new class_9224(id);
    }

    @Override
    public String method_14409() {
        return id;
    }

    @Override
    public Optional<class_9226> method_56929() {
        return Optional.empty();
    }

    @Override
    public void close() {
        // A folder holds nothing open between reads.
    }
}

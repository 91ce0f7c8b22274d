// Stand-in for Minecraft's pack resources (intermediary class_3262): the files of one pack.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;

public interface class_3262 extends AutoCloseable {

    /** A file at the pack's root, or null. */
    class_7367<InputStream> method_14410(String... segments);

    /** One file, or null when the pack has none. */
    class_7367<InputStream> method_14405(class_3264 type, class_2960 id);

    /** Every file below {@code path} of the namespace. */
    void method_14408(class_3264 type, String namespace, String path, class_7664 output);

    Set<String> method_14406(class_3264 type);

    /** A section of pack.mcmeta, or null. */
    <T> T method_14407(class_7677<T> type) throws IOException;

    class_9224 method_56926();

    String method_14409();

    Optional<class_9226> method_56929();

    @Override
    void close();

    /** Receives each listed file. */
    interface class_7664 extends BiConsumer<class_2960, class_7367<InputStream>> {
    }
}

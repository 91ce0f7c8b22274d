// Stand-in for Minecraft's dynamic texture (intermediary class_1043): an image uploaded under a label.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 implements AutoCloseable {

    private final class_1011 image;

    /** The label names the texture in the real game's debug output; the stand-in has none. */
    public class_1043(Supplier<String> label, class_1011 image) {
        this.image = image;
    }

    class_1011 image() {
        return image;
    }

    @Override
    public void close() {
        image.close();
    }
}

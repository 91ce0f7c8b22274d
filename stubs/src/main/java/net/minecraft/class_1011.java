// Stand-in for Minecraft's native image (intermediary class_1011): a decoded picture in memory.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {

    private BufferedImage pixels;

    private class_1011(BufferedImage pixels) {
        this.pixels = pixels;
    }

    /** Decodes an image; throws on data that is not one. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage decoded = ImageIO.read(in);
        if (decoded == null) throw new IOException("Not an image");
        return new class_1011(decoded);
    }

    public int method_4307() {
        return pixels.getWidth();
    }

    public int method_4323() {
        return pixels.getHeight();
    }

    /** The pixels, or null once closed. */
    BufferedImage pixels() {
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}

// Stand-in for Minecraft's GUI drawing (intermediary class_332): paints into an image at two pixels a
// GUI pixel, under the pose and the scissor, and lists every text it drew with its GUI position.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {

    private static final int PIXELS = 2;

    private final BufferedImage image;
    private final Graphics2D canvas;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();
    /** In GUI pixels; null draws everywhere. */
    private Rectangle scissor;

    public class_332(int width, int height) {
        image = new BufferedImage(width * PIXELS, height * PIXELS, BufferedImage.TYPE_INT_ARGB);
        canvas = image.createGraphics();
        canvas.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8 * PIXELS));
    }

    public Matrix3x2fStack method_51448() {
        return pose;
    }

    public BufferedImage image() {
        return image;
    }

    /** Each drawn text as "x y AARRGGBB text". */
    public List<String> texts() {
        return texts;
    }

    private Vector2f at(float x, float y) {
        return pose.transformPosition(x, y, new Vector2f());
    }

    /** Fills the rectangle between two corners. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = at(x1, y1);
        Vector2f b = at(x2, y2);
        canvas.setColor(new Color(color, true));
        canvas.fillRect(Math.round(Math.min(a.x, b.x) * PIXELS), Math.round(Math.min(a.y, b.y) * PIXELS),
                Math.round(Math.abs(b.x - a.x) * PIXELS), Math.round(Math.abs(b.y - a.y) * PIXELS));
    }

    /** A one-pixel frame of the given size. */
    public void method_73198(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        Vector2f start = at(x, y);
        if (scissor != null && !scissor.contains(start.x, start.y)) return;
        texts.add(Math.round(start.x) + " " + Math.round(start.y) + " " + String.format("%08X", color) + " " + text);
        float scale = pose.m00;
        canvas.setColor(new Color(color, true));
        canvas.setFont(canvas.getFont().deriveFont(8 * PIXELS * scale));
        float cx = start.x;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            int c = text.codePointAt(i);
            canvas.drawString(new String(Character.toChars(c)), cx * PIXELS, (start.y + 7 * scale) * PIXELS);
            cx += class_327.width(c) * scale;
        }
    }

    /** Text centred on x. */
    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    /** Draws the whole of a width x height area of the texture at its own size. */
    public void method_25290(String pipeline, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
        method_25302(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    /** Draws the texture area at (u, v) of regionWidth x regionHeight into width x height at (x, y). */
    public void method_25302(String pipeline, class_2960 texture, int x, int y, float u, float v, int width,
            int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        class_1043 registered = class_310.method_1551().method_1531().method_4619(texture);
        BufferedImage source = registered == null ? null : registered.image().pixels();
        if (source == null) return;
        float sx = (float) source.getWidth() / textureWidth;
        float sy = (float) source.getHeight() / textureHeight;
        Vector2f a = at(x, y);
        Vector2f b = at(x + width, y + height);
        canvas.drawImage(source, Math.round(a.x * PIXELS), Math.round(a.y * PIXELS),
                Math.round(b.x * PIXELS), Math.round(b.y * PIXELS), Math.round(u * sx), Math.round(v * sy),
                Math.round((u + regionWidth) * sx), Math.round((v + regionHeight) * sy), null);
    }

    /** Draws only inside the rectangle until disabled. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        canvas.setClip(x1 * PIXELS, y1 * PIXELS, (x2 - x1) * PIXELS, (y2 - y1) * PIXELS);
    }

    public void method_44380() {
        scissor = null;
        canvas.setClip(null);
    }
}

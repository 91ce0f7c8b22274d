// Stand-in for Minecraft's font (intermediary class_327): 6 pixels a character, 9 for wide scripts.
package net.minecraft;

public class class_327 {

    static int width(int c) {
        return c < 0x1100 ? 6 : 9;
    }

    public int method_1727(String text) {
        return text.codePoints().map(class_327::width).sum();
    }

    /** The longest start of the text that fits the width. */
    public String method_27523(String text, int maxWidth) {
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int c = text.codePointAt(end);
            used += width(c);
            if (used > maxWidth) break;
            end += Character.charCount(c);
        }
        return text.substring(0, end);
    }
}

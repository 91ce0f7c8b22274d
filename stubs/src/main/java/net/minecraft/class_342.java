// Stand-in for Minecraft's text box (intermediary class_342): a value, a hint and a responder told of
// every change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {

    private final class_327 font;
    private String value = "";
    private class_2561 hint;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    public void method_1852(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Typed text, put in at the cursor, which stays at the end. */
    public void method_1867(String text) {
        method_1852(value + text);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(x, y, x + width, y + height, 0xFFA0A0A0);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean showHint = value.isEmpty() && hint != null;
        graphics.method_25303(font, font.method_27523(showHint ? hint.getString() : value, width - 8),
                x + 4, y + (height - 8) / 2, showHint ? 0xFF707070 : 0xFFE0E0E0);
    }
}

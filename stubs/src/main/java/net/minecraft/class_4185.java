// Stand-in for Minecraft's button (intermediary class_4185), made with its builder; a press plays the
// click sound.
package net.minecraft;

public class class_4185 extends class_339 {

    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Minecraft draws buttons from sprite textures and greys out inactive ones, but this stub
        // fills flat rectangles.
        graphics.method_25294(x, y, x + width, y + height, method_25405(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF000000);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF6F6F6F);
        graphics.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    public void method_25348(class_11909 click) {
        // In Minecraft the widget base plays this sound on the click, not the press handler.
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        onPress.onPress(this);
    }

    /** What a press does. */
    public interface class_4241 {

        void onPress(class_4185 button);
    }

    public static class class_7840 {

        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}

// Stand-in for Minecraft's pack list of the pack screen (intermediary class_521) and its row
// (class_4271): icon box, title and description, each cut to 157 pixels of text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_521 extends class_4280<class_521.class_4271> {

    public class_521(class_310 client, int width, int height, int y) {
        super(client, width, height, y, 36);
    }

    public static class class_4271 extends class_4280.class_4281<class_4271> {

        private final String packId;
        private final String title;
        private final List<String> description;

        public class_4271(class_310 client, class_3288 pack) {
            this.packId = pack.method_14463();
            this.title = method_31229(client, pack.method_14457());
            this.description = method_31230(client, pack.method_14459());
        }

        /** The title, cut with an ellipsis when wider than the text room. */
        static String method_31229(class_310 client, class_2561 title) {
            class_327 font = client.field_1772;
            String text = title.getString();
            return font.method_1727(text) <= 157 ? text : font.method_27523(text, 157 - font.method_1727("...")) + "...";
        }

        /** The description, in at most two lines of the text room. */
        static List<String> method_31230(class_310 client, class_2561 description) {
            List<String> lines = new ArrayList<>();
            String rest = description.getString();
            while (!rest.isEmpty() && lines.size() < 2) {
                String line = client.field_1772.method_27523(rest, 157);
                if (line.isEmpty()) break;
                lines.add(line);
                rest = rest.substring(line.length()).trim();
            }
            return lines;
        }

        public String method_48279() {
            return packId;
        }

        @Override
        public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta) {
            int x = method_73380();
            int y = method_73382();
            class_327 font = class_310.method_1551().field_1772;
            graphics.method_25294(x, y, x + 32, y + 32, 0xFF505050);
            graphics.method_25303(font, title, x + 36, y + 1, 0xFFFFFFFF);
            for (int i = 0; i < description.size(); i++) {
                graphics.method_25303(font, description.get(i), x + 36, y + 12 + 9 * i, 0xFF808080);
            }
        }

        /** A left click selects the row. */
        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            return click.method_74245() == 0;
        }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(title);
        }
    }
}

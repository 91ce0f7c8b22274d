// Stand-in for Minecraft's selection list (intermediary class_4280): rows of their own heights,
// centred, scrolled, selected, and drawn and clicked where they stand.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {

    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scroll;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.itemHeight = itemHeight;
    }

    public int method_25322() {
        return 220;
    }

    protected void method_25339() {
        entries.clear();
        selected = null;
    }

    protected int method_73370(E entry, int height) {
        entry.rowHeight = height;
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> method_25396() {
        return entries;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public E method_25336() {
        return selected;
    }

    /**
     * Minecraft returns the focused child here, which need not be the selected row, but this stub
     * always returns the selection.
     */
    public class_364 method_25399() {
        return selected;
    }

    /** Scrolls just far enough for the whole row to show. */
    protected void method_25324(E entry) {
        layout();
        int top = entry.y - 2;
        int bottom = top + entry.rowHeight;
        if (top < y) method_44382(scroll - (y - top));
        else if (bottom > y + height) method_44382(scroll + bottom - (y + height));
    }

    public void method_44382(double amount) {
        int content = 4 + entries.stream().mapToInt(entry -> entry.rowHeight).sum();
        scroll = Math.max(0, Math.min(amount, Math.max(0, content - height)));
    }

    public double method_44387() {
        return scroll;
    }

    /** Places every row: content boxes 4 pixels shorter than their rows. */
    private void layout() {
        int left = x + width / 2 - method_25322() / 2;
        int top = y + 2 - (int) scroll;
        for (E entry : entries) {
            entry.x = left;
            entry.y = top + 2;
            entry.width = method_25322();
            entry.height = entry.rowHeight - 4;
            top += entry.rowHeight;
        }
    }

    private E entryAt(double mouseX, double mouseY) {
        if (!method_25405(mouseX, mouseY)) return null;
        layout();
        for (E entry : entries) {
            if (mouseX >= entry.x && mouseX < entry.x + entry.width
                    && mouseY >= entry.y - 2 && mouseY < entry.y - 2 + entry.rowHeight) return entry;
        }
        return null;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        layout();
        E hovered = entryAt(mouseX, mouseY);
        graphics.method_25294(x, y, x + width, y + height, 0xFF101010);
        graphics.method_44379(x, y, x + width, y + height);
        for (E entry : List.copyOf(entries)) {
            // Minecraft also draws a scrollbar when the rows overflow, and greys the selection
            // frame when the list lacks focus, but this stub draws neither.
            if (entry.y + entry.height + 2 <= y || entry.y - 2 >= y + height) continue;
            if (entry == selected) {
                graphics.method_73198(entry.x - 2, entry.y - 2, entry.width + 4, entry.rowHeight, 0xFFFFFFFF);
            }
            entry.method_25343(graphics, mouseX, mouseY, entry == hovered, delta);
        }
        graphics.method_44380();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        E entry = entryAt(click.comp_4798(), click.comp_4799());
        if (entry == null || !entry.method_25402(click, doubleClick)) return false;
        if (entries.contains(entry)) method_25313(entry);
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        method_44382(scroll - scrollY * itemHeight / 2.0);
        return true;
    }

    /** A row of the list. */
    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {

        int x;
        int y;
        int width;
        int height;
        int rowHeight;

        public abstract void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta);

        /** What a screen reader says for the row. */
        public abstract class_2561 method_37006();

        public int method_73380() {
            return x;
        }

        public int method_73382() {
            return y;
        }

        public int method_73389() {
            return x + width;
        }

        public int method_73386() {
            return y + height;
        }

        public int method_73384() {
            return height;
        }
    }
}

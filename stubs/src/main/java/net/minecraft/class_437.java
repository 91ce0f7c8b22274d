// Stand-in for Minecraft's screen (intermediary class_437): its widgets, focus, drawing and input.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {

    protected final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> widgets = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sizes the screen and builds it anew. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_48265(class_364 listener) {
        focused = listener;
    }

    /** The listener that typing goes to. */
    public class_364 method_25399() {
        return focused;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Minecraft draws its own menu background here rather than a single flat dark fill.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xFF202020);
        for (class_339 widget : widgets) widget.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_339 widget : List.copyOf(widgets)) {
            if (widget.method_25402(click, doubleClick)) {
                focused = widget;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double x, double y, double scrollX, double scrollY) {
        for (class_339 widget : List.copyOf(widgets)) {
            // Minecraft offers the scroll only to the first widget under the pointer, while this
            // stub tries each hovered widget until one handles it.
            if (widget.method_25405(x, y) && widget.method_25401(x, y, scrollX, scrollY)) return true;
        }
        return false;
    }

    public void method_25393() {
    }

    /** Esc: leaves the screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }
}

// Stand-in for Minecraft's widget base (intermediary class_339): bounds, label, visibility, drawing
// and clicks.
package net.minecraft;

public abstract class class_339 implements class_364 {

    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected class_2561 message;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (field_22764) method_48579(graphics, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float delta);

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Minecraft also requires the widget to be active and plays the click sound here for every
        // widget, but this stub checks only visibility, button 0 and bounds.
        if (click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        method_25348(click);
        return true;
    }

    /** A left click inside. */
    public void method_25348(class_11909 click) {
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public int method_25368() {
        return width;
    }
}

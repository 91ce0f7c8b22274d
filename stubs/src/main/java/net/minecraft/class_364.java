// Stand-in for Minecraft's GUI input listener (intermediary class_364).
package net.minecraft;

public interface class_364 {

    /** A mouse click; true when handled. */
    default boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    /** A wheel scroll at (x, y); true when handled. */
    default boolean method_25401(double x, double y, double scrollX, double scrollY) {
        return false;
    }

    /** Whether (x, y) lies over this listener. */
    default boolean method_25405(double x, double y) {
        return false;
    }
}

// Stand-in for Minecraft's sound events (intermediary class_3417): the ones the code plays.
package net.minecraft;

public final class class_3417 {

    public static final class_2960 field_15015 = class_2960.method_60655("minecraft", "ui.button.click");

    private class_3417() {
    }
}

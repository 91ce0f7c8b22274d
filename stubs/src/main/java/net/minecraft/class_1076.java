// Stand-in for Minecraft's language manager (intermediary class_1076): the selected language code.
package net.minecraft;

public class class_1076 {

    private final String selected;

    public class_1076(String selected) {
        this.selected = selected;
    }

    public String method_4669() {
        return selected;
    }
}

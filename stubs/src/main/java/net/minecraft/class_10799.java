// Stand-in for Minecraft's render pipelines (intermediary class_10799): names only, as the stand-in
// drawing has one way to draw a texture.
package net.minecraft;

public final class class_10799 {

    public static final String field_56883 = "minecraft:pipeline/gui_textured";

    private class_10799() {
    }
}

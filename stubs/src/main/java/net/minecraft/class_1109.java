// Stand-in for Minecraft's simple sound instance (intermediary class_1109).
package net.minecraft;

public record class_1109(class_2960 sound, float volume) {

    /** A UI sound. */
    public static class_1109 method_47978(class_2960 sound, float volume) {
        return new class_1109(sound, volume);
    }
}

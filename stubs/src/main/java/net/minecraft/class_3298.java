// Stand-in for Minecraft's resource (intermediary class_3298): one pack's copy of a file.
package net.minecraft;

public final class class_3298 {

    private final String packId;

    public class_3298(String packId) {
        this.packId = packId;
    }

    public String method_14480() {
        return packId;
    }
}

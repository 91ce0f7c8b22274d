// Stand-in for Minecraft's texture manager (intermediary class_1060): textures registered by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {

    private final Map<class_2960, class_1043> textures = new HashMap<>();

    /** Registers the texture, closing one it replaces. */
    public void method_4616(class_2960 id, class_1043 texture) {
        class_1043 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** Releases and closes the texture. */
    public void method_4615(class_2960 id) {
        class_1043 old = textures.remove(id);
        if (old != null) old.close();
    }

    /** The texture, or null. */
    public class_1043 method_4619(class_2960 id) {
        return textures.get(id);
    }
}

// Stand-in for Minecraft's resource manager (intermediary class_3300): the resources that each enabled
// pack's open call returned, lowest pack first.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3300 implements AutoCloseable {

    private final List<class_3262> packs;

    public class_3300(List<class_3262> packs) {
        this.packs = packs;
    }

    /** Every pack's copy of the file. */
    public List<class_3298> method_14489(class_2960 id) {
        List<class_3298> found = new ArrayList<>();
        for (class_3262 pack : packs) {
            if (pack.method_14405(class_3264.field_14188, id) != null) found.add(new class_3298(pack.method_14409()));
        }
        return found;
    }

    @Override
    public void close() {
        packs.forEach(class_3262::close);
    }
}

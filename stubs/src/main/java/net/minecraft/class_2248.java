// Stand-in for Minecraft's block (intermediary class_2248): its display name only.
package net.minecraft;

public class class_2248 {

    private final class_2561 name;

    public class_2248(class_2561 name) {
        this.name = name;
    }

    public class_2561 method_9518() {
        return name;
    }
}

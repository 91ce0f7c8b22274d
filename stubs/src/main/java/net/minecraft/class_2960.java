// Stand-in for Minecraft's resource id (intermediary class_2960): a namespace and a path, written ns:path.
package net.minecraft;

import java.util.Objects;

public final class class_2960 {

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** The id; throws when a part holds a character that ids may not. */
    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = method_43902(namespace, path);
        if (id == null) throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        return id;
    }

    /** The id, or null when a part holds a character that ids may not. */
    public static class_2960 method_43902(String namespace, String path) {
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String part, boolean slashes) {
        return part.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || c == '_' || c == '.' || c == '-' || slashes && c == '/');
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }
}

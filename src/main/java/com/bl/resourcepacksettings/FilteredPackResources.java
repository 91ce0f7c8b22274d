package com.bl.resourcepacksettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_7367;
import net.minecraft.class_7677;
import net.minecraft.class_9224;
import net.minecraft.class_9226;

/**
 * A pack resources view that hides every client resource whose full id (for example
 * {@code minecraft:textures/gui/icons.png}) is in the disabled set. Hidden files are reported as missing
 * and left out of listings.
 */
@Environment(EnvType.CLIENT)
public final class FilteredPackResources implements class_3262 {

    private final class_3262 delegate;
    private final Set<String> disabled;

    /**
     * The disabled set is held as given, not copied, so later changes made to that set by its
     * owner show up in later lookups.
     */
    public FilteredPackResources(class_3262 delegate, Set<String> disabled) {
        this.delegate = delegate;
        this.disabled = disabled;
    }

    /** Returns the wrapped resources, or the argument itself when it is not a wrapper. */
    public static class_3262 unwrap(class_3262 resources) {
        // Unwraps one level only; a wrapper around a wrapper gives back the inner wrapper.
        return resources instanceof FilteredPackResources filtered ? filtered.delegate : resources;
    }

    /**
     * Only type field_14188 is filtered. For example, with "minecraft:textures/a.png" disabled,
     * both that id and "minecraft:textures/a.png.mcmeta" are hidden.
     */
    private boolean isHidden(class_3264 type, class_2960 id) {
        if (type != class_3264.field_14188) return false;
        String asString = id.toString();
        if (disabled.contains(asString)) return true;
        // A .mcmeta file is hidden together with the file it describes.
        return asString.endsWith(".mcmeta")
                && disabled.contains(asString.substring(0, asString.length() - ".mcmeta".length()));
    }

    @Override
    public Set<String> method_14406(class_3264 type) {
        // Namespaces are not filtered, so a namespace stays listed even when every file in it is
        // hidden.
        return delegate.method_14406(type);
    }

    @Override
    public <T> T method_14407(class_7677<T> type) throws IOException {
        return delegate.method_14407(type);
    }

    // Hidden files are reported as missing, the same way an absent file is.
    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
        return isHidden(type, id) ? null : delegate.method_14405(type, id);
    }

    @Override
    public class_7367<InputStream> method_14410(String... segments) {
        return delegate.method_14410(segments);
    }

    // Hidden files are omitted from listing, the same way an absent file would be.
    @Override
    public void method_14408(class_3264 type, String namespace, String path, class_3262.class_7664 output) {
        // The delegate still walks the whole directory; the filter drops each hidden entry as it
        // arrives.
        delegate.method_14408(type, namespace, path, (id, supplier) -> {
            if (!isHidden(type, id)) {
                output.accept(id, supplier);
            }
        });
    }

    @Override
    public class_9224 method_56926() {
        return delegate.method_56926();
    }

    @Override
    public String method_14409() {
        return delegate.method_14409();
    }

    @Override
    public Optional<class_9226> method_56929() {
        return delegate.method_56929();
    }

    @Override
    public void close() {
        delegate.close();
    }
}

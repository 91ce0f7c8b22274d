/*
 * Uploads the settings button image bundled in the mod jar as a dynamic texture under the shared
 * SETTINGS_BUTTON id. A static flag limits this to one attempt per run, so callers can invoke
 * ensureRegistered before every draw and only the first call does any work.
 */
package com.bl.resourcepacksettings;

import java.io.InputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Registers the settings button icon by loading it from the mod jar and uploading it as a dynamic texture.
 */
@Environment(EnvType.CLIENT)
public final class SettingsIcon {

    private static final String CLASSPATH_LOCATION = "/assets/" + ResourcePackSettingsClient.MOD_ID
            + "/textures/gui/settings_button.png";

    private static boolean registered;

    private SettingsIcon() {
    }

    public static void ensureRegistered() {
        if (registered) return;
        // The flag is set before loading, so a missing or undecodable image is logged once and
        // never retried.
        registered = true;

        try (InputStream in = SettingsIcon.class.getResourceAsStream(CLASSPATH_LOCATION)) {
            if (in == null) {
                ResourcePackSettingsClient.LOGGER.error("Missing icon on classpath: {}", CLASSPATH_LOCATION);
                return;
            }
            class_1011 image = class_1011.method_4309(in);
            class_2960 id = ResourcePackSettingsClient.SETTINGS_BUTTON;
            class_310.method_1551().method_1531()
                    .method_4616(id, new class_1043(id::toString, image));
        } catch (Exception e) {
            ResourcePackSettingsClient.LOGGER.error("Could not load the settings icon", e);
        }
    }
}

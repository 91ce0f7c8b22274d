/*
 * Client entry point that loads the saved per-pack choices from disk at startup, and holds the mod
 * id, logger and settings button texture id that the other classes share.
 */
package com.bl.resourcepacksettings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ResourcePackSettingsClient implements ClientModInitializer {

    public static final String MOD_ID = "resourcepacksettings";
    public static final Logger LOGGER = LoggerFactory.getLogger("ResourcePackSettings");
    public static final class_2960 SETTINGS_BUTTON = class_2960.method_60655(MOD_ID, "textures/gui/settings_button.png");

    @Override
    public void onInitializeClient() {
        RpsConfig.load();
    }
}

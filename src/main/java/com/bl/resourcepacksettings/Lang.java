package com.bl.resourcepacksettings;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * The mod's texts in English and Japanese. Every text is given in both; the game's selected
 * language picks one.
 */
@Environment(EnvType.CLIENT)
public final class Lang {

    /** Set by detect; English until then. */
    private static boolean japanese;

    private Lang() {
    }

    /** Reads the game's selected language: Japanese for any ja_* code, English otherwise. */
    public static void detect() {
        String code = class_310.method_1551().method_1526().method_4669();
        japanese = code != null && code.toLowerCase(Locale.ROOT).startsWith("ja_");
    }

    public static String str(String en, String ja) {
        return japanese ? ja : en;
    }

    public static class_2561 tr(String en, String ja) {
        return class_2561.method_43470(str(en, ja));
    }

    /** The chosen pattern ({@code %1$d} style) formatted with the args. */
    public static String fmt(String en, String ja, Object... args) {
        return String.format(Locale.ROOT, str(en, ja), args);
    }
}

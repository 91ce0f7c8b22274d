// Stand-in for Minecraft's metadata section type (intermediary class_7677): a section name of
// pack.mcmeta and how to read that section.
package net.minecraft;

import com.google.gson.JsonObject;

import java.util.function.Function;

public record class_7677<T>(String name, Function<JsonObject, T> parser) {
}

// Stand-in for Minecraft's known-pack info (intermediary class_9226); folder packs have none.
package net.minecraft;

public record class_9226(String namespace, String id, String version) {
}

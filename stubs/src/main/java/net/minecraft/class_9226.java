// Stand-in for Minecraft's known-pack info (intermediary class_9226); folder packs have none, so it
// holds nothing.
package net.minecraft;

public record class_9226() {
}

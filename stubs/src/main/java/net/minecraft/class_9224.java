// Stand-in for Minecraft's pack location info (intermediary class_9224).
package net.minecraft;

public record class_9224(String id) {
}

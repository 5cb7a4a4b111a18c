// Stand-in for Minecraft 1.21.1's ResourceKey, its location an id such as minecraft:sharpness.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
}

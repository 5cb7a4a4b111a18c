// Stand-in for Minecraft 1.21.1's MenuType.
package net.minecraft.world.inventory;

public final class MenuType<T> {
}

// Stand-in for Minecraft 1.21.1's Style, a colour only.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color) {
    public static final Style EMPTY = new Style(null);

    public Style applyTo(Style parent) {
        return this.color == null ? parent : this;
    }
}

// Stand-in for Minecraft 1.21.1's Holder.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key) {
    public Optional<ResourceKey<T>> unwrapKey() {
        // Direct holders in Minecraft unwrap empty.
        return Optional.of(this.key);
    }

    @Override
    public String toString() {
        return this.key.location();
    }
}

// Stand-in for Minecraft 1.21.1's ItemEnchantments.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments) {
        this.enchantments = enchantments;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return this.enchantments.getInt(enchantment);
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return this.enchantments.object2IntEntrySet();
    }

    @Override
    public String toString() {
        return this.enchantments.toString();
    }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

        public Mutable(ItemEnchantments enchantments) {
            this.enchantments = enchantments.enchantments.clone();
        }

        /**
         * Unlike Minecraft, which ignores levels of zero or below and caps levels at 255, this
         * stub merges any level unchanged, keeping the higher.
         */
        public void upgrade(Holder<Enchantment> enchantment, int level) {
            this.enchantments.mergeInt(enchantment, level, Math::max);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(this.enchantments.clone());
        }
    }
}

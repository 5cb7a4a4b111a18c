// Stand-in for Minecraft 1.21.1's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);
    private final String item;
    private int count;
    private ItemEnchantments enchantments = ItemEnchantments.EMPTY;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        // Only the count decides here; Minecraft's isEmpty is also true for air.
        return this.count <= 0;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public ItemEnchantments getEnchantments() {
        return this.enchantments;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable target = new ItemEnchantments.Mutable(this.enchantments);
        target.upgrade(enchantment, level);
        this.enchantments = target.toImmutable();
    }

    @Override
    public String toString() {
        return this.count + " " + this.item + " " + this.enchantments;
    }
}

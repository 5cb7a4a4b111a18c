// Stand-in for Minecraft 1.21.1's AnvilMenu as Apothic Enchanting changes it; the user sets result and cost.
package net.minecraft.world.inventory;

import dev.shadowsoffire.placebo.util.EnchantmentUtils;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    public int cost;

    public AnvilMenu(int containerId) {
        super(null, containerId);
        for (int slot = 0; slot < 3; slot++) {
            this.addSlot(new Slot());
        }
    }

    public boolean mayPickup(Player player, boolean hasStack) {
        return (player.getAbilities().instabuild || player.experienceLevel >= this.cost) && this.cost > 0;
    }

    public void onTake(Player player, ItemStack stack) {
        // Empties every slot and never damages the anvil; Minecraft's may damage it and leave
        // leftover repair material.
        if (!player.getAbilities().instabuild) {
            EnchantmentUtils.chargeExperience(player,
                    EnchantmentUtils.getTotalExperienceForLevel(player.experienceLevel)
                            - EnchantmentUtils.getTotalExperienceForLevel(player.experienceLevel - this.cost));
        }
        for (Slot slot : this.slots) {
            slot.set(ItemStack.EMPTY);
        }
        this.cost = 0;
    }
}

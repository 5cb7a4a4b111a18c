// Stand-in for Apothic Enchanting's ApothEnchantmentMenu; the offers, Apothic's own draw, are set by the user.
package dev.shadowsoffire.apothic_enchanting.table;

import dev.shadowsoffire.apothic_enchanting.util.MiscUtil;
import dev.shadowsoffire.placebo.util.EnchantmentUtils;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

public class ApothEnchantmentMenu extends AbstractContainerMenu {
    public int[] costs = new int[3];
    private final List<List<EnchantmentInstance>> offers = Arrays.asList(List.of(), List.of(), List.of());

    /**
     * Registers no data slots, while Minecraft's enchanting menu adds them for its costs.
     */
    public ApothEnchantmentMenu(int containerId) {
        super(null, containerId);
        this.addSlot(new Slot());
        this.addSlot(new Slot());
    }

    public void setOffer(int slot, int level, List<EnchantmentInstance> offer) {
        this.costs[slot] = level;
        this.offers.set(slot, offer);
    }

    private List<EnchantmentInstance> getEnchantmentList(ItemStack stack, int slot, int level) {
        return stack.isEmpty() || level <= 0 ? List.of() : this.offers.get(slot);
    }

    @Override
    public void slotsChanged() {
        for (int slot = 0; slot < 3; slot++) {
            this.getEnchantmentList(this.getSlot(0).getItem(), slot, this.costs[slot]);
        }
    }

    public boolean clickMenuButton(Player player, int id) {
        ItemStack toEnchant = this.getSlot(0).getItem();
        int level = this.costs[id];
        ItemStack lapis = this.getSlot(1).getItem();
        int lapisCost = id + 1;
        // No lapis or experience-level check here, unlike Minecraft's enchanting table, which
        // refuses the click without them.
        if (toEnchant.isEmpty() || level <= 0) {
            return false;
        }
        BiConsumer<Level, BlockPos> enchant = (world, pos) -> {
            boolean creative = player.getAbilities().instabuild;
            List<EnchantmentInstance> offer = this.getEnchantmentList(toEnchant, id, level);
            if (offer.isEmpty()) {
                return;
            }
            EnchantmentUtils.chargeExperience(player, MiscUtil.getExpCostForSlot(level, id));
            for (EnchantmentInstance instance : offer) {
                toEnchant.enchant(instance.enchantment, instance.level);
            }
            if (!creative) {
                lapis.shrink(lapisCost);
            }
            this.slotsChanged();
        };
        enchant.accept(new Level(), new BlockPos());
        return true;
    }
}

// Stand-in for Enchanting Infuser's InfuserMenu: its own price is a level for each level raised.
package fuzs.enchantinginfuser.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public class InfuserMenu extends AbstractContainerMenu {
    private ItemEnchantments itemEnchantments = ItemEnchantments.EMPTY;
    private boolean markedDirty;

    public InfuserMenu(int containerId) {
        super(null, containerId);
        this.addSlot(new Slot());
    }

    public void raiseEnchantment(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(this.itemEnchantments);
        levels.upgrade(enchantment, level);
        this.itemEnchantments = levels.toImmutable();
        this.markedDirty = true;
    }

    @Override
    public void slotsChanged() {
        this.itemEnchantments = this.getEnchantableStack().getEnchantments();
        this.markedDirty = false;
    }

    public ItemStack getEnchantableStack() {
        return this.getSlot(0).getItem();
    }

    public ItemEnchantments getItemEnchantments() {
        return this.itemEnchantments;
    }

    public int getEnchantingCost() {
        return this.calculateEnchantingCost();
    }

    public int calculateEnchantingCost() {
        int cost = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : this.itemEnchantments.entrySet()) {
            cost += entry.getIntValue() - this.getEnchantableStack().getEnchantments().getLevel(entry.getKey());
        }
        return cost;
    }

    public boolean canEnchant(Player player) {
        return !this.getEnchantableStack().isEmpty() && this.markedDirty
                && (player.getAbilities().instabuild || player.experienceLevel >= this.getEnchantingCost());
    }

    public boolean clickMenuButton(Player player, int id) {
        return id == 0 && this.clickEnchantButton(player);
    }

    private boolean clickEnchantButton(Player player) {
        if (!this.canEnchant(player)) {
            return false;
        }
        Consumer<BiConsumer<Level, BlockPos>> blockAccess = task -> task.accept(new Level(), new BlockPos());
        blockAccess.accept((level, pos) -> {
            this.processEnchantingCost(player, level, pos, this.getEnchantingCost());
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : this.itemEnchantments.entrySet()) {
                this.getEnchantableStack().enchant(entry.getKey(), entry.getIntValue());
            }
            this.markedDirty = false;
        });
        return true;
    }

    private void processEnchantingCost(Player player, Level level, BlockPos pos, int cost) {
        if (!player.getAbilities().instabuild) {
            player.experienceLevel = Math.max(0, player.experienceLevel - cost);
        }
    }
}

/*
 * Prices each of the enchanting table's three slots in XP points and syncs those prices to the
 * client. Every time an offer list is built, its price is stored in ap$prices: the library's own
 * slot cost for infusion offers, or the enchantment-difference cost otherwise. Twelve data slots
 * carry the three longs in 16-bit pieces. A button click is refused when its price is not
 * affordable, and the enchant action charges the stored price first, then runs the original inside
 * a ChargeScope.
 */
package solbera.mixin;

import solbera.ChargeScope;
import solbera.Progression;
import solbera.TablePrices;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentMenu;
import dev.shadowsoffire.apothic_enchanting.util.MiscUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ApothEnchantmentMenu.class, remap = false)
public abstract class TableMixin extends AbstractContainerMenu implements TablePrices {
    protected TableMixin(MenuType<?> type, int id) {
        super(type, id);
    }

    @Shadow
    private List<EnchantmentInstance> getEnchantmentList(ItemStack stack, int slot, int level) {
        throw new AssertionError();
    }

    /**
     * ap$quote recreates this array when it is null, so a quote still works if it runs before this
     * initializer.
     */
    @Unique
    private long[] ap$prices = new long[3];

    @Override
    public long ap$price(int slot) {
        // slot must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return this.ap$prices[slot];
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void ap$sync(CallbackInfo ci) {
        // The slots are registered at the end of the constructor in a fixed order, four per price,
        // so server and client number the data slots the same way.
        for (int slot = 0; slot < 3; slot++) {
            for (int part = 0; part < 4; part++) {
                final int fixedSlot = slot;
                final int shift = part * 16;
                this.addDataSlot(new DataSlot() {
                    @Override
                    public int get() {
                        // Each data slot carries 16 bits, so a price of 70000 (0x11170) is sent as
                        // the parts 0x1170, 0x1, 0 and 0.
                        return (int)(TableMixin.this.ap$prices[fixedSlot] >>> shift) & 0xFFFF;
                    }

                    @Override
                    public void set(int value) {
                        // Only this part's 16 bits are replaced, so the four updates can arrive in
                        // any order and still rebuild the full long.
                        long mask = 0xFFFFL << shift;
                        TableMixin.this.ap$prices[fixedSlot] =
                                (TableMixin.this.ap$prices[fixedSlot] & ~mask) | ((value & 0xFFFFL) << shift);
                    }
                });
            }
        }
    }

    @Unique
    private boolean ap$isInfusion(List<EnchantmentInstance> offer) {
        // Only the first offered enchantment is compared with the infusion key.
        return !offer.isEmpty() && offer.getFirst().enchantment.unwrapKey()
                .map(key -> key.location().toString().equals("apothic_enchanting:infusion"))
                .orElse(false);
    }

    @Inject(method = "getEnchantmentList", at = @At("RETURN"))
    private void ap$quote(ItemStack stack, int slot, int level,
            CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        if (this.ap$prices == null) {
            this.ap$prices = new long[3];
        }
        List<EnchantmentInstance> offer = cir.getReturnValue();
        // slot indexes ap$prices directly, so it must be 0 to 2.
        this.ap$prices[slot] = this.ap$isInfusion(offer)
                ? MiscUtil.getExpCostForSlot(level, slot)
                : Progression.cost(stack, offer);
    }

    @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
    private void ap$check(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Ids outside 0..2 are refused before ap$price would index out of range.
        if (id < 0 || id >= 3 || !Progression.affordable(player, this.ap$price(id))) {
            cir.setReturnValue(false);
        }
    }

    @WrapMethod(method = "lambda$clickMenuButton$0")
    private void ap$enchant(Player player, ItemStack stack, int slot, int modifier,
            ItemStack output, int id, Level level, BlockPos pos, Operation<Void> original) {
        // Rebuilds the offer for the slot's current level, and an empty offer ends the action
        // before any charge.
        int slotLevel = ((ApothEnchantmentMenu)(Object)this).costs[slot];
        // This call also passes through ap$quote, which refreshes ap$prices[slot] just before it
        // is charged.
        if (this.getEnchantmentList(stack, slot, slotLevel).isEmpty()) {
            return;
        }
        if (!Progression.charge(player, this.ap$prices[slot])) {
            return;
        }
        // Inside the scope, the library's chargeExperience calls for this player return true
        // without taking levels.
        try (ChargeScope ignored = ChargeScope.paid(player)) {
            original.call(player, stack, slot, modifier, output, id, level, pos);
        }
    }
}

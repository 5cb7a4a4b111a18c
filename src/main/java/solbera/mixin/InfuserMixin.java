/*
 * Replaces the infuser menu's level pricing with the XP-point cost of moving the stack's current
 * enchantments to the selected ones. The quote is recomputed on every read, except during an
 * enchant click: there ap$transactionCost pins the amount already charged, so cost reads made
 * inside the original action return that same amount. The original processEnchantingCost is
 * cancelled because charging happens in the wrapper before the original action runs.
 */
package solbera.mixin;

import solbera.InfuserPrice;
import solbera.Progression;
import solbera.XpMath;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "fuzs.enchantinginfuser.world.inventory.InfuserMenu", remap = false)
public abstract class InfuserMixin implements InfuserPrice {
    @Shadow
    private boolean markedDirty;

    /**
     * Null outside a transaction and set only while the wrapped enchant action runs.
     */
    @Unique
    private Long ap$transactionCost;

    @Shadow
    public abstract ItemStack getEnchantableStack();

    @Shadow
    public abstract ItemEnchantments getItemEnchantments();

    @Override
    public long ap$infuserPrice() {
        return this.ap$transactionCost == null ? this.ap$quote() : this.ap$transactionCost;
    }

    @Unique
    private long ap$quote() {
        return Progression.cost(
                EnchantmentHelper.getEnchantmentsForCrafting(this.getEnchantableStack()),
                this.getItemEnchantments());
    }

    @Inject(method = "getEnchantingCost", at = @At("HEAD"), cancellable = true)
    private void ap$getCost(CallbackInfoReturnable<Integer> cir) {
        // Shown as an int, so huge quotes are clamped at Integer.MAX_VALUE.
        cir.setReturnValue(XpMath.displayInt(
                this.ap$transactionCost == null ? this.ap$quote() : this.ap$transactionCost));
    }

    @Inject(method = "calculateEnchantingCost", at = @At("HEAD"), cancellable = true)
    private void ap$calculate(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(XpMath.displayInt(this.ap$quote()));
    }

    @Inject(method = "canEnchant", at = @At("HEAD"), cancellable = true)
    private void ap$canEnchant(Player player, CallbackInfoReturnable<Boolean> cir) {
        // Requires a non-empty stack and markedDirty as well as an affordable quote.
        cir.setReturnValue(!this.getEnchantableStack().isEmpty() && this.markedDirty
                && Progression.affordable(player, this.ap$quote()));
    }

    @WrapMethod(method = "lambda$clickEnchantButton$1")
    private void ap$enchant(Player player, Level level, BlockPos pos, Operation<Void> original) {
        long cost = this.ap$quote();
        // Charging before the original runs means that a failed charge or an unset markedDirty
        // leaves the menu untouched.
        if (!this.markedDirty || !Progression.charge(player, cost)) {
            return;
        }

        this.ap$transactionCost = cost;
        // finally clears the pinned cost even if the original throws, so later reads quote afresh.
        try {
            original.call(player, level, pos);
        } finally {
            this.ap$transactionCost = null;
        }
    }

    @Inject(method = "processEnchantingCost", at = @At("HEAD"), cancellable = true)
    private void ap$skipLevels(Player player, Level level, BlockPos pos, int cost, CallbackInfo ci) {
        // Always cancelled, so the original body never runs; payment has already been taken in
        // ap$enchant.
        ci.cancel();
    }
}

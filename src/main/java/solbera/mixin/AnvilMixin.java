/*
 * Prices the anvil result in XP points, from the enchantment difference between the left input and
 * the output. Pickup is refused when the player cannot afford a nonzero price. Taking the result
 * charges the points first, then runs the original take logic inside a ChargeScope, so nested
 * chargeExperience calls see the player as already paid.
 */
package solbera.mixin;

import solbera.ChargeScope;
import solbera.Progression;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AnvilMenu.class, priority = 900, remap = false)
public class AnvilMixin {
    @Unique
    private long ap$cost() {
        AnvilMenu menu = (AnvilMenu)(Object)this;
        return Progression.cost(menu.getSlot(0).getItem(), menu.getSlot(2).getItem());
    }

    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void ap$mayPickup(Player player, boolean hasItem, CallbackInfoReturnable<Boolean> cir) {
        long cost = this.ap$cost();
        // A zero price leaves the original mayPickup rule in place.
        if (cost > 0L) {
            cir.setReturnValue(hasItem && Progression.affordable(player, cost));
        }
    }

    @WrapMethod(method = "onTake")
    private void ap$onTake(Player player, ItemStack stack, Operation<Void> original) {
        long cost = Progression.cost(((AnvilMenu)(Object)this).getSlot(0).getItem(), stack);
        // A zero price runs the original logic with no charge and no scope.
        if (cost == 0L) {
            original.call(player, stack);
            return;
        }
        // If charging fails, the original take logic does not run at all.
        if (!Progression.charge(player, cost)) {
            return;
        }
        try (ChargeScope ignored = ChargeScope.paid(player)) {
            original.call(player, stack);
        }
    }
}

/*
 * Makes the library's chargeExperience return true without running its body when the player is the
 * one paid in the current thread's ChargeScope. Callers wrapped by the anvil and table mixins
 * therefore do not take levels a second time.
 */
package solbera.mixin;

import solbera.ChargeScope;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.shadowsoffire.placebo.util.EnchantmentUtils", remap = false)
public class LegacyChargeMixin {
    @Inject(method = "chargeExperience", at = @At("HEAD"), cancellable = true)
    private static void ap$skipPaid(Player player, int levels, CallbackInfoReturnable<Boolean> cir) {
        if (ChargeScope.isPaid(player)) {
            cir.setReturnValue(true);
        }
    }
}

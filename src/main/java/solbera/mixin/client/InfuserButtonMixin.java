package solbera.mixin.client;

import solbera.InfuserPrice;
import solbera.client.XpTooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shortens the cost labels on the Enchanting Infuser buttons and replaces their level tooltip.
 */
@Mixin(targets = "fuzs.enchantinginfuser.client.gui.components.InfuserEnchantButton", remap = false)
public class InfuserButtonMixin {

    /**
     * Abbreviates large costs with "k", "M" or "B" suffixes.
     *
     * @param clientEnchantmentLevelCost the cost to format
     */
    @Inject(method = "getStringValue", at = @At("HEAD"), cancellable = true)
    private void ap$short(int clientEnchantmentLevelCost, CallbackInfoReturnable<String> info) {
        String value;
    
        // Thresholds are tested largest first so each cost gets one suffix. Integer division
        // truncates, so 1_999_999 shows as "1M" and 1_500 as "1k". Negative costs fall through to
        // the plain branch.
        if (clientEnchantmentLevelCost >= 1_000_000_000) {
            value = (clientEnchantmentLevelCost / 1_000_000_000) + "B";
        } else if (clientEnchantmentLevelCost >= 1_000_000) {
            value = (clientEnchantmentLevelCost / 1_000_000) + "M";
        } else if (clientEnchantmentLevelCost >= 1_000) {
            value = (clientEnchantmentLevelCost / 1_000) + "k";
        } else {
            value = Integer.toString(clientEnchantmentLevelCost);
        }
    
        // Setting a return value at HEAD cancels the original method, so its own formatting never
        // runs.
        info.setReturnValue(value);
    }
    
    /**
     * Replaces the levels tooltip of the infuser buttons with one built by {@link XpTooltip}.
     * 
     * @param levelRequirement the level cost passed by the button
     * @param levelComparison unused
     * @param cir the callback receiving the tooltip
     */
    @Inject(method = "getLevelsComponent", at = @At("HEAD"), cancellable = true)
    private void ap$tooltip(int levelRequirement, boolean levelComparison, CallbackInfoReturnable<Component> cir) {
        // player is null when no client player exists. The button's levelRequirement is then used,
        // and the null player is still passed to describe.
        LocalPlayer player = Minecraft.getInstance().player;
        // Prefer the price exposed by the open infuser menu over the button's own value
        cir.setReturnValue(XpTooltip.describe(
            (player != null && player.containerMenu instanceof InfuserPrice price) ? price.ap$infuserPrice() 
            : levelRequirement, player
        ));
    }
}

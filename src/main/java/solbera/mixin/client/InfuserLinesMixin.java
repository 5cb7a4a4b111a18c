/*
 * Intercepts the Enchanting Infuser menu button's tooltip refresh so the line list given to
 * TooltipBuilder.addLines first passes through TooltipRows.expand.
 */
package solbera.mixin.client;

import solbera.TooltipRows;

import java.util.List;

import net.minecraft.network.chat.FormattedText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Expands the tooltip lines of the Enchanting Infuser menu button before they are added to the tooltip.
 */
@Mixin(targets = "fuzs.enchantinginfuser.client.gui.components.InfuserMenuButton", remap = false)
public class InfuserLinesMixin {

    /**
     * Only argument index 0 of the addLines call inside refreshTooltip is replaced; with remap =
     * false these target names are used as written, without remapping.
     */
    @ModifyArg(
            method = "refreshTooltip",
            at = @At(
                value = "INVOKE",
                target = "Lfuzs/puzzleslib/api/client/gui/v2/components/tooltip/TooltipBuilder;addLines(Ljava/util/List;)Lfuzs/puzzleslib/api/client/gui/v2/components/tooltip/TooltipBuilder;"
            ),
            index = 0
    )
    private List<FormattedText> ap$rows(List<FormattedText> original) {
        // addLines receives the list returned here in place of the original.
        return TooltipRows.expand(original);
    }
}

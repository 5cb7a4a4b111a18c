// Stand-in for Enchanting Infuser's InfuserMenuButton.
package fuzs.enchantinginfuser.client.gui.components;

import fuzs.puzzleslib.api.client.gui.v2.components.tooltip.TooltipBuilder;

import java.util.List;

import net.minecraft.network.chat.FormattedText;

public abstract class InfuserMenuButton {
    private List<FormattedText> tooltip = List.of();

    protected abstract List<FormattedText> getTooltipLines();

    public void refreshTooltip() {
        this.tooltip = TooltipBuilder.create().addLines(this.getTooltipLines()).build();
    }

    public List<FormattedText> getTooltip() {
        return this.tooltip;
    }
}

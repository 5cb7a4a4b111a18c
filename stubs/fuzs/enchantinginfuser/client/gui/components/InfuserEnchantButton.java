// Stand-in for Enchanting Infuser's InfuserEnchantButton.
package fuzs.enchantinginfuser.client.gui.components;

import fuzs.enchantinginfuser.world.inventory.InfuserMenu;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class InfuserEnchantButton extends InfuserMenuButton {
    private final InfuserMenu menu;

    public InfuserEnchantButton(InfuserMenu menu) {
        this.menu = menu;
    }

    @Override
    protected List<FormattedText> getTooltipLines() {
        return List.of(this.getLevelsComponent(this.menu.getEnchantingCost(), true));
    }

    public String getStringValue(int cost) {
        return Integer.toString(cost);
    }

    private Component getLevelsComponent(int levels, boolean levelComparison) {
        return Component.literal(levels + " levels");
    }
}

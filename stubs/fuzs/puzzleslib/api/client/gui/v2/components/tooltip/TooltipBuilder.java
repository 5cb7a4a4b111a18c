// Stand-in for Puzzles Lib's TooltipBuilder.
package fuzs.puzzleslib.api.client.gui.v2.components.tooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;

public final class TooltipBuilder {
    private final List<FormattedText> lines = new ArrayList<>();

    public static TooltipBuilder create() {
        return new TooltipBuilder();
    }

    public TooltipBuilder addLines(List<? extends FormattedText> lines) {
        this.lines.addAll(lines);
        return this;
    }

    public List<FormattedText> build() {
        return this.lines;
    }
}

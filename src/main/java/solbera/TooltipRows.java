/*
 * Splits tooltip lines that contain newline characters into separate lines and keeps each
 * fragment's style. A line without a newline is passed through as the same object. Any other line
 * is walked one styled fragment at a time, and each newline closes the row being built and starts
 * a new empty one.
 */
package solbera;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class TooltipRows {
    private TooltipRows() {
    }

    public static List<FormattedText> expand(List<? extends FormattedText> lines) {
        List<FormattedText> result = new ArrayList<>(lines.size());
        for (FormattedText line : lines) {
            if (!line.getString().contains("\n")) {
                result.add(line);
                continue;
            }

            // A one-element array lets the lambda swap the row it appends to.
            MutableComponent[] row = new MutableComponent[] { Component.empty() };
            line.visit((style, value) -> {
                // Limit -1 keeps trailing empty parts: "a\nb" yields rows "a" and "b", and a
                // fragment ending in a newline still closes its row.
                String[] parts = value.split("\n", -1);
                for (int i = 0; i < parts.length; i++) {
                    if (i > 0) {
                        result.add(row[0]);
                        row[0] = Component.empty();
                    }
                    row[0].append(Component.literal(parts[i]).setStyle(style));
                }
                // Returning empty keeps the visit going through every fragment.
                return Optional.empty();
            }, Style.EMPTY);
            // The last row is added even when it is empty.
            result.add(row[0]);
        }
        return result;
    }

    public static List<Component> components(List<Component> lines) {
        return expand(lines).stream().map(Component.class::cast).toList();
    }
}

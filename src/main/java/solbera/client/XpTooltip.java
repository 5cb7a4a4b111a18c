/*
 * Builds the client tooltip for an XP-point cost. The cost is coloured by whether the player can
 * afford it, followed by the level that many points would reach from zero. After that comes one of
 * three lines: creative mode, the bar before and after paying, or the points still missing.
 * Numbers follow the client's selected language, and the lines are joined with newline characters
 * inside one component.
 */
package solbera.client;

import solbera.Progression;
import solbera.XpBar;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public final class XpTooltip {
    private XpTooltip() {
    }

    private static Locale locale() {
        String code = Minecraft.getInstance().getLanguageManager().getSelected();
        // Language codes use underscores, so en_us becomes the tag en-us.
        return Locale.forLanguageTag(code.replace('_', '-'));
    }

    private static String number(long value) {
        return NumberFormat.getIntegerInstance(locale()).format(value);
    }

    private static Component bar(long balance) {
        XpBar bar = XpBar.fromPoints(balance);
        // A whole level omits the percentage; otherwise tenths are shown with one decimal place,
        // so 375 becomes 37.5.
        if (bar.tenthsPercent() == 0) {
            return Component.translatable("apothic_progression.bar_whole", number(bar.level()));
        }

        NumberFormat format = NumberFormat.getNumberInstance(locale());
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        return Component.translatable("apothic_progression.bar_partial",
                number(bar.level()), format.format(bar.tenthsPercent() / 10.0D));
    }

    public static MutableComponent describe(long cost, Player player) {
        // With no player the cost shows in red and only the first two lines are built.
        boolean affordable = player != null && Progression.affordable(player, cost);
        MutableComponent text = Component.empty();
        text.append(Component.translatable("apothic_progression.xp_cost", number(cost)).withStyle(
                affordable ? ChatFormatting.GREEN : ChatFormatting.RED));
        // The cost must not be negative here, since XpBar.fromPoints throws for negative totals.
        text.append("\n").append(Component.translatable("apothic_progression.from_zero", bar(cost))
                .withStyle(ChatFormatting.GRAY));
        if (player == null) {
            return text;
        }

        long balance = Progression.balance(player);
        // Creative is checked first, so creative players never see the after-payment or missing
        // lines.
        if (player.getAbilities().instabuild) {
            text.append("\n").append(Component.translatable("apothic_progression.creative")
                    .withStyle(ChatFormatting.AQUA));
        } else if (balance >= cost) {
            // balance >= cost on this branch, so bar(balance - cost) always receives a nonnegative
            // total.
            text.append("\n").append(Component.translatable(
                    "apothic_progression.after_payment", bar(balance), bar(balance - cost))
                    .withStyle(ChatFormatting.YELLOW));
        } else {
            text.append("\n").append(Component.translatable(
                    "apothic_progression.missing", number(cost - balance))
                    .withStyle(ChatFormatting.RED));
        }
        return text;
    }
}

// Stand-in for Apothic Enchanting's MiscUtil.
package dev.shadowsoffire.apothic_enchanting.util;

import dev.shadowsoffire.placebo.util.EnchantmentUtils;

public final class MiscUtil {
    public static int getExpCostForSlot(int level, int slot) {
        return EnchantmentUtils.getTotalExperienceForLevel(level)
                - EnchantmentUtils.getTotalExperienceForLevel(level - slot - 1);
    }
}

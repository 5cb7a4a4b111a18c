// Stand-in for Placebo's EnchantmentUtils.
package dev.shadowsoffire.placebo.util;

import net.minecraft.world.entity.player.Player;

public final class EnchantmentUtils {
    public static int getTotalExperienceForLevel(int level) {
        Player counter = new Player();
        int total = 0;
        for (; counter.experienceLevel < level; counter.experienceLevel++) {
            total += counter.getXpNeededForNextLevel();
        }
        return total;
    }

    public static boolean chargeExperience(Player player, int points) {
        int total = getTotalExperienceForLevel(player.experienceLevel)
                + Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        if (total < points) {
            return false;
        }
        int left = total - points;
        player.experienceLevel = 0;
        while (left >= player.getXpNeededForNextLevel()) {
            left -= player.getXpNeededForNextLevel();
            player.experienceLevel++;
        }
        player.experienceProgress = left / (float)player.getXpNeededForNextLevel();
        player.totalExperience = total - points;
        return true;
    }
}

/*
 * Prices enchantment changes in raw XP points and takes those points from a player. Each cost
 * overload reduces to the enchantment-map version, which sums the cumulative cost from the current
 * level to the target level for each target enchantment. balance turns the player's level and bar
 * into a point total, and charge subtracts a cost and rebuilds the level, bar fraction and total
 * from what remains.
 */
package solbera;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Progression {
    private Progression() {
    }

    public static long cost(ItemEnchantments current, ItemEnchantments target) {
        long total = 0L;
        // Only enchantments in the target are visited, so removed ones add nothing, and a lowered
        // level costs 0 because upgrade clamps at zero.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : target.entrySet()) {
            total += XpMath.upgrade(current.getLevel(entry.getKey()), entry.getIntValue());
        }
        return total;
    }

    public static long cost(ItemStack base, ItemStack result) {
        return cost(EnchantmentHelper.getEnchantmentsForCrafting(base),
                EnchantmentHelper.getEnchantmentsForCrafting(result));
    }

    public static long cost(ItemStack base, List<EnchantmentInstance> offer) {
        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(base);
        // Mutable.upgrade keeps the higher of the existing and offered level, so an offered level
        // at or below the current one costs nothing.
        ItemEnchantments.Mutable target = new ItemEnchantments.Mutable(current);
        for (EnchantmentInstance instance : offer) {
            target.upgrade(instance.enchantment, instance.level);
        }
        return cost(current, target.toImmutable());
    }

    public static long balance(Player player) {
        long base = XpMath.playerBase(player.experienceLevel);
        // Progress is a fraction of the current level's span: level 2 has base 16 and needs 11
        // more, so progress 0.5 gives 16 + round(5.5) = 22.
        long progress = Math.round((double)player.experienceProgress * player.getXpNeededForNextLevel());
        // Saturates at Long.MAX_VALUE instead of overflowing when the base is already at that
        // ceiling.
        return base > Long.MAX_VALUE - progress ? Long.MAX_VALUE : base + progress;
    }

    public static boolean affordable(Player player, long cost) {
        // A negative cost is never affordable, and a creative (instabuild) player can afford any
        // nonnegative cost.
        return cost >= 0L && (player.getAbilities().instabuild || balance(player) >= cost);
    }

    public static boolean charge(Player player, long cost) {
        if (!affordable(player, cost)) {
            return false;
        }
        // The player is left untouched here.
        if (player.getAbilities().instabuild || cost == 0L) {
            return true;
        }

        long next = balance(player) - cost;
        // experienceLevel is set first because getXpNeededForNextLevel reads it; for example, next
        // = 22 gives level 2 and progress 6/11.
        player.experienceLevel = XpMath.levelFor(next);
        player.experienceProgress = (float)(
                (next - XpMath.playerBase(player.experienceLevel)) / (double)player.getXpNeededForNextLevel());
        // totalExperience is an int, so large totals are clamped at Integer.MAX_VALUE.
        player.totalExperience = XpMath.displayInt(next);
        return true;
    }

    public static String number(long value) {
        // Uses fixed US grouping whatever the client language, so 1234567 becomes 1,234,567.
        return NumberFormat.getIntegerInstance(Locale.US).format(value);
    }

    public static Component label(long cost) {
        return Component.translatable("apothic_progression.xp_cost", number(cost));
    }
}

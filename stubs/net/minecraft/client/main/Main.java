// Stand-in for Minecraft 1.21.1's start, doing the host's part: a short session at Apothic Enchanting's table,
// the anvil and Enchanting Infuser's infuser. Arguments: the player's level, the language code (en_us, de_de...).
package net.minecraft.client.main;

import dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentMenu;

import fuzs.enchantinginfuser.client.gui.components.InfuserEnchantButton;
import fuzs.enchantinginfuser.world.inventory.InfuserMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import solbera.InfuserPrice;
import solbera.Progression;
import solbera.TablePrices;

public class Main {
    static LocalPlayer player = new LocalPlayer();

    public static void main(String[] args) {
        // Two bare positional arguments and no checks: fewer than two, or a level that is not a
        // number, throws before any output.
        player.experienceLevel = Integer.parseInt(args[0]);
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().getLanguageManager().setSelected(args[1]);
        EnchantmentInstance sharpness = enchantment("minecraft:sharpness", 2);

        ApothEnchantmentMenu table = new ApothEnchantmentMenu(1);
        ApothEnchantmentMenu tableOnClient = new ApothEnchantmentMenu(1);
        table.setOffer(0, 15, List.of(sharpness, enchantment("minecraft:unbreaking", 1)));
        table.setOffer(1, 30, List.of(enchantment("apothic_enchanting:infusion", 1)));
        ItemStack sword = new ItemStack("diamond_sword", 1);
        table.getSlot(0).set(sword);
        table.sendDataTo(tableOnClient);
        TablePrices prices = (TablePrices)tableOnClient;
        print("Table prices on the client: " + prices.ap$price(0) + " and " + prices.ap$price(1) + " XP");
        print("Table enchants " + table.clickMenuButton(player, 0) + ": " + sword);

        AnvilMenu anvil = new AnvilMenu(2);
        ItemStack result = new ItemStack("diamond_sword", 1);
        result.enchant(sharpness.enchantment, 3);
        anvil.getSlot(0).set(sword);
        anvil.getSlot(2).set(result);
        anvil.cost = 5;
        boolean taken = anvil.mayPickup(player, true);
        if (taken) {
            anvil.onTake(player, result);
        }
        print("Anvil result taken " + taken + ": " + result);

        InfuserMenu infuser = new InfuserMenu(3);
        infuser.getSlot(0).set(result);
        infuser.raiseEnchantment(sharpness.enchantment, 4);
        player.containerMenu = infuser;
        InfuserEnchantButton button = new InfuserEnchantButton(infuser);
        button.refreshTooltip();
        print("Infuser: " + ((InfuserPrice)infuser).ap$infuserPrice() + " XP, button "
                + button.getStringValue(infuser.getEnchantingCost()));
        for (FormattedText row : button.getTooltip()) {
            row.visit((style, part) -> {
                System.out.print(part.isEmpty() ? "" : "[" + style.color() + "] " + part);
                return Optional.empty();
            }, Style.EMPTY);
            System.out.println();
        }
        print("Infuser enchants " + infuser.clickMenuButton(player, 0) + ": " + result);
    }

    static EnchantmentInstance enchantment(String id, int level) {
        return new EnchantmentInstance(new Holder<>(new ResourceKey<>(id)), level);
    }

    static void print(String line) {
        System.out.println(line + " (player: " + Progression.balance(player) + " XP, level " + player.experienceLevel + ")");
    }
}

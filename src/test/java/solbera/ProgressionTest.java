/*
 * Drives the enchanting table, anvil and infuser menus with scripted players and swords, and
 * checks the experience-point prices they quote, check and charge, along with the shared point
 * maths, the tooltip rows and the number format per language. Small builders create each menu
 * already loaded with a sword and an offer, a result or a raised enchantment. Balances are
 * compared through Progression.balance and XpMath.playerBase, so each charge is stated in points
 * below the player's starting level. The builders replace the one client player, and the selected
 * language lives in the single Minecraft instance, so both are shared across tests.
 */
package solbera;

import static org.junit.jupiter.api.Assertions.*;

import dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentMenu;
import dev.shadowsoffire.apothic_enchanting.util.MiscUtil;
import dev.shadowsoffire.placebo.util.EnchantmentUtils;

import fuzs.enchantinginfuser.client.gui.components.InfuserEnchantButton;
import fuzs.enchantinginfuser.client.gui.components.InfuserMenuButton;
import fuzs.enchantinginfuser.world.inventory.InfuserMenu;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class ProgressionTest {
    static final Holder<Enchantment> SHARPNESS = holder("minecraft:sharpness");

    static Holder<Enchantment> holder(String id) {
        return new Holder<>(new ResourceKey<>(id));
    }

    /**
     * Each call installs a fresh LocalPlayer as the client player, replacing any earlier one;
     * progress starts at zero, so the player sits exactly at the start of the given level.
     */
    static Player player(int level, boolean creative) {
        LocalPlayer player = Minecraft.getInstance().player = new LocalPlayer();
        player.experienceLevel = level;
        player.getAbilities().instabuild = creative;
        return player;
    }

    static ItemStack sword(int sharpness) {
        ItemStack sword = new ItemStack("diamond_sword", 1);
        sword.enchant(SHARPNESS, sharpness);
        return sword;
    }

    /**
     * The offer is stored before the sword is placed because Slot.set runs slotsChanged, which
     * reads the offers; the lapis slot stays empty, and 30 is the offer's level cost.
     */
    static ApothEnchantmentMenu table(Holder<Enchantment> enchantment, int level) {
        ApothEnchantmentMenu table = new ApothEnchantmentMenu(0);
        table.setOffer(0, 30, List.of(new EnchantmentInstance(enchantment, level)));
        table.getSlot(0).set(sword(1));
        return table;
    }

    /**
     * Slot 0 holds the Sharpness 1 input and slot 2 the result at the given level, with the
     * anvil's own cost fixed at 5 levels, so anvil(1) offers a result no better than its input.
     */
    static AnvilMenu anvil(int sharpness) {
        AnvilMenu anvil = new AnvilMenu(0);
        anvil.getSlot(0).set(sword(1));
        anvil.getSlot(2).set(sword(sharpness));
        anvil.cost = 5;
        return anvil;
    }

    /**
     * The sword goes in first because placing it runs slotsChanged, which resets the raised
     * enchantments and the dirty flag; raising afterwards leaves Sharpness 1 to the given level
     * pending, with the menu also set as the player's open container.
     */
    static InfuserMenu infuser(Player player, int sharpness) {
        InfuserMenu infuser = new InfuserMenu(0);
        infuser.getSlot(0).set(sword(1));
        infuser.raiseEnchantment(SHARPNESS, sharpness);
        player.containerMenu = infuser;
        return infuser;
    }

    static List<String> tooltip(Player player, int sharpness) {
        InfuserEnchantButton button = new InfuserEnchantButton(infuser(player, sharpness));
        button.refreshTooltip();
        return button.getTooltip().stream().map(ProgressionTest::coloured).toList();
    }

    /**
     * Visits each styled part under an empty parent style, writing the colour name before the text
     * and skipping empty parts; returning empty keeps the visit going, so a green "260 XP" part
     * becomes "GREEN:260 XP".
     */
    static String coloured(FormattedText row) {
        StringBuilder text = new StringBuilder();
        row.visit((style, part) -> {
            text.append(part.isEmpty() ? "" : style.color() + ":" + part);
            return Optional.empty();
        }, Style.EMPTY);
        return text.toString();
    }

    /**
     * Reads the MixinMerged annotation on every declared method of the six target classes and
     * counts the distinct mixin names; 6 means six different mixins each merged at least one
     * method into them.
     */
    @Test
    void loaderAppliesAllSixMixins() {
        assertEquals(6, Stream.of(ApothEnchantmentMenu.class, EnchantmentUtils.class, AnvilMenu.class,
                InfuserMenu.class, InfuserEnchantButton.class, InfuserMenuButton.class)
                .flatMap(target -> Stream.of(target.getDeclaredMethods()))
                .map(method -> method.getAnnotation(MixinMerged.class)).filter(m -> m != null)
                .map(MixinMerged::mixin).distinct().count());
    }

    @Test
    void tablePricesOffersAndSyncsThemToTheClient() {
        // The table's price for Sharpness 3 on a Sharpness 1 sword must equal Progression.cost
        // between those two stacks.
        assertEquals(Progression.cost(sword(1), sword(3)), ((TablePrices)table(SHARPNESS, 3)).ap$price(0));
        TablePrices infusion = (TablePrices)table(holder("apothic_enchanting:infusion"), 1);
        // An infusion offer is expected to keep Apothic's own slot cost: for level 30 and slot 0,
        // the points from level 29 to 30, 1395 - 1288 = 107.
        assertEquals(MiscUtil.getExpCostForSlot(30, 0), infusion.ap$price(0));
        ApothEnchantmentMenu client = new ApothEnchantmentMenu(0);
        table(SHARPNESS, 20).sendDataTo(client);
        // 79,990 is above the 32,767 a short can carry, and sendDataTo casts each data slot to a
        // short, so this checks that the price still reaches the client whole.
        assertEquals(79_990L, ((TablePrices)client).ap$price(0));
    }

    @Test
    void tableChecksTheClickAndChargesThePriceOnce() {
        Player player = player(30, false);
        // Button id 3 is past the three offers and Sharpness 9 is expected to be out of reach at
        // level 30, so both clicks are refused; a creative player at level 0 goes through.
        assertFalse(table(SHARPNESS, 2).clickMenuButton(player, 3));
        assertFalse(table(SHARPNESS, 9).clickMenuButton(player, 0));
        assertTrue(table(SHARPNESS, 9).clickMenuButton(player(0, true), 0));
        ApothEnchantmentMenu table = table(SHARPNESS, 2);
        assertTrue(table.clickMenuButton(player, 0));
        // Raising Sharpness 1 to 2 is expected to cost 70 points of the level-30 balance.
        assertEquals(XpMath.playerBase(30) - 70, Progression.balance(player));
        assertEquals(2, table.getSlot(0).getItem().getEnchantments().getLevel(SHARPNESS));
        // With the offer emptied the click still returns true, but the menu body returns before
        // charging, so the unchanged balance shows there is no second charge.
        table.setOffer(0, 30, List.of());
        assertTrue(table.clickMenuButton(player, 0));
        assertEquals(XpMath.playerBase(30) - 70, Progression.balance(player));
    }

    @Test
    void anvilChecksAndChargesPointsOnceOrElseItsOwnLevels() {
        // The anvil's own rule would allow this pickup, since level 10 is at least cost 5, so the
        // expected refusal rests on the point price of Sharpness 1 to 4.
        assertFalse(anvil(4).mayPickup(player(10, false), true));
        Player player = player(30, false);
        assertTrue(anvil(4).mayPickup(player, true));
        anvil(4).onTake(player, sword(4));
        // Exactly 630 below the start means the 5-level charge in onTake is not added on top of
        // the point price.
        assertEquals(XpMath.playerBase(30) - 630, Progression.balance(player));
        anvil(1).onTake(player = player(30, false), sword(1));
        // A result no better than its input is expected to fall back to the anvil's own 5 levels,
        // leaving the player exactly at the start of level 25.
        assertEquals(XpMath.playerBase(25), Progression.balance(player));
    }

    @Test
    void infuserPricesChecksAndChargesTheQuoteOnce() {
        Player player = player(30, false);
        InfuserMenu infuser = infuser(player, 3);
        // All three getters must report the same 260-point quote for Sharpness 1 to 3, where
        // InfuserMenu's own loop would count 2.
        assertEquals(List.of(260, 260, 260L), List.of(infuser.getEnchantingCost(),
                infuser.calculateEnchantingCost(), ((InfuserPrice)infuser).ap$infuserPrice()));
        assertFalse(infuser(player, 9).canEnchant(player));
        assertTrue(infuser.clickMenuButton(player, 0));
        assertEquals(XpMath.playerBase(30) - 260, Progression.balance(player));
        // After the click the sword carries Sharpness 3 and the menu is no longer dirty, so a
        // second enchant is refused and the charge cannot repeat.
        assertEquals(3, infuser.getEnchantableStack().getEnchantments().getLevel(SHARPNESS));
        assertFalse(infuser.canEnchant(player));
    }

    @Test
    void infuserButtonLabelAndTooltipRows() {
        InfuserEnchantButton button = new InfuserEnchantButton(new InfuserMenu(0));
        // Labels are shortened to thousands, millions and billions; 12,345,678 shows as 12M.
        assertEquals(List.of("999", "1k", "12M", "2B"),
                Stream.of(999, 1_000, 12_345_678, 2_000_000_000).map(button::getStringValue).toList());
        // Worked rows: 260 points from zero pass level 13's 247 and leave 13 of its 33, 39.4%;
        // from level 30's 1,395 points, 1,135 remain, level 27 starts at 1,089 and 46 of its 97 is
        // 47.4%.
        assertEquals(List.of("GREEN:260 XP", "GRAY:level 13 + 39.4% from zero", "YELLOW:You: level 30, then level 27 + 47.4%"),
                tooltip(player(30, false), 3));
        // Sharpness 9 is priced 5,885 points above the 1,395 a level 30 player holds, 7,280 in
        // all.
        assertEquals("RED:5,885 XP missing", tooltip(player(30, false), 9).get(2));
        assertEquals("AQUA:Creative: free", tooltip(player(0, true), 3).get(2));
        // German groups thousands with a dot; the choice stays in the shared Minecraft instance
        // for any test that runs after this one.
        Minecraft.getInstance().getLanguageManager().setSelected("de_de");
        assertEquals("RED:5.885 XP missing", tooltip(player(30, false), 9).get(2));
    }

    @Test
    void xpRulesAndCharge() {
        assertThrows(IllegalArgumentException.class, () -> XpMath.cumulative(256));
        // Lowering Sharpness 3 to 1 costs nothing.
        assertEquals(0L, XpMath.upgrade(3, 1));
        // These levels sit just past the formula's band changes at 15 and 30; one point below a
        // level's start must still read as the level before.
        for (int level : new int[] { 16, 17, 31, 32 }) {
            assertEquals(level, XpMath.levelFor(XpMath.playerBase(level)));
            assertEquals(level - 1, XpMath.levelFor(XpMath.playerBase(level) - 1));
        }
        assertThrows(IllegalArgumentException.class, () -> XpBar.fromPoints(-1));
        // Level 16 needs 42 points, so 21 into it is half way, which XpBar holds as 500.
        assertEquals(new XpBar(16, 500), XpBar.fromPoints(XpMath.playerBase(16) + 21));
        Player player = player(5, true);
        // Level 5 holds 7 + 9 + 11 + 13 + 15 = 55 points; creative pays 56 without the balance
        // moving, as the refusal once creative is off shows.
        assertTrue(Progression.charge(player, 56));
        player.getAbilities().instabuild = false;
        assertFalse(Progression.charge(player, 56));
        // 55 - 20 = 35: level 3 starts at 27 and needs 13, so the 8 left over give progress 8/13.
        assertTrue(Progression.charge(player, 20));
        assertEquals(List.of(3, 8 / 13f, 35), List.of(player.experienceLevel, player.experienceProgress,
                player.totalExperience));
    }

    @Test
    void tooltipRowsKeepLinesWithoutBreaks() {
        Component line = Component.literal("plain");
        // A line without breaks is expected to come back as the very same Component instance.
        assertSame(line, TooltipRows.components(List.of(line)).get(0));
    }
}

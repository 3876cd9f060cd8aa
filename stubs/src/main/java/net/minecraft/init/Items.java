// Stand-in for the game's Items: the item kinds the mod compares against.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    /**
     * Each item here carries a fixed English display name, while the game's items look theirs up
     * in the current language.
     */
    public static final Item field_151031_f = new Item("bow", "Bow");
    public static final Item field_151032_g = new Item("arrow", "Arrow");
    public static final Item field_151040_l = new Item("iron_sword", "Iron Sword");
    public static final Item field_151041_m = new Item("wooden_sword", "Wooden Sword");
    public static final Item field_151052_q = new Item("stone_sword", "Stone Sword");
    public static final Item field_151048_u = new Item("diamond_sword", "Diamond Sword");
    public static final Item field_151010_B = new Item("golden_sword", "Golden Sword");
    public static final Item field_151043_k = new Item("gold_ingot", "Gold Ingot");
    public static final Item field_151074_bl = new Item("gold_nugget", "Gold Nugget");
    public static final Item field_151098_aY = new Item("filled_map", "Map");
    public static final Item field_151148_bJ = new Item("map", "Empty Map");
    public static final Item field_151079_bi = new Item("ender_pearl", "Ender Pearl");
    public static final Item field_151064_bs = new Item("magma_cream", "Magma Cream");
    public static final Item field_151123_aH = new Item("slime_ball", "Slimeball");
    public static final Item field_151059_bz = new Item("fire_charge", "Fire Charge");
}

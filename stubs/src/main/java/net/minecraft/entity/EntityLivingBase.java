// Stand-in for the game's EntityLivingBase: health, death time and the held item and armour.
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    public int field_70725_aQ;
    protected float health = 20.0F;
    protected final ItemStack[] equipment = new ItemStack[5];

    public EntityLivingBase(World world) {
        super(world);
    }

    public float func_110143_aJ() {
        return health;
    }

    /** Dead: no health left and the death animation running. */
    public void setDeadBody(boolean dead) {
        health = dead ? 0.0F : 20.0F;
        field_70725_aQ = dead ? 1 : 0;
    }

    public ItemStack func_70694_bm() {
        return equipment[0];
    }

    public ItemStack func_71124_b(int slot) {
        return slot == 0 ? func_70694_bm() : equipment[slot];
    }

    public void setCurrentItemOrArmor(int slot, ItemStack stack) {
        equipment[slot] = stack;
    }
}

// Stand-in for the game's EntityPlayer: inventory, capabilities, item use and sleeping.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    private ItemStack itemInUse;
    private int itemInUseCount;
    private boolean sleeping;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    @Override
    public ItemStack func_70694_bm() {
        return field_71071_by.func_70448_g();
    }

    public boolean func_71039_bw() {
        return itemInUse != null;
    }

    public int func_71052_bv() {
        return itemInUse == null ? 0 : itemInUseCount;
    }

    /** Starts using the held item (drawing a bow), or stops with null. */
    public void setItemInUse(ItemStack stack) {
        itemInUse = stack;
        itemInUseCount = stack == null ? 0 : 72000;
    }

    public boolean func_70608_bn() {
        return sleeping;
    }

    /** Lying: sleeping with a 0.2 x 0.2 box, like the server's corpse bodies. */
    public void setLying(boolean lying) {
        sleeping = lying;
        field_70131_O = lying ? 0.2F : 1.8F;
        field_70130_N = lying ? 0.2F : 0.6F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Reaching zero finishes nothing here; the game completes the item's use then.
        if (itemInUse != null && itemInUseCount > 0) itemInUseCount--;
    }
}

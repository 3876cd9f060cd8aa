// Stand-in for the game's EntityArmorStand: a stand that can hold an item.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityArmorStand extends EntityLivingBase {
    public EntityArmorStand(World world) {
        super(world);
        name = "Armor Stand";
        field_70131_O = 1.975F;
        field_70130_N = 0.5F;
    }
}

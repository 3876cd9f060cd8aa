// Stand-in for the game's EntityArrow: a flying arrow and who shot it.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityArrow extends Entity {
    private boolean field_70254_i;
    public Entity field_70250_c;

    public EntityArrow(World world) {
        super(world);
        name = "arrow";
        field_70131_O = 0.5F;
        field_70130_N = 0.5F;
    }

    /** Flies until it stops, then sticks in the ground. */
    @Override
    public void func_70071_h_() {
        if (field_70254_i) {
            field_70173_aa++;
            return;
        }
        super.func_70071_h_();
        field_70159_w *= 0.99D;
        field_70181_x = field_70181_x * 0.99D - 0.05D;
        field_70179_y *= 0.99D;
        // Stops only at y 0; the game stops an arrow on any block it hits.
        if (field_70163_u <= 0.0D) {
            field_70163_u = 0.0D;
            field_70159_w = field_70181_x = field_70179_y = 0.0D;
            field_70254_i = true;
        }
    }
}

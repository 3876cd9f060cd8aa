// Stand-in for the game's EntityNoteFX: one world particle kind.
package net.minecraft.client.particle;

import net.minecraft.world.World;

public class EntityNoteFX extends EntityFX {
    protected EntityNoteFX(World world, double x, double y, double z, double mx, double my, double mz) {
        super(world, x, y, z, mx, my, mz);
    }
}

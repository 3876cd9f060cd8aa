// Stand-in for the game's EntityHeartFX: one world particle kind.
package net.minecraft.client.particle;

import net.minecraft.world.World;

public class EntityHeartFX extends EntityFX {
    protected EntityHeartFX(World world, double x, double y, double z, double mx, double my, double mz) {
        super(world, x, y, z, mx, my, mz);
    }
}

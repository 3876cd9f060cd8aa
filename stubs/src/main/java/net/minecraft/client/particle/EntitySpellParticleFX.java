// Stand-in for the game's EntitySpellParticleFX: one world particle kind.
package net.minecraft.client.particle;

import net.minecraft.world.World;

public class EntitySpellParticleFX extends EntityFX {
    protected EntitySpellParticleFX(World world, double x, double y, double z, double mx, double my, double mz) {
        super(world, x, y, z, mx, my, mz);
    }
}

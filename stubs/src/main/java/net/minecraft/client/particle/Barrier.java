// Stand-in for the game's Barrier particle: the barrier block sign.
package net.minecraft.client.particle;

import net.minecraft.item.Item;
import net.minecraft.world.World;

public class Barrier extends EntityFX {
    /**
     * Ignores item; the game takes the icon from it.
     */
    protected Barrier(World world, double x, double y, double z, Item item) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        field_70547_e = 80;
    }
}

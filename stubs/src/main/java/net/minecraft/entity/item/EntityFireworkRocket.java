// Stand-in for the game's EntityFireworkRocket: a rocket flying up.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityFireworkRocket extends Entity {
    public EntityFireworkRocket(World world) {
        super(world);
        name = "Firework Rocket";
        field_70181_x = 0.5D;
    }
}

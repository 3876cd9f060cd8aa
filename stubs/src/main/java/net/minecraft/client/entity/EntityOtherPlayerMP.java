// Stand-in for the game's EntityOtherPlayerMP: another player (or an NPC body) sent by the server.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityOtherPlayerMP extends EntityPlayer {
    public EntityOtherPlayerMP(World world, String name) {
        super(world, name);
    }
}

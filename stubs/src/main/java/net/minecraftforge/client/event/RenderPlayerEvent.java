// Stand-in for Forge's RenderPlayerEvent: Post is posted after a player model is drawn.
package net.minecraftforge.client.event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderPlayerEvent extends Event {
    public final EntityPlayer entityPlayer;
    public final double x;
    public final double y;
    public final double z;

    /**
     * Lacks the renderer and partial tick that the Forge event also carries.
     */
    public RenderPlayerEvent(EntityPlayer player, double x, double y, double z) {
        this.entityPlayer = player;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class Post extends RenderPlayerEvent {
        public Post(EntityPlayer player, double x, double y, double z) {
            super(player, x, y, z);
        }
    }
}

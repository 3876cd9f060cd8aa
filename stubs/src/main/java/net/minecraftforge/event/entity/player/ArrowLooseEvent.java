// Stand-in for Forge's ArrowLooseEvent: a player lets go of a drawn bow.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ArrowLooseEvent extends Event {
    public final EntityPlayer entityPlayer;

    public ArrowLooseEvent(EntityPlayer player) {
        this.entityPlayer = player;
    }
}

package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.item.EntityFireworkRocket;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Removes firework rockets from the client world; their sounds are muted by SoundFilterHandler.
 */
public class FireworkCleanerHandler {

    private final Minecraft mc = Minecraft.func_71410_x();

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Once per tick, after the world has updated, so rockets spawned during that tick are
        // caught.
        if (event.phase != TickEvent.Phase.END) return;
        if (mc.field_71441_e == null) return;

        // Entities are only marked here, not taken out of this list, so the loop never changes the
        // list it walks.
        for (Object obj : mc.field_71441_e.field_72996_f) {
            if (obj instanceof EntityFireworkRocket) {
                // Set dead here; the world drops dead entities on its next tick.
                ((EntityFireworkRocket) obj).func_70106_y();
            }
        }
    }
}

package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Turns fancy graphics and clouds off once per session, on the first tick in a world, so the
 * player can turn them back on.
 */
public class GameSettingsOptimizer {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Kept in memory only: a new game session applies it again, but leaving and rejoining a world
     * does not.
     */
    private boolean applied = false;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (applied) return;
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Set before the change so it never runs twice; any later change by the player stays.
        applied = true;

        mc.field_71474_y.field_74347_j = false;
        mc.field_71474_y.field_74345_l = 0;
    }
}

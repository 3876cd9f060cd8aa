/*
 * On each client tick, clears the player's field_75100_b flag whenever both it and field_75101_c
 * are set, and leaves field_75101_c unchanged.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class AutoFlyFix {

    /**
     * There is no phase check, so this runs at both START and END of every tick.
     */
    @SubscribeEvent
    public void onClientTick(
        TickEvent.ClientTickEvent event
    ) {

        Minecraft mc = Minecraft.func_71410_x();

        // pemain / dunia belum ada
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }

        EntityPlayerSP player =
            mc.field_71439_g;

        // matikan terbang yang sedang aktif
        if (player.field_71075_bZ.field_75101_c
            && player.field_71075_bZ.field_75100_b) {

            // Once cleared, the check fails until something sets the flag again.
            player.field_71075_bZ.field_75100_b = false;
        }
    }
}

package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

/**
 * Tells whether the client is connected to DexLand, by the address of the current server.
 */
public class DexlandChecker {

    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * True only in multiplayer on a server whose address contains "dexland", case ignored.
     */
    public static boolean isDexland() {
        // Null in single player or before joining, which counts as not DexLand.
        ServerData server = mc.func_147104_D();

        if (server == null || server.field_78845_b == null) {
            return false;
        }

        // Matches anywhere in the address, so "MC.DexLand.localhost" counts as DexLand.
        return server.field_78845_b.toLowerCase().contains("dexland");
    }
}

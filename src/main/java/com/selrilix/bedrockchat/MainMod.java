/*
 * Forge mod entry class for Minecraft 1.8.9 that passes the initialization event to a
 * side-specific proxy.
 */
package com.selrilix.bedrockchat;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

@Mod(
    modid = MainMod.MODID,
    name = MainMod.NAME,
    version = MainMod.VERSION,
    acceptedMinecraftVersions = "[1.8.9]"
)
public class MainMod {
    public static final String MODID = "betterbedrockchat";
    public static final String NAME = "Better Bedrock Chat";
    public static final String VERSION = "1.0";

    @Mod.Instance(MODID)
    public static MainMod instance;

    /**
     * Forge fills this with ClientProxy on the client and CommonProxy on a dedicated server.
     */
    @SidedProxy(
        clientSide = "com.selrilix.bedrockchat.client.ClientProxy",
        serverSide = "com.selrilix.bedrockchat.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // All init work lives in the proxy, so on the server side this does nothing.
        proxy.init(event);
    }
}

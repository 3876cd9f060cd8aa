/*
 * Server-side proxy with an empty init hook.
 */
package com.selrilix.bedrockchat;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;

public class CommonProxy {
    public void init(FMLInitializationEvent event) {}
}

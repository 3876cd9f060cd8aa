package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import net.minecraft.client.Minecraft;

import org.junit.BeforeClass;
import org.junit.Test;

/** Fancy graphics and clouds are turned off once, on the first tick in a world. */
public class SettingsOptimizerTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void turnedOffOnce() throws Exception {
        // First "state" is before any tick: fancy on, clouds at 2. After one tick, both are off.
        String out = Host.run("state", "tick", "state");
        assertTrue(out, out.contains("[state] fancyGraphics=true clouds=2"));
        assertTrue(out, out.contains("[state] fancyGraphics=false clouds=0"));

        // The player turns them back on; they stay on.
        Minecraft.func_71410_x().field_71474_y.field_74347_j = true;
        out = Host.run("tick", "state");
        assertTrue(out, out.contains("[state] fancyGraphics=true clouds=0"));
    }
}

/*
 * Makes the player fly in a DexLand session, runs one tick and checks that flying is off while
 * permission to fly stays on.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** AutoFlyFix turns flying off on the next tick. */
public class AutoFlyFixTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void flyingIsTurnedOff() throws Exception {
        String out = Host.run("fly", "tick", "state");
        assertTrue(out, out.contains("[state] flying=false allowFlying=true"));
    }
}

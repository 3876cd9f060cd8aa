/*
 * Places an armor stand holding an iron sword in a DexLand session and checks for flame particles
 * after two ticks. Then it presses O (code 24) and checks for the Hearts popup and heart
 * particles.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Knife trails around an armor stand holding a sword, chosen with the O key. */
public class KnifeTrailTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void swordStandTrailsAndKeyO() throws Exception {
        String out = Host.run("stand iron_sword 2 64 2", "tick 2");
        // For a stand at y 64, the flame's y must read 65.9 followed by digits.
        assertTrue(out, out.matches("(?s).*\\[particle\\] EntityFlameFX [\\d.]+ 65\\.9\\d* [\\d.]+\n.*"));

        out = Host.run("key 24", "frame");
        assertTrue(out, out.contains("[draw] \"§eНож: Hearts\""));
        out = Host.run("tick 4");
        assertTrue(out, out.contains("[particle] EntityHeartFX"));
    }
}

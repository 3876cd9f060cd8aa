package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Firework rockets are removed from the world. */
public class FireworkCleanerTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void rocketIsGone() throws Exception {
        // Set dead at the end of one tick, the world drops it on the next.
        String out = Host.run("firework 1 64 1", "player Bob 2 64 2", "tick 2", "state");
        // Only the players remain; the rocket is gone.
        assertTrue(out, out.contains("[state] entities=[Steve, Bob]"));
    }
}

/*
 * The test checks how often a trail particle spawns flame particles over its life, and that it
 * stops once it dies. The helper captures System.out during a number of render calls and counts
 * the flame lines printed. Tick drives the particle's life and returns false once it is over.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** TrailParticle spawns world particles less often as its life runs out. */
public class TrailParticleTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    /**
     * System.out is swapped for a buffer while rendering and is restored in the finally block,
     * even if render throws.
     */
    private static int spawned(TrailParticle p, int renders) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            for (int i = 0; i < renders; i++) p.render();
        } finally {
            System.setOut(old);
        }
        return Host.count(out.toString("UTF-8"), "[particle] FLAME");
    }

    @Test
    public void flickersOutOverItsLife() throws Exception {
        TrailParticle p = new TrailParticle(1, 65, 1, 26);
        // A fresh particle spawns a flame on each of the 50 renders.
        assertEquals(50, spawned(p, 50));
        assertTrue(p.tick());

        int ticks = 1;
        while (p.tick()) ticks++;
        // The particle with a lifetime of 26 dies after between 24 and 33 ticks, not on an exact
        // tick.
        assertTrue(ticks >= 24 && ticks <= 33);
        assertTrue(p.isDead());
        // Once the particle is dead, render spawns nothing and tick stays false.
        assertEquals(0, spawned(p, 50));
        assertFalse(p.tick());

        // With 999 as the fourth argument, no flame is spawned on any of the 10 renders.
        assertEquals(0, spawned(new TrailParticle(1, 65, 1, 999), 10));
    }
}

package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** ShotTracker names who shot last, which the result panel shows as the maniac's killer. */
public class ShotTrackerTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    /**
     * Ends each round with the win line and 11 ticks, enough for the forced panel.
     */
    private static String round(String... shots) throws Exception {
        Host.run(shots);
        return Host.run("chat Победа за - Мирные", "tick 11");
    }

    @Test
    public void arrowOwnerIsTheShooter() throws Exception {
        Host.run("player Bob 20 64 20");
        // An arrow that names its owner credits that player, without scoring anyone.
        String out = round("arrow 20 65 21 0 0 1 Bob");
        assertTrue(out, out.contains("[chat] §a• §fУбийца маньяка: §e§lBob§r"));
    }

    @Test
    public void scoringPicksTheLikeliestNearbyPlayer() throws Exception {
        // Near stands on the arrow, Far is 2 blocks off drawing a bow: 8 - 10 - 20 beats 0.
        Host.run("player Near 40 64 40", "player Far 42 64 42 bow using");
        String out = round("arrow 40 64 40 0 0 1");
        assertTrue(out, out.contains("Убийца маньяка: §e§lFar§r"));

        // Nobody within 8 blocks: whoever drew a bow in the last 2 s, else no shooter.
        out = round("tick", "arrow 80 64 80 0 0 1");
        assertTrue(out, out.contains("Убийца маньяка: §e§lFar§r"));
        // Far is put back without the bow drawn, and 2.1 s pass, so nobody is left to credit.
        out = round("player Far 42 64 42", "wait 2100", "arrow 80 64 80 0 0 1");
        assertTrue(out, out.contains("Убийца маньяка: §7неизвестно"));
    }
}

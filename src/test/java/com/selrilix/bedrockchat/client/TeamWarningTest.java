package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The server's team-up warning plays two fireball sounds (80% chance, 2.5 s cooldown). */
public class TeamWarningTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void warningPlaysFireballTwice() throws Exception {
        // A failed roll starts no cooldown, so the line is sent until the roll succeeds.
        String out = "";
        // At 80% each try, all 40 failing has a chance of 0.2^40.
        for (int i = 0; i < 40 && !out.contains("fireball"); i++) {
            out = Host.run("chat Союз с убийцей не допускается!");
        }
        assertEquals(out, 1, Host.count(out, "[sound] mob.ghast.fireball 50 1"));
        assertEquals(out, 1, Host.count(out, "[sound] mob.ghast.fireball 30 0.8"));

        // Both lines come within the 2.5 s cooldown, so neither plays a sound.
        out = Host.run("chat Союз с убийцей не допускается!", "chat Bob: Союз с убийцей не допускается!");
        assertFalse(out, out.contains("fireball"));
    }
}

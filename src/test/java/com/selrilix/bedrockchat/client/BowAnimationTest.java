package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The bow draw pose (BowDrawPositionHandler) and the dip after a shot (BetterBowAnimation). */
public class BowAnimationTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void drawPoseThenDipAfterTheShot() throws Exception {
        // The whole line: drawn from the identity, not the camera the world pass left, and lightmapped.
        String out = Host.run("give 0 bow", "use on", "frame");
        assertTrue(out, out.contains("[hand] bow translate(-0.08,0.08,-0.04) rotate(0,1,0,0) rotate(0,0,1,0)"
                + " rotate(-0.05,0,0,1) scale(0.9,0.9,0.9)" + System.lineSeparator()));

        // Exact numbers depend on the time since the shot, so only the shape and the signs are
        // checked.
        out = Host.run("shoot", "wait 100", "frame");
        assertTrue(out, out.matches("(?s).*\\[hand\\] bow translate\\(0,-0\\.\\d+,0\\.\\d+\\) rotate\\(-\\d+\\.?\\d*,1,0,0\\)\\R.*"));

        // About half a second after the shot the dip has ended and the hand has no transform.
        out = Host.run("wait 400", "frame");
        assertTrue(out, out.contains("[hand] bow none"));
    }
}

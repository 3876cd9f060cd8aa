package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Living models get a second, fully lit pass; arrows are drawn bright and pitched along their flight. */
public class BrightEntityTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void brightModelsAndTiltedArrows() throws Exception {
        String out = Host.run("player Bob 3 64 3", "arrow 0 70 5 0.6 0.5 0.8 Bob", "frame");

        // The normal pass at light 120 comes first, then the second pass at full light 240.
        assertTrue(out, out.contains("[model] Bob light=120\n[model] Bob light=240"));
        // pitch 26.57 = atan2(0.5, sqrt(0.6² + 0.8²) = 1) in degrees.
        assertTrue(out, out.contains("[arrow] 0 70 5 pitch=26.57 light=240"));
    }
}

package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Stands holding a sword or a bow are drawn as a flat sprite of the item, not as a stand. */
public class FlatSpriteTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void swordAndBowStandsBecomeSprites() throws Exception {
        String out = Host.run("stand iron_sword 2 64 2", "stand bow 3 64 3", "frame");

        // Drawn relative to the camera: the stand at 2,64,2 shows at 1,2,2.
        assertTrue(out, out.contains("[item2d] iron_sword GUI at 1,2,2"));
        assertTrue(out, out.contains("[item2d] bow GUI at 2,2,3"));
        // No stand model is drawn when it holds a sword or a bow.
        assertFalse(out, out.contains("[model] Armor Stand"));

        out = Host.run("stand arrow 4 64 4", "frame");
        // Any other item leaves the stand drawn as a model.
        assertTrue(out, out.contains("[model] Armor Stand light=120"));
    }
}

package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The held item's name shows in the mod's box in place of the game's highlight. */
public class ItemNamePopupTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void heldItemNameInABox() throws Exception {
        String out = Host.run("give 1 bow Лук", "tick", "select 1", "tick", "frame");

        // The name sits in the mod's box at y 176.
        assertTrue(out, out.contains("[draw] \"Лук\" 204,176 #FFFFFFFF"));
        // It is never drawn at y 181 as well.
        assertFalse(out, out.contains("\"Лук\" 204,181"));
    }
}

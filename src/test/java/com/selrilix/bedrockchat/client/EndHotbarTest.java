/*
 * Moves the hotbar through round states using chat, sidebar and give commands in a DexLand
 * session, then reads the slots from the state dump. It checks that items taken at the round's end
 * keep their places, that a dead status on the sidebar clears them, that a bow lost mid-round is
 * held six seconds, and where arrows go for each role.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** EndHotbarSpoofHandler keeps the round's hotbar in place at the end, and clears it on death. */
public class EndHotbarTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void endHotbarKeptThenClearedOnDeath() throws Exception {
        String out = Host.run("chat До начала игры", "sidebar",
                "give 0 bow", "give 4 filled_map", "give 5 gold_ingot", "give 20 arrow", "give 7 ender_pearl",
                "chat Ваша роль: Детектив", "tick", "state");
        // For the detective, the arrows from slot 20 show in slot 2, and the pearl in slot 7 does
        // not show.
        assertTrue(out, out.contains("[state] hotbar >bow | - | arrow | - | filled_map | gold_ingot | - | - | -"));

        // The server takes the items away as the round ends: they are shown in their places.
        out = Host.run("give 0 none", "give 4 none", "give 5 none", "chat Победа за - Мирные", "tick", "state");
        assertTrue(out, out.contains("[state] hotbar >bow | - | arrow | - | filled_map | gold_ingot | - | - | -"));

        out = Host.run("sidebar Murder Mystery | Статус: Мёртв", "tick", "state");
        // After death only the arrows remain; the bow, map and gold are gone.
        assertTrue(out, out.contains("[state] hotbar >- | - | arrow | - | - | - | - | - | -"));
    }

    @Test
    public void bowThatVanishesMidRoundIsKeptSixSecondsOnly() throws Exception {
        String out = Host.run("chat До начала игры", "sidebar", "give 0 bow", "tick", "give 0 none", "tick", "state");
        // The bow is still shown on the tick after it was taken.
        assertTrue(out, out.contains("[state] hotbar >bow |"));

        // At 6.1 s, past the six-second hold, the slot is empty.
        out = Host.run("wait 6100", "tick", "state");
        assertTrue(out, out.contains("[state] hotbar >- |"));
    }

    @Test
    public void arrowSlotByRole() throws Exception {
        String out = Host.run("chat До начала игры", "sidebar", "give 0 bow", "give 2 none", "give 20 arrow",
                "chat Ваша роль: Мирный житель", "tick", "state");
        // For the innocent role the arrows go to slot 1.
        assertTrue(out, out.contains("[state] hotbar >bow | arrow | - |"));

        out = Host.run("chat До начала игры", "give 1 none", "give 20 arrow", "tick", "state");
        // With no new role line after the reset, the arrows still land in slot 1.
        assertTrue(out, out.contains("[state] hotbar >bow | arrow | - |"));
    }
}

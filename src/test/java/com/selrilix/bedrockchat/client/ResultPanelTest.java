/*
 * The tests check that the server's round-end chat lines are held back and replaced by one summary
 * panel, and that the local player's EXP is counted from the reward line. A full round's lines
 * arrive first and the panel is printed after enough ticks. When only the win line arrives, the
 * panel is forced out a tick after ten ticks and shows unknown roles.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** MurderResultOverlay hides the server's end lines and prints one result panel. */
public class ResultPanelTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void endLinesBecomeOnePanelAndCountStats() throws Exception {
        // The six end lines arrive first, and "tick 11" gives the overlay enough ticks to print
        // its single panel.
        String out = Host.run(
                "chat Murder Mystery", "chat --------------------", "chat Победа за - Мирные",
                "chat Детектив - Bob", "chat Убийца - Eve (убит)", "chat Вам было выдано 20 монет и 10 опыта",
                "tick 11");

        assertFalse(out, out.contains("[chat] Детектив - Bob"));
        assertFalse(out, out.contains("[chat] Murder Mystery"));
        assertEquals(out, 1, Host.count(out, "[chat] §8----- §a§lИнформация§r §8-----"));
        assertTrue(out, out.contains("[chat] §a⚑ §fПобеда за мирные"));
        assertTrue(out, out.contains("[chat] §a• §fМаньяк: §c§lEve§r"));
        assertTrue(out, out.contains("[chat] §a• §fДетектив: §b§lBob§r"));
        assertTrue(out, out.contains("[chat] §b- §fНаграда за победу: §a§l+20$§r"));
        // The reward line gave "10 опыта", and the stats are counted for Steve, the local player
        // in this host.
        assertEquals(10, MMStatsManager.getProfile("Steve").localExp);
    }

    @Test
    public void forcedPrintAfterTenTicksWithUnknownRoles() throws Exception {
        String out = Host.run("chat Победа за - Убийцы", "tick 10");
        // Ten ticks are not enough: with no role lines, the panel must still not be printed.
        assertFalse(out, out.contains("Информация"));

        // The eleventh tick forces the print, so roles never named by the server show as unknown.
        out = Host.run("tick");
        assertTrue(out, out.contains("[chat] §a⚑ §fПобеда за убийцы"));
        assertTrue(out, out.contains("Маньяк: §c§lнеизвестно"));
        assertTrue(out, out.contains("Детектив: §b§lнеизвестно"));
    }
}

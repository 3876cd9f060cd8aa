/*
 * Feeds one DexLand session a sequence of sidebars and checks the HUD mode each one gives. A
 * sidebar from another game is left drawn with no icons. A waiting board becomes a row with
 * chances, player count and countdown, a game board shows the role icon and alive state, and a
 * result board hides everything.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** BedrockHudOverlay's modes: no HUD for other sidebars, the waiting row, the game row, the result board. */
public class HudModesTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void waitingGameAndResultBoard() throws Exception {
        String out = Host.run("sidebar SkyWars | Kills: 3", "frame");
        assertTrue(out, out.contains("[sidebar] SkyWars | Kills: 3"));
        assertFalse(out, out.contains("[icon]"));

        out = Host.run(
                "chat Шанс убийцы: 12,5% | Шанс детектива: 3%",
                "sidebar Murder Mystery | Ожидание игроков | Игроков: 3/16 | До начала: 0:45",
                "frame");
        // The comma decimal from chat is drawn with a point, so 12,5% becomes 12.5%.
        assertTrue(out, out.contains("[draw] \"12.5%\""));
        assertTrue(out, out.contains("[draw] \"3%\""));
        assertTrue(out, out.contains("[draw] \"3/16\""));
        assertTrue(out, out.contains("[draw] \"0:45\""));
        // The vanilla sidebar is hidden once the waiting row takes over.
        assertFalse(out, out.contains("[sidebar]"));

        out = Host.run("sidebar Murder Mystery | Роль: Убийца | Живых: 4/8 | Время: 1:10", "frame");
        // The role "Убийца" uses icon cell 3,0 and is drawn as "Маньяк".
        assertTrue(out, out.contains("[icon] bedrockchat:textures/gui/mm_hud_icons.png cell 3,0"));
        assertTrue(out, out.contains("[draw] \"Маньяк\""));
        assertTrue(out, out.contains("[draw] \"Жив\""));

        // A result board is hidden and does not end the round by itself.
        out = Host.run("sidebar Murder Mystery | Победитель: Мирные", "frame");
        // Neither the sidebar nor an icon is drawn for the result board.
        assertFalse(out, out.contains("[sidebar]"));
        assertFalse(out, out.contains("[icon]"));
    }
}

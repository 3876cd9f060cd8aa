package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

import org.junit.BeforeClass;
import org.junit.Test;

/** BedrockHudOverlay turns the sidebar into one HUD row, holds it after the round and fades it. */
public class HudTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void sidebarBecomesOneHudRowThatHoldsAndFades() throws Exception {
        String out = Host.run(
                "sidebar Murder Mystery | Роль: Детектив | Лук: не сброшен | Живых: 5/8 | Время: 2:30",
                "frame");
        assertTrue(out, out.contains("[icon] bedrockchat:textures/gui/mm_hud_icons.png cell 2,0"));
        // The detective's name is drawn in pink at 156,18.
        assertTrue(out, out.contains("[draw] \"Детектив\" 156,18 #FF55FFFF"));
        assertTrue(out, out.contains("[draw] \"5/8\""));
        assertTrue(out, out.contains("[draw] \"2:30\""));
        assertFalse(out, out.contains("[sidebar]"));
        // Only the sidebar is hidden: the tab player list still draws while the key is held.
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(ElementType.PLAYER_LIST)));

        out = Host.run("chat Вы погибли!", "frame");
        // Death from chat changes the status even before the sidebar does.
        assertTrue(out, out.contains("[draw] \"Мёртвый\""));

        // The round ends: the last HUD is held (300 frames) even without a sidebar, then fades out.
        Host.run("chat Победа за - Мирные", "sidebar");
        for (int i = 0; i < 300; i++) out = Host.run("frame");
        // Still fully opaque at the end of the 300-frame hold.
        assertTrue(out, out.contains("[draw] \"Мёртвый\" 141,18 #FFAAAAAA"));
        for (int i = 0; i < 50; i++) out = Host.run("frame");
        // Alpha falls from 0xFF to 0x82 after 50 more frames.
        assertTrue(out, out.contains("[draw] \"Мёртвый\" 141,18 #82AAAAAA"));
        for (int i = 0; i < 60; i++) out = Host.run("frame");
        // After 60 more frames the row is gone.
        assertFalse(out, out.contains("Мёртвый"));
    }
}

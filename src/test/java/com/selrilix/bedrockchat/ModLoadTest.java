/*
 * Loads the mod through the loader with a fresh temporary data directory, captures standard output
 * while one join line is posted to the event bus, then checks the outcome. The test looks for the
 * mod instance and the client proxy, the proxy's start message, the reworded chat line, the arrow
 * renderer swapped, two client registrations and the mmstats client command.
 */
package com.selrilix.bedrockchat;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;

import org.junit.Test;

/** The game loads the mod the way FML does, and its handlers then get the game's events. */
public class ModLoadTest {

    @Test
    public void loaderStartsTheModAndItsHandlersGetChat() throws Exception {
        Minecraft mc = Minecraft.func_71410_x();
        // This gives the load its own empty data directory, apart from other runs.
        mc.field_71412_D = Files.createTempDirectory("game").toFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Capture starts before loading so the load's own prints can be checked; the finally
        // restores the console even if loading throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Loader.instance().loadMods();
            // Type 0 is the ordinary chat position. The event is posted after loading so the
            // handlers registered there receive it.
            MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent((byte) 0,
                    new ChatComponentText("MurderMystery » Bob подключился к игре (3/16)")));
        } finally {
            System.setOut(old);
        }
        String printed = out.toString("UTF-8");

        assertTrue(printed, MainMod.instance != null && MainMod.proxy instanceof com.selrilix.bedrockchat.client.ClientProxy);
        assertTrue(printed, printed.contains("ClientProxy initialized successfully"));
        assertTrue(printed, printed.contains("Игрок §7Bob §fприсоединился к игре"));
        RenderManager manager = mc.func_175598_ae();
        // The renderer mapped to EntityArrow is identified by its simple class name.
        assertTrue(manager.field_78729_o.get(EntityArrow.class).getClass().getSimpleName().equals("BrightArrowTiltRenderer"));
        // Adding or removing a registration during load changes this exact count.
        assertTrue(ClientRegistry.REGISTERED.size() == 2);
        assertTrue(ClientCommandHandler.instance.commands.containsKey("mmstats"));
    }
}

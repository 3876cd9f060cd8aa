/*
 * Starts on a server whose address lacks "dexland" and checks that a stats tooltip is not saved
 * and /mmstats only prints a refusal. It then sets the server data directly: null gives false, and
 * a mixed-case DexLand address opens the stats screen.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.selrilix.bedrockchat.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

import org.junit.BeforeClass;
import org.junit.Test;

/** DexlandChecker: off DexLand the stats are neither read nor shown; on it (any case) they are. */
public class OffDexlandTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("play.example.localhost");
    }

    @Test
    public void statsOnlyOnDexland() throws Exception {
        String out = Host.run("tooltip Ваша статистика | Ник: Eve | Убийств: 3", "type /mmstats Eve", "tick");
        File file = new File(Host.gameDir, "config/bedrockchat/mm_stats.properties");
        // The stats file must exist but hold no key under the lowercased nick "eve".
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("players.eve."));
        assertTrue(out, out.contains("[chat] §cMM статистика работает только на DexLand."));
        assertFalse(out, out.contains("MMStatsGuiScreen"));

        // With no server data, isDexland returns false before any address is read.
        Minecraft.func_71410_x().setServerData(null);
        assertFalse(DexlandChecker.isDexland());

        // "MC.DexLand" matches because the check lowercases the address first.
        Minecraft.func_71410_x().setServerData(new ServerData("Server", "MC.DexLand.localhost"));
        out = Host.run("screen key 1", "type /mmstats Eve", "tick");
        assertTrue(out, out.contains("[screen] MMStatsGuiScreen"));
    }
}

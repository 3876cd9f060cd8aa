/*
 * Spawns a moving arrow in a DexLand session and checks for the default flame trail. Then it
 * presses the P key (code 25), reads the saved properties file, and checks that later ticks emit
 * only hearts.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Arrow trails, the P key choosing their particle, its popup and the saved choice. */
public class ArrowTrailTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void keyPChangesTheTrailAndSavesIt() throws Exception {
        String out = Host.run("arrow 0 70 5 0.6 0 0.8 Bob", "tick");
        // Flame is the trail before any key press.
        assertTrue(out, out.contains("[particle] EntityFlameFX"));

        out = Host.run("key 25", "frame");
        assertTrue(out, out.contains("[draw] \"§eСтрела: Hearts\""));
        // ISO-8859-1 is the encoding that Java properties files are saved in.
        String saved = new String(Files.readAllBytes(
                new File(Host.gameDir, "config/bedrockchat/particle_settings.properties").toPath()), StandardCharsets.ISO_8859_1);
        // One press moves the choice from the default 0 to 1.
        assertTrue(saved, saved.contains("arrowParticle=1"));

        out = Host.run("tick 2");
        assertTrue(out, out.contains("[particle] EntityHeartFX"));
        // Neither tick emits flame, so the new choice applies at once.
        assertFalse(out, out.contains("EntityFlameFX"));
    }
}

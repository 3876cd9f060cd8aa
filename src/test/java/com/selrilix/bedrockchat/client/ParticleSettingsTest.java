/*
 * Writes out-of-range arrow and knife choices into the settings file before the session starts. It
 * then checks that the trails use the clamped choices and that a key press moves on from them.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** ParticleSettingsManager reads the saved choices back at load, clamping them to 0..6. */
public class ParticleSettingsTest {

    @BeforeClass
    public static void start() throws Exception {
        // The file must be in place before Host.start, because the choices are read during
        // loading.
        File dir = Files.createTempDirectory("game").toFile();
        File config = new File(dir, "config/bedrockchat");
        config.mkdirs();
        Files.write(new File(config, "particle_settings.properties").toPath(),
                "arrowParticle=9\nknifeParticle=-3\n".getBytes(StandardCharsets.ISO_8859_1));
        Host.start(dir, "dexland.localhost");
    }

    @Test
    public void savedValuesAreClamped() throws Exception {
        // 9 becomes 6, the fire block trail with smoke; -3 becomes 0, the flame.
        String out = Host.run("arrow 0 70 5 0.6 0 0.8", "stand iron_sword 2 64 2", "tick 2");
        assertTrue(out, out.contains("[particle] FireBlockFX"));
        assertTrue(out, out.contains("[particle] EntitySmokeFX"));
        assertTrue(out, out.contains("[particle] EntityFlameFX"));

        // Pressing O from the clamped knife choice 0 gives Hearts, index 1, so loading kept 0 and
        // not -3.
        String shown = Host.run("key 25", "key 24", "frame");
        assertTrue(shown, shown.contains("\"§eНож: Hearts\""));
    }
}

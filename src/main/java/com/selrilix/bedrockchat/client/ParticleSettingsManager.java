/*
 * Keeps the arrow and knife particle choices in a properties file under the game directory's
 * config/bedrockchat folder. load reads the file once per session into ArrowTrailHandler and
 * KnifeParticleHandler; when no file exists, it writes the current values as defaults. save writes
 * both fields back. Every file error is silently ignored.
 */
package com.selrilix.bedrockchat.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public class ParticleSettingsManager {

    private static final Minecraft mc = Minecraft.func_71410_x();

    private static boolean loaded = false;

    private static File getConfigFile() {
        File dir = new File(mc.field_71412_D, "config/bedrockchat");

        // The folder is created on first use so that save can open the file inside it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, "particle_settings.properties");
    }

    public static void load() {
        if (loaded) return;
        // The flag is set before reading, so a failed load is not retried in the same session.
        loaded = true;

        try {
            File file = getConfigFile();

            if (!file.exists()) {
                save();
                return;
            }

            Properties props = new Properties();

            FileInputStream in = new FileInputStream(file);
            props.load(in);
            in.close();

            // Missing or unparsable values become 0, and out-of-range ones are pulled into 0..6,
            // so 9 becomes 6.
            ArrowTrailHandler.currentType = clamp(parseInt(props.getProperty("arrowParticle"), 0), 0, 6);
            KnifeParticleHandler.currentKnifeType = clamp(parseInt(props.getProperty("knifeParticle"), 0), 0, 6);

        } catch (Exception ignored) {
        }
    }

    public static void save() {
        try {
            File file = getConfigFile();

            Properties props = new Properties();

            props.setProperty("arrowParticle", String.valueOf(ArrowTrailHandler.currentType));
            props.setProperty("knifeParticle", String.valueOf(KnifeParticleHandler.currentKnifeType));

            FileOutputStream out = new FileOutputStream(file);
            props.store(out, "BedrockChat particle settings");
            out.close();

        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the default for null or non-numeric input.
     */
    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }
}

package com.selrilix.bedrockchat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

/**
 * Drives the console start the way a player does: the game session and the mod load once per test
 * JVM (each test class has its own), then input lines as in host.md, returning what they printed.
 */
public final class Host {
    /**
     * One buffer for the whole JVM; each call reads only what was appended after its own mark.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    public static File gameDir;

    private Host() {
    }

    /** Starts the session as Steve on the given server (null: single player); returns what loading printed. */
    public static String start(String server) throws Exception {
        // A fresh temp directory per start, so config files from one test class never reach
        // another.
        return start(Files.createTempDirectory("game").toFile(), server);
    }

    public static String start(File dir, String server) throws Exception {
        gameDir = dir;
        // Output goes to the shared buffer from here on, including what loading prints.
        System.setOut(new PrintStream(OUT, true, "UTF-8"));
        // Mark taken before the session starts, so only its own output is returned.
        int from = OUT.size();
        if (server == null) {
            Main.start("--username", "Steve", "--gameDir", dir.getPath());
        } else {
            Main.start("--username", "Steve", "--gameDir", dir.getPath(), "--server", server);
        }
        return printedSince(from);
    }

    public static String run(String... lines) throws Exception {
        int from = OUT.size();
        // Lines run in order, one at a time, exactly as given.
        for (String line : lines) Main.run(line);
        return printedSince(from);
    }

    private static String printedSince(int from) {
        // Decoded as UTF-8, matching the stream above, so Cyrillic text comes back whole.
        return new String(OUT.toByteArray(), from, OUT.size() - from, StandardCharsets.UTF_8);
    }

    public static int count(String text, String part) {
        int n = 0;
        // The search resumes one character after each hit, so overlaps count: "aaa" holds "aa"
        // twice.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }
}

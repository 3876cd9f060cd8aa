/*
 * The tests cover MMStatsManager's saving and loading, its per-player keys and the older flat
 * format, and its level and EXP arithmetic. They also check that result-panel counting is
 * suppressed when it repeats within the window. All the tests use the one host, so their stats
 * carry over from test to test.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** MMStatsManager: saving and loading (per-player keys, the flat format), level and EXP, the 8 s repeat window. */
public class StatsManagerTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void saveLoadRoundTripAndFlatFormat() throws Exception {
        // Each tooltip stores stats under its own nick, and load then reads them back from the
        // file.
        Host.run("tooltip Ник: Bob | Убийств: 7", "tooltip Ник: Steve | Смертей: 3");
        MMStatsManager.load();
        // Lookups ignore case and surrounding spaces: "BOB " and "steve" find the saved profiles.
        assertEquals(7, MMStatsManager.getProfile("BOB ").kills);
        assertEquals(3, MMStatsManager.getProfile("steve").deaths);
        // The static deaths value follows the local player, Steve.
        assertEquals(3, MMStatsManager.deaths);

        File file = new File(Host.gameDir, "config/bedrockchat/mm_stats.properties");
        // The file is replaced with bare keys that have no players. prefix.
        Files.write(file.toPath(), "kills=42\nlocalExp=250\n".getBytes(StandardCharsets.ISO_8859_1));
        MMStatsManager.load();
        assertNull(MMStatsManager.getProfile("Bob"));
        // Bob's profile is gone, and the bare keys are loaded as the local player's profile.
        assertEquals(42, MMStatsManager.getProfile("Steve").kills);
        // Here 250 EXP is two full levels of 100 plus 50, starting from level 1, which gives level
        // 3 with 50 EXP in the level.
        assertEquals(3, MMStatsManager.getLevel("Steve"));
        assertEquals(50, MMStatsManager.getExpInLevel("Steve"));
    }

    @Test
    public void resultPanelCountsOncePerEightSeconds() throws Exception {
        int exp = MMStatsManager.getProfile("Steve").localExp;
        int bowKills = MMStatsManager.getProfile("Steve").bowKills;

        MMStatsManager.onResultPanel("steve", 20, 10);
        // The second identical call falls inside the 8 s window and adds nothing.
        MMStatsManager.onResultPanel("steve", 20, 10);
        // One counted call adds 30 EXP and one bow kill.
        assertEquals(exp + 30, MMStatsManager.getProfile("Steve").localExp);
        assertEquals(bowKills + 1, MMStatsManager.getProfile("Steve").bowKills);

        // A different name is not blocked by the window: it adds 20 more EXP (30 + 20 = 50) but no
        // bow kill.
        MMStatsManager.onResultPanel("Bob", 20, 10);
        assertEquals(exp + 50, MMStatsManager.getProfile("Steve").localExp);
        assertEquals(bowKills + 1, MMStatsManager.getProfile("Steve").bowKills);
    }
}

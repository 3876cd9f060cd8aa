/*
 * The tests check how a stats tooltip is parsed into per-player entries in the properties file.
 * They cover separators in numbers, day and hour conversion, colour codes, and which stat line
 * maps to which field when the labels share words. Each test sends one multi-line tooltip and
 * reads the saved file back through the helper.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stats tooltip on DexLand is read and saved per player. */
public class StatsTooltipTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    /**
     * The helper reads the file the mod writes, so each assertion sees what was actually saved,
     * not what is held in memory.
     */
    private static Properties saved() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Host.gameDir, "config/bedrockchat/mm_stats.properties"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void tooltipStatsAreSaved() throws Exception {
        Host.run("tooltip Ваша статистика | Ник: Bob | Донат: VIP | Убийств: 1,234 | Смертей: 56 | Игр: 300"
                + " | Всего побед: 120 | Время игры: 3д 4ч | Побед детективом: 10 | Побед убийцей: 20"
                + " | Убийств мечом: 30 | Убийств брошенным мечом: 5");

        Properties p = saved();
        // Keys take the form players.<nick in lower case>.<field>, and the nick itself keeps its
        // case.
        assertEquals("Bob", p.getProperty("players.bob.nick"));
        assertEquals("VIP", p.getProperty("players.bob.donate"));
        // Thousands commas are dropped: "1,234" becomes 1234.
        assertEquals("1234", p.getProperty("players.bob.kills"));
        // "3д 4ч" becomes 3 × 24 + 4 = 76 hours.
        assertEquals("76", p.getProperty("players.bob.playHours"));
        assertEquals("30", p.getProperty("players.bob.swordKills"));
        // The thrown-sword line goes to thrownSwordKills and does not also count as swordKills,
        // even though both labels begin alike.
        assertEquals("5", p.getProperty("players.bob.thrownSwordKills"));
        assertEquals("120", p.getProperty("players.bob.wins"));
    }

    @Test
    public void numbersHoursAndBranchOrder() throws Exception {
        // Colour codes around labels and values must not stop a match, and several commas in one
        // number must all be dropped.
        Host.run("tooltip §7Ник: §fEve | §7Убийств брошенным мечом: §f1,002 | Убийств с луком: 9 | Время игры: 5ч"
                + " | Убийств: 12,345,678");

        Properties p = saved();
        assertEquals("1002", p.getProperty("players.eve.thrownSwordKills"));
        assertEquals("12345678", p.getProperty("players.eve.kills"));
        // A time with hours only, "5ч", gives 5.
        assertEquals("5", p.getProperty("players.eve.playHours"));
        // Neither the thrown-sword line nor the bow line touches swordKills, so it stays at 0.
        assertEquals("0", p.getProperty("players.eve.swordKills"));
    }
}

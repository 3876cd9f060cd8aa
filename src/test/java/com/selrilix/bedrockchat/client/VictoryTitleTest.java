package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The victory title is replaced by a gold "ПОБЕДА!", keeping the subtitle. */
public class VictoryTitleTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void victoryTitleReplaced() throws Exception {
        // The colour code before "Вы победили!" still matches, and only the title line changes.
        String out = Host.run("title §aВы победили! | Мирные победили", "frame");
        assertTrue(out, out.contains("[title] §6§lПОБЕДА! | Мирные победили"));
    }
}

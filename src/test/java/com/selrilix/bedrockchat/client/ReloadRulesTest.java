package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** ReloadHud's hard hide for 4 s after round-end lines, and its 1.2 s ignore window after a stop. */
public class ReloadRulesTest {

    /**
     * Each test class starts its own host on the DexLand address, so the mod takes the server for
     * DexLand.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void hardHideThenIgnoreWindow() throws Exception {
        Host.run("actionbar Перезарядка лука...");
        // The round-end line starts the 4 s hard hide, so the reload line in the same run draws no
        // countdown and stays out of the vanilla action bar.
        String out = Host.run("chat Победа за - Мирные", "frame", "actionbar Перезарядка лука...", "frame");
        assertFalse(out, out.contains("\"§l5\""));
        assertFalse(out, out.contains("[actionbar]"));

        // Past the 4 s hide, a reload line within 1.2 s of the last stop is swallowed without starting.
        out = Host.run("wait 3900", "frame", "wait 200", "actionbar Перезарядка лука...", "frame");
        assertFalse(out, out.contains("\"§l5\""));
        assertFalse(out, out.contains("[actionbar]"));

        // 1300 ms is past the 1.2 s window, so the same line now starts the countdown at 5.
        out = Host.run("wait 1300", "actionbar Перезарядка лука...", "frame");
        assertTrue(out, out.contains("[draw] \"§l5\""));
    }
}

package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The bow reload and knife throw countdowns, and the action-bar reward popup that pauses the throw. */
public class ReloadTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void countdownsAndRewardPausesTheThrow() throws Exception {
        String out = Host.run("actionbar Перезарядка лука...", "frame");
        assertTrue(out, out.contains("[draw] \"§l5\""));
        assertFalse(out, out.contains("[actionbar]"));

        out = Host.run("actionbar Метание ножа...", "frame");
        assertTrue(out, out.contains("[draw] \"§l4\""));

        // The popup turns "+10 монет" into "+10 монеток " and draws no "§l" countdown while it
        // shows, so the throw is paused.
        out = Host.run("actionbar +10 монет +5 опыта", "frame");
        assertTrue(out, out.contains("[draw] \"+10 монеток \""));
        assertFalse(out, out.contains("\"§l"));

        // The popup ends after 2 s; the throw countdown resumes where it paused.
        out = Host.run("wait 2100", "frame", "frame");
        // 2.1 s have passed, yet the throw still shows 4, so the paused time was not counted.
        assertTrue(out, out.contains("[draw] \"§l4\""));
    }
}

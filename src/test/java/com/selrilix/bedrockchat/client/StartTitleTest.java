/*
 * The test checks that the countdown title is turned into a chat line and never shown as a title.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pre-game countdown title becomes one chat line per second. */
public class StartTitleTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void countdownTitleGoesToChat() throws Exception {
        // The same countdown value arrives twice in quick succession, and only one chat line may
        // come of it.
        String out = Host.run("title До начала игры | 5", "frame", "title До начала игры | 5", "frame");

        assertEquals(out, 1, Host.count(out, "[chat] §7• §fИгра начнется через §a5"));
        assertFalse(out, out.contains("[title]"));
    }
}

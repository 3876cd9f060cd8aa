/*
 * The test checks that chance and gold messages vanish from both the action bar and the title,
 * while an ordinary action-bar line still shows.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Chance, gold and bow texts are hidden from the action bar and the title. */
public class ScreenTextFilterTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void hidesChanceAndGoldTexts() throws Exception {
        String out = Host.run("actionbar Шанс на убийство: 12%", "title Золото готово!", "frame",
                "actionbar Привет");

        assertFalse(out, out.contains("Шанс"));
        assertFalse(out, out.contains("[title]"));
        // This plain line proves that the filter drops only the matching texts, not the whole
        // action bar.
        assertTrue(out, out.contains("[actionbar] Привет"));
    }
}

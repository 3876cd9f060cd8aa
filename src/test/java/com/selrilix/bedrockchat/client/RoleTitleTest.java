package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** The role title is replaced by a big title with icons and the mod's subtitle. */
public class RoleTitleTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void citizenTitleReplaced() throws Exception {
        // The overlay fades in over 350 ms.
        String out = Host.run("title Мирный житель | Оставайтесь в живых", "tick", "wait 400", "frame");

        assertTrue(out, out.contains("[draw] \"§lГражданин\" 104,88 #FF55FF55"));
        assertTrue(out, out.contains("[draw] \"Останьтесь в живых\" 104,142 #FFFFFFFF"));
        assertTrue(out, out.contains("[icon] bedrockchat:textures/gui/mm_hud_icons.png cell 1,0"));
        // The vanilla title must not be drawn as well.
        assertFalse(out, out.contains("[title]"));
    }
}

/*
 * The test checks that the bow and firework sounds are muted while an ordinary mob sound still
 * plays.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** SoundFilterHandler mutes the bow, fireworks and the other noisy sounds. */
public class SoundFilterTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void mutesNoisySoundsOnly() throws Exception {
        String out = Host.run("sound random.bow", "sound fireworks.blast", "sound mob.cow.say");

        assertTrue(out, out.contains("[sound] muted random.bow"));
        assertTrue(out, out.contains("[sound] muted fireworks.blast"));
        // An unmuted sound prints its name, volume and pitch, which shows the filter lets other
        // sounds through.
        assertTrue(out, out.contains("[sound] mob.cow.say 1 1"));
    }
}

package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** Killing the maniac with one's own shot shows the reward popup, then its empty box fading. */
public class RewardPopupTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void ownShotBeforeTheWinShowsTheReward() throws Exception {
        // The local player shoots a bow from slot 0 before the win line, which counts as the own
        // shot and gives 150 coins and 10 EXP.
        String out = Host.run("give 0 bow", "use on", "shoot", "chat Победа за - Мирные", "frame");
        assertTrue(out, out.contains("[sound] random.orb 1 1"));
        assertTrue(out, out.contains("[draw] \"+150 монеток \""));
        assertTrue(out, out.contains("[draw] \" +10 EXP\""));

        // After 700 ms only the empty box is left, and it is gone after 2.7 s.
        out = Host.run("wait 900", "frame");
        assertFalse(out, out.contains("монеток"));
        // At 900 ms the text is gone, but the flag stays true while the empty box fades.
        assertTrue(RewardPopupHandler.rewardPopupVisible);
        // 2.9 s in all is past the 2.7 s end.
        Host.run("wait 2000", "frame");
        assertFalse(RewardPopupHandler.rewardPopupVisible);
    }
}

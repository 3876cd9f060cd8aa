package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** A tag over the corpse of a player who just died near it, and the /ctags command. */
public class CorpseTagTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    private static String dies(String nick, String corpse, int x) throws Exception {
        // The player stands at x and is removed, then the corpse appears lying on the same spot.
        return Host.run("player " + nick + " " + x + " 64 5", "tick", "remove " + nick,
                "player " + corpse + " " + x + " 64 5 lying", "tick", "frame");
    }

    @Test
    public void tagOverTheCorpseAndCtags() throws Exception {
        // Entity ids: Steve 0, Bob 1, NPC_1 2 (an id that shows a tag).
        String out = dies("Bob", "NPC_1", 5);
        assertTrue(out, out.contains("[draw] \"☠ \""));
        assertTrue(out, out.contains("[draw] \"Bob\""));
        assertTrue(out, out.contains("[draw] \"лёг\""));

        // Handled on the client: the reply is local and nothing is sent to the server.
        out = Host.run("type /ctags off", "frame");
        assertTrue(out, out.contains("[chat] §eCorpseTags: §cвыключены"));
        assertFalse(out, out.contains("☠"));
        assertFalse(out, out.contains("[sent]"));

        // Bare /ctags turns tags back on, an unknown argument prints usage, and /corpsex is not
        // caught and goes to the server.
        out = Host.run("type /ctags", "type /corpse status", "type /ctags what", "type /corpsex", "frame");
        assertTrue(out, out.contains("[chat] §eCorpseTags: §aвключены"));
        assertTrue(out, out.contains("[chat] §eCorpseTags: §f/ctags, /ctags on, /ctags off"));
        assertTrue(out, out.contains("[sent] /corpsex"));
        assertTrue(out, out.contains("[draw] \"Bob\""));

        // Corpse ids 4, 6 and 8 also show tags: a nick the rules reject never gets one.
        Host.run("remove NPC_1");
        // A Cyrillic nick is rejected, so the corpse gets no tag.
        out = dies("Лукас", "NPC_2", 15);
        assertFalse(out, out.contains("☠"));
        Host.run("remove NPC_2");
        // Seventeen letters is rejected as well.
        out = dies("ABCDEFGHIJKLMNOPQ", "NPC_3", 25);
        assertFalse(out, out.contains("☠"));
        Host.run("remove NPC_3");
        // A plain Latin nick is tagged again.
        out = dies("Dan", "NPC_4", 35);
        assertTrue(out, out.contains("[draw] \"Dan\""));

        // A second death a block from Dan's corpse (Fay 9, Eve 10, NPC_5 11) is tagged with its own nick.
        Host.run("player Fay 90 64 5");
        // A new death next to an existing corpse must not borrow the older nick.
        out = dies("Eve", "NPC_5", 36);
        assertTrue(out, out.contains("[draw] \"Eve\""));

        // Gus's corpse (Gus 12, NPC_6 13) comes back as NPC_7 14, an id that shows no tag, within
        // the 12 s of his death: the saved entry passes on his nick, text and show flag.
        dies("Gus", "NPC_6", 60);
        // The corpse is replaced within the 12 s, under an id that shows no tag on its own.
        out = Host.run("remove NPC_6", "player NPC_7 60 64 5 lying", "tick", "frame");
        assertTrue(out, out.contains("[draw] \"Gus\""));
        // The saved text comes back with the nick.
        assertTrue(out, out.contains("[draw] \"минус\""));
    }
}

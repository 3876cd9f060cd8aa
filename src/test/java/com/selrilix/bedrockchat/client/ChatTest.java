/*
 * Each test feeds server chat lines through the console host in a DexLand session and checks the
 * printed chat and draw records. The cases are the rewording of join, leave and bow messages,
 * lines that are hidden, repeats dropped within the time window, and the chat box placed at the
 * top of the screen.
 */
package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import org.junit.BeforeClass;
import org.junit.Test;

/** BetterBedrockChat rewords and hides server lines and draws the chat at the top. */
public class ChatTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
    }

    @Test
    public void rewordsHidesAndDropsRepeats() throws Exception {
        // The repeat, the dash separator, the coin award and the restart notice should print
        // nothing.
        String out = Host.run(
                "chat MurderMystery » Bob подключился к игре (3/16)",
                "chat MurderMystery » Bob подключился к игре (3/16)",
                "chat ----------------",
                "chat Вам было выдано 10 монет",
                "chat Перезагрузка сервера через 5 минут");

        // Both counts are 1: the reworded join line must also be the only chat line printed.
        assertEquals(out, 1, Host.count(out, "[chat] §a• §a3 §f/§a16 §fИгрок §7Bob §fприсоединился к игре"));
        assertEquals(out, 1, Host.count(out, "[chat]"));
    }

    @Test
    public void chatIsDrawnAtTheTopOfTheScreen() throws Exception {
        String out = Host.run("chat first line", "chat second line", "frame");

        // The oldest visible line sits at the top edge (y 1), the newest 9 pixels a line below it.
        assertTrue(out, out.contains("\" 0,1 #"));
        // Pulls the newest line's y out of its draw record; this needs a "second line" draw in the
        // output.
        int newest = Integer.parseInt(out.replaceAll("(?s).*\\[draw\\] \"second line\" 0,(\\d+) .*", "$1"));
        // With the newest line at y 10, the first line is at 1, the top edge; a y under 100 keeps
        // the box near the top.
        assertTrue(out, newest < 100 && out.contains("[draw] \"first line\" 0," + (newest - 9) + " #"));
    }

    @Test
    public void prefixNamesAndRepeatWindow() throws Exception {
        String out = Host.run(
                "chat MurderMystery: » | Лук появился на карте!",
                "chat MurderMystery » [VIP] [Pro] Alice покинул игру (2/16)",
                "chat murdermystery - просто текст",
                "chat Обычная строка");
        // The bow line is still matched with an extra colon and bar after the prefix.
        assertTrue(out, out.contains("[chat] §a➶ §fЛук детектива §aсброшен"));
        // Bracketed rank tags are removed and the nick is shown bold yellow.
        assertTrue(out, out.contains("Игрок §e§lAlice§r §fпокинул игру"));
        // A lowercase prefix with a dash is still stripped, and the rest is shown gray.
        assertTrue(out, out.contains("[chat] §7просто текст"));
        assertTrue(out, out.contains("[chat] Обычная строка"));

        // The same key within 1.5 s is dropped; another key in between or a later repeat is not.
        out = Host.run(
                "chat Кто-то подобрал лук!", "chat Кто-то подобрал лук",
                "chat Лук появился на карте", "chat Кто-то подобрал лук",
                "wait 1600", "chat Кто-то подобрал лук");
        // Three of the four pickup lines pass. The second, which differs only by the exclamation
        // mark, shares the first's key within 1.5 s; the third follows another key; the fourth
        // comes after 1600 ms.
        assertEquals(out, 3, Host.count(out, "Игрок подобрал лук и стал"));
        assertFalse(out, out.contains("[chat] Кто-то"));
    }
}

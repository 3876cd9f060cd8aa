package com.selrilix.bedrockchat.client;

import static org.junit.Assert.assertTrue;

import com.selrilix.bedrockchat.Host;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.BeforeClass;
import org.junit.Test;

/** /mmstats opens the stats screen with a player's numbers, level and EXP. */
public class StatsScreenTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("dexland.localhost");
        // "1,234" is saved as Bob's kills, and the screen shows it grouped with a space as "1
        // 234".
        Host.run("tooltip Ваша статистика | Ник: Bob | Донат: VIP | Убийств: 1,234 | Время игры: 3д 4ч");
    }

    @Test
    public void screenShowsStatsAndTheNoStatsPanel() throws Exception {
        // The typed command opens the screen after one tick.
        String out = Host.run("type /mmstats Bob", "tick", "frame");
        assertTrue(out, out.contains("[screen] MMStatsGuiScreen"));
        assertTrue(out, out.contains("[draw] \"§7Игрок: §fBob\""));
        assertTrue(out, out.contains("[draw] \"§a• §7Убийств: §f1 234\""));
        assertTrue(out, out.contains("[draw] \"§7LVL: §a1\""));
        // A new player is at level 1 with 0 of 100 EXP.
        assertTrue(out, out.contains("[draw] \"§7EXP: §b0 §7/ §b100\""));

        // Click into the nick field, erase "Bob", type another nick and press Enter.
        out = Host.run("screen click 100 20", "screen key 14", "screen key 14", "screen key 14",
                "screen type Nobody", "screen key 28", "frame");
        assertTrue(out, out.contains("[draw] \"Nobody\""));
        // A nick with no saved profile shows the no-stats panel instead of numbers.
        assertTrue(out, out.contains("\"§cНет сохранённой статистики\""));

        // Key 1 is Escape, which closes the screen.
        out = Host.run("screen key 1");
        assertTrue(out, out.contains("[screen] closed"));
    }

    @Test
    public void registeredCommandOpensTheScreenForOneself() throws Exception {
        // The client command /mmstats, as Forge runs it when the chat handler lets the line through.
        ClientCommandHandler.instance.executeCommand(Minecraft.func_71410_x().field_71439_g, "/mmstats");
        String out = Host.run("frame");
        assertTrue(out, out.contains("[draw] \"§7Игрок: §fSteve\""));
    }
}

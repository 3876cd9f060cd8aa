/*
 * Command named mmstats that, with a player present and DexlandChecker.isDexland() true, opens
 * MMStatsGuiScreen for the nick in the first argument, or with no argument when none is given;
 * otherwise it prints an error to chat. Further arguments are ignored.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class MMStatsCommand extends CommandBase {

    private final Minecraft mc = Minecraft.func_71410_x();

    @Override
    public String func_71517_b() {
        return "mmstats";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/mmstats";
    }

    @Override
    public int func_82362_a() {
        // Returns 0 here and true from func_71519_b below, with no other checks on the sender.
        return 0;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (mc.field_71439_g == null) return;

        if (!DexlandChecker.isDexland()) {
            mc.field_71439_g.func_145747_a(new ChatComponentText("§cMM статистика работает только на Decsland."));
            return;
        }

        if (args.length >= 1) {
            mc.func_147108_a(new MMStatsGuiScreen(args[0]));
        } else {
            mc.func_147108_a(new MMStatsGuiScreen());
        }
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }
}

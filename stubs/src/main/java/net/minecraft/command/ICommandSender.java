// Stand-in for the game's ICommandSender: who runs a command, and where its replies go.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(IChatComponent message);
}

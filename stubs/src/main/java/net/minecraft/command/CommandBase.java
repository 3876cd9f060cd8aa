// Stand-in for the game's CommandBase: the usual base of a command.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() {
        return 4;
    }

    public boolean func_71519_b(ICommandSender sender) {
        // Always false at level 4; the game asks the sender's permission instead.
        return func_82362_a() <= 0;
    }
}

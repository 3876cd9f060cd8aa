// Stand-in for Forge's ClientCommandHandler: client-side commands typed as "/name args" in chat.
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    public final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

    public ICommand func_71560_a(ICommand command) {
        // Only the name is mapped; the game's handler maps each alias too.
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** Runs a known client command; returns 0 when the text is no such command, so it goes to the server. */
    public int executeCommand(ICommandSender sender, String message) {
        String text = message.trim();
        if (!text.startsWith("/")) return 0;
        String[] parts = text.substring(1).split("\\s+");
        ICommand command = commands.get(parts[0].toLowerCase());
        if (command == null || !command.func_71519_b(sender)) return 0;
        command.func_71515_b(sender, Arrays.copyOfRange(parts, 1, parts.length));
        return 1;
    }
}

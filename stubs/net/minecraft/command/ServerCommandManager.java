// Stand-in for Minecraft 1.12.2's net.minecraft.command.ServerCommandManager: runs a registered command or alias once its permission check passes.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class ServerCommandManager {
    private final Map<String, ICommand> commandMap = new HashMap<String, ICommand>();
    private final MinecraftServer server;

    public ServerCommandManager(MinecraftServer server) {
        this.server = server;
    }

    /** registerCommand */
    public ICommand func_71560_a(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            commandMap.put(alias, command);
        }
        return command;
    }

    /** executeCommand: 1 for a run, 0 otherwise */
    public int func_71556_a(ICommandSender sender, String rawCommand) {
        String[] words = (rawCommand.startsWith("/") ? rawCommand.substring(1) : rawCommand).trim().split(" +");
        ICommand command = commandMap.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new TextComponentString("Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            sender.func_145747_a(new TextComponentString("You do not have permission to use this command"));
            return 0;
        }
        // Exceptions from the command are not caught here; Minecraft's command handler catches
        // them and reports them to the sender in chat.
        command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
        return 1;
    }

    /** getTabCompletions: command names, or the command's own completions of its arguments */
    public List<String> func_180524_a(ICommandSender sender, String input, BlockPos pos) {
        String[] words = (input.startsWith("/") ? input.substring(1) : input).split(" ", -1);
        ICommand command = commandMap.get(words[0]);
        // A bare command name completes to nothing here, while Minecraft lists the matching
        // command names.
        if (command == null || words.length == 1 || !command.func_184882_a(server, sender)) {
            return Collections.<String>emptyList();
        }
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), pos);
    }
}

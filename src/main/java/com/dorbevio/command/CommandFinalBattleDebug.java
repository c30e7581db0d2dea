/*
 * Provides an operator command, /overlastfinalbattle or /olfb, that inspects and drives the final
 * battle through FinalBattleManager's debug methods. Several method names exist for each part of
 * the command contract: name, aliases, usage, permission, execution and tab completion. Each one
 * delegates to the single implementation for that part. handle lowercases the first argument and
 * picks a manager call, and reply sends the returned string to the sender, or to standard output
 * when the sender is null.
 */
package com.dorbevio.command;

import com.dorbevio.finalbattle.FinalBattleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class CommandFinalBattleDebug extends CommandBase {
    /**
     * Aliases.asList gives a fixed-size list, and getAliases returns this same instance each time.
     */
    private static final List<String> ALIASES = Arrays.asList("olfb");

    public String getName() {
        return "overlastfinalbattle";
    }

    public String getCommandName() {
        return getName();
    }

    public String func_71517_b() {
        return getName();
    }

    public List getAliases() {
        return ALIASES;
    }

    public List<String> func_71514_a() {
        return getAliases();
    }

    public String getUsage(ICommandSender sender) {
        return "/olfb <status|completewave|fail|setscore <points>|addscore <points>|nextwave|end>";
    }

    public String getCommandUsage(ICommandSender sender) {
        return getUsage(sender);
    }

    public String func_71518_a(ICommandSender sender) {
        return getUsage(sender);
    }

    /**
     * Level 2 is the threshold passed to the sender's own permission check in checkPermission.
     */
    public int getRequiredPermissionLevel() {
        return 2;
    }

    public int func_82362_a() {
        return getRequiredPermissionLevel();
    }

    public boolean checkPermission(MinecraftServer server, ICommandSender sender) {
        // A null sender always passes, so the console path and the legacy
        // canCommandSenderUseCommand, which passes a null server, both depend on the sender only.
        return sender == null || sender.func_70003_b(getRequiredPermissionLevel(), getName());
    }

    public boolean canCommandSenderUseCommand(ICommandSender sender) {
        return checkPermission(null, sender);
    }

    public boolean func_71519_b(ICommandSender sender) {
        return canCommandSenderUseCommand(sender);
    }

    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return checkPermission(server, sender);
    }

    /**
     * The server argument is dropped, so every entry point behaves the same regardless of which
     * signature the caller uses.
     */
    public void execute(MinecraftServer server, ICommandSender sender, String[] args) {
        handle(sender, args);
    }

    public void processCommand(ICommandSender sender, String[] args) {
        handle(sender, args);
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        handle(sender, args);
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        handle(sender, args);
    }

    public List<String> getTabCompletions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return tabCompletions(args);
    }

    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return tabCompletions(args);
    }

    public List<String> addTabCompletionOptions(ICommandSender sender, String[] args, BlockPos targetPos) {
        return tabCompletions(args);
    }

    public List<String> func_71516_a(ICommandSender sender, String[] args, BlockPos targetPos) {
        return tabCompletions(args);
    }

    private List<String> tabCompletions(String[] args) {
        // Suggestions are offered only for the first argument. A second argument such as a score
        // value gets an empty list.
        if (args == null || args.length != 1) {
            return Collections.<String>emptyList();
        }

        // The prefix is lowercased to match the all-lowercase names. For example, "SE" becomes
        // "se" and matches only "setscore". An empty prefix returns all seven names.
        String prefix = args[0] == null ? "" : args[0].toLowerCase();
        String[] commands = new String[] {
                "status",
                "completewave",
                "nextwave",
                "fail",
                "end",
                "setscore",
                "addscore"
        };

        List<String> matches = new ArrayList<String>();

        for (int i = 0; i < commands.length; i++) {
            if (commands[i].startsWith(prefix)) {
                matches.add(commands[i]);
            }
        }

        return matches;
    }

    private void handle(ICommandSender sender, String[] args) {
        // No arguments, a null array or "status" in any letter case all print the status string.
        if (args == null || args.length == 0 || "status".equalsIgnoreCase(args[0])) {
            reply(sender, FinalBattleManager.debugStatusString());

            return;
        }

        // Lowercasing lets the exact-match checks below accept any case, for example "NextWave".
        String action = args[0].toLowerCase();

        if ("completewave".equals(action)) {
            reply(sender, FinalBattleManager.debugCompleteWave());

            return;
        }

        if ("fail".equals(action)) {
            reply(sender, FinalBattleManager.debugFailBattle());

            return;
        }

        if ("setscore".equals(action)) {
            reply(sender, setScore(args));

            return;
        }

        if ("addscore".equals(action)) {
            reply(sender, addScore(args));

            return;
        }

        if ("nextwave".equals(action)) {
            reply(sender, FinalBattleManager.debugNextWave());

            return;
        }

        if ("end".equals(action)) {
            reply(sender, FinalBattleManager.debugEndBattle());

            return;
        }

        // Anything unrecognised replies with the usage text instead of throwing, so the command
        // never reports a syntax error to the framework.
        reply(sender, "Unknown Final Battle debug command. " + getUsage(sender));
    }

    private String setScore(String[] args) {
        // Only args[1] is read, and any further arguments are ignored.
        if (args.length < 2) {
            return "Usage: /olfb setscore <points>";
        }

        Integer value = parseInteger(args[1]);

        if (value == null) {
            return "Invalid point value: " + args[1];
        }

        // The manager builds the reply text, and this method only validates and forwards the
        // parsed number.
        return FinalBattleManager.debugSetScore(value.intValue());
    }

    private String addScore(String[] args) {
        if (args.length < 2) {
            return "Usage: /olfb addscore <points>";
        }

        Integer value = parseInteger(args[1]);

        if (value == null) {
            return "Invalid point value: " + args[1];
        }

        return FinalBattleManager.debugAddScore(value.intValue());
    }

    /**
     * Returns null instead of throwing for a non-number, a null string or a value outside the int
     * range. For example, "3000000000" overflows, so the caller replies "Invalid point value".
     */
    private Integer parseInteger(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    private void reply(ICommandSender sender, String message) {
        // A null sender can only come from a caller passing null directly, and the message then
        // goes to standard output with its own prefix.
        if (sender == null) {
            System.out.println("[OverLast FinalBattle Command] " + message);

            return;
        }

        // Chat replies get a shorter prefix than console output.
        ITextComponent text = new TextComponentString("[OverLast] " + message);
        sender.func_145747_a(text);
    }
}

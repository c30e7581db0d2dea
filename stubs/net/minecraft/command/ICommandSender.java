// Stand-in for Minecraft 1.12.2's net.minecraft.command.ICommandSender: who runs a command.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    /** canUseCommand */
    boolean func_70003_b(int permLevel, String commandName);

    /** sendMessage */
    default void func_145747_a(ITextComponent component) {
    }

    /** getEntityWorld */
    World func_130014_f_();
}

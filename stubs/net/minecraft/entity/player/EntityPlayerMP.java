// Stand-in for Minecraft 1.12.2's net.minecraft.entity.player.EntityPlayerMP: a logged-in player; the chat it receives is printed.
package net.minecraft.entity.player;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/**
 * Unlike Minecraft, chat is printed, and permission checks a fixed level instead of the operator
 * list.
 */
public class EntityPlayerMP extends EntityPlayer {
    private final String name;
    private final int permissionLevel;

    public EntityPlayerMP(World world, String name, int permissionLevel) {
        super(world);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return permLevel <= permissionLevel;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        System.out.println("[CHAT " + name + "] " + component.func_150260_c());
    }
}

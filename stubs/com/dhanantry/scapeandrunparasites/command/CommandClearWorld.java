// Stand-in for SRParasites' /srpnodes and /srpcolonies: "clearworld" removes the loaded node or colony entities of the sender's world.
package com.dhanantry.scapeandrunparasites.command;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;

public class CommandClearWorld extends CommandBase {
    private final String name;
    private final String kind;

    public CommandClearWorld(String name, String kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String func_71517_b() {
        return name;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/" + name + " clearworld";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        if (args.length != 1 || !"clearworld".equals(args[0])) {
            sender.func_145747_a(new TextComponentString("Usage: " + func_71518_a(sender)));
            return;
        }
        int removed = 0;
        for (Entity entity : sender.func_130014_f_().field_72996_f) {
            ResourceLocation key = EntityList.func_191301_a(entity);
            if (!entity.field_70128_L && key != null && key.toString().startsWith("srparasites:")
                    && key.toString().contains(kind)) {
                entity.func_70106_y();
                removed++;
            }
        }
        sender.func_145747_a(new TextComponentString("Removed " + removed + " " + kind + " entities"));
    }
}

// Stand-in for SRParasites' /srpevolution: "setphase N" sets the phase of the sender's dimension, and its points to those of the
// dimension's evolutionDimStart entry when that entry names phase N.
package com.dhanantry.scapeandrunparasites.command;

import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dhanantry.scapeandrunparasites.world.SRPSaveData;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class CommandEvolution extends CommandBase {
    @Override
    public String func_71517_b() {
        return "srpevolution";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/srpevolution setphase <phase>";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        if (args.length != 2 || !"setphase".equals(args[0]) || !args[1].matches("-?\\d{1,3}")) {
            sender.func_145747_a(new TextComponentString("Usage: " + func_71518_a(sender)));
            return;
        }
        byte phase = Byte.parseByte(args[1]);
        World world = sender.func_130014_f_();
        int dimension = world.field_73011_w.getDimension();
        SRPSaveData data = SRPSaveData.get(world);
        data.setEvolutionPhase(dimension, phase, true, world, true);
        int[] start = SRPConfigSystems.dimensionStart(dimension);
        if (start != null && start[0] == phase) {
            data.setTotalKills(dimension, start[1], true, world, true);
        }
        sender.func_145747_a(new TextComponentString("Evolution phase of dimension " + dimension + " set to " + phase));
    }
}

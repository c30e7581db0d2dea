// Stand-in for Minecraft 1.12.2's net.minecraft.init.Blocks: the vanilla blocks OverLast and the example use, registered under minecraft: ids.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Blocks {
    public static final Block field_150350_a = register("air", new BlockAir());
    public static final Block field_150348_b = register("stone", new Block(Material.field_151576_e));
    public static final Block field_150346_d = register("dirt", new Block(Material.field_151576_e));
    public static final Block field_150364_r = register("log", new Block(Material.field_151576_e));

    static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(block.setRegistryName("minecraft:" + name));
        return block;
    }
}

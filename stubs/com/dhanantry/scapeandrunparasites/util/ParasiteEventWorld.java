// Stand-in for SRParasites' ParasiteEventWorld: killBiome restores SRParasites' biome around a position; the stand-in logs the call.
package com.dhanantry.scapeandrunparasites.util;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ParasiteEventWorld {
    public static void killBiome(World world, BlockPos pos, int radius) {
        System.out.println("[SRParasites] killBiome dimension=" + world.field_73011_w.getDimension() + " at " + pos.func_177958_n()
                + "," + pos.func_177956_o() + "," + pos.func_177952_p() + " radius=" + radius);
    }
}

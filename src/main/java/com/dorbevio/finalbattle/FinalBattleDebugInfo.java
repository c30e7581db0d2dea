/*
 * Counts FinalSpecimen blocks in a fixed box around a beacon and records their absolute
 * coordinates as one readable string. The result is an immutable pair that FinalBattleEvents
 * prints to the debug log.
 */
package com.dorbevio.finalbattle;

import com.dorbevio.lib.ModBlocks;

import net.minecraft.block.Block;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class FinalBattleDebugInfo {

    public final int finalSpecimenCount;
    public final String finalSpecimenPositions;

    private FinalBattleDebugInfo(
            final int finalSpecimenCount,
            final String finalSpecimenPositions) {
        this.finalSpecimenCount = finalSpecimenCount;
        this.finalSpecimenPositions = finalSpecimenPositions;
    }

    public static FinalBattleDebugInfo scan(
            final World world,
            final BlockPos origin) {

        int count = 0;
        StringBuilder positions = new StringBuilder();

        // The box runs from -5 to 5 on x and z and from -3 to 6 on y, which is 11×10×11 = 1210
        // positions. This covers both the validator's specimen cube and its arena box.
        for (int x = -5; x <= 5; x++) {
            for (int y = -3; y <= 6; y++) {
                for (int z = -5; z <= 5; z++) {

                    // The origin offset by (x, y, z); every block is read live from the world at
                    // scan time.
                    BlockPos pos = origin.func_177982_a(x, y, z);
                    Block block = world.func_180495_p(pos)
                            .func_177230_c();

                    if (block == ModBlocks.FinalSpecimen) {
                        count++;
                        appendPosition(positions, pos);
                    }
                }
            }
        }

        return new FinalBattleDebugInfo(
                count,
                positionsOrNone(positions)
        );
    }

    private static void appendPosition(
            final StringBuilder builder,
            final BlockPos pos) {

        // The separator goes only between entries, which gives "[1,64,2], [3,64,4]" with no
        // leading comma.
        if (builder.length() > 0) {
            builder.append(", ");
        }

        builder.append('[')
                .append(pos.func_177958_n())
                .append(',')
                .append(pos.func_177956_o())
                .append(',')
                .append(pos.func_177952_p())
                .append(']');
    }

    private static String positionsOrNone(
            final StringBuilder builder) {

        // An empty builder means no specimen was found, so the log shows "none" instead of a
        // blank.
        return builder.length() == 0 ? "none" : builder.toString();
    }
}

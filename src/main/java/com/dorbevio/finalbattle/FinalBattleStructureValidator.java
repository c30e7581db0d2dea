/*
 * Checks the arena around a beacon by scanning relative coordinates through two small interfaces,
 * one for blocks and one for sky visibility. The World overload wraps the live world in these
 * interfaces and passes them to the interface overload, which tests can also call with a built
 * grid. BlockKey reduces each block to its registry name plus a FinalSpecimen flag. All four scans
 * run first, and the result is then chosen in a fixed priority: missing specimen, invalid
 * structure, blocked sky, success.
 */
package com.dorbevio.finalbattle;

import com.dorbevio.lib.ModBlocks;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * This validator checks the Final Battle beacon arena.
 */
public final class FinalBattleStructureValidator {

    private FinalBattleStructureValidator() {
    }

    /**
     * This class represents a compact block key used by validation tests.
     */
    public static final class BlockKey {

        /**
         * Built like any vanilla key, so it matches "minecraft:air" through the name check.
         */
        public static final BlockKey AIR = vanilla("minecraft:air");
        /**
         * One shared instance with no name and the specimen flag set, so no vanilla name check
         * ever matches it.
         */
        public static final BlockKey FINAL_SPECIMEN =
                new BlockKey(null, true);

        private final String registryName;
        private final boolean finalSpecimen;

        private BlockKey(
                final String blockRegistryName,
                final boolean specimen) {
            this.registryName = blockRegistryName;
            this.finalSpecimen = specimen;
        }

        /**
         * This method creates a vanilla block key from a registry name.
         *
         * @param blockRegistryName block registry name
         * @return block key
         */
        public static BlockKey vanilla(final String blockRegistryName) {
            return new BlockKey(blockRegistryName, false);
        }

        /**
         * This method creates a block key from a Minecraft block.
         *
         * @param block block
         * @return block key
         */
        public static BlockKey of(final Block block) {
            // The specimen test comes first, so the mod block always maps to the shared specimen
            // key whatever its registry name is.
            if (block == ModBlocks.FinalSpecimen) {
                return FINAL_SPECIMEN;
            }

            // A null block gets a key with no name. It matches no allowed name and so makes the
            // arena invalid.
            if (block == null) {
                return new BlockKey(null, false);
            }

            ResourceLocation name = block.getRegistryName();
            return new BlockKey(
                    name == null ? null : name.toString(),
                    false
            );
        }

        /**
         * Always false for specimen keys. Calling equals on the argument means a key with a null
         * name simply compares false.
         */
        private boolean is(final String blockRegistryName) {
            return !finalSpecimen && blockRegistryName.equals(registryName);
        }
    }

    /**
     * This interface provides block data around an arena origin.
     */
    public interface BlockGrid {

        /**
         * Offsets are relative to the beacon, which sits at (0, 0, 0).
         */
        BlockKey blockAt(int relX, int relY, int relZ);
    }

    /**
     * This interface provides sky visibility around an arena origin.
     */
    public interface SkyView {

        /**
         * One answer per column. The world adapter tests it at the beacon's own height.
         */
        boolean canSeeSky(int relX, int relZ);
    }

    /**
     * This method validates a world position.
     *
     * @param world world containing the beacon
     * @param origin beacon block position
     * @return validation result
     */
    public static FinalBattleStructureResult validate(
            final World world,
            final BlockPos origin) {

        return validate(
                new BlockGrid() {
                    @Override
                    public BlockKey blockAt(
                            final int relX,
                            final int relY,
                            final int relZ) {
                        // Reads the live world on each call with no caching, so the result
                        // reflects the blocks at the moment of scanning.
                        return BlockKey.of(world.func_180495_p(
                                origin.func_177982_a(relX, relY, relZ))
                                .func_177230_c());
                    }
                },
                new SkyView() {
                    @Override
                    public boolean canSeeSky(
                            final int relX,
                            final int relZ) {
                        return world.func_175678_i(
                                origin.func_177982_a(relX, 0, relZ)
                        );
                    }
                }
        );
    }

    /**
     * This method validates mocked block data for unit tests and world checks.
     *
     * @param blocks block grid
     * @param sky sky visibility
     * @return validation result
     */
    public static FinalBattleStructureResult validate(
            final BlockGrid blocks,
            final SkyView sky) {

        // All four flags are filled before any result is chosen, so every scan runs even when an
        // early one already fails.
        boolean hasFinalSpecimen = false;
        int validBaseCount = 0;
        boolean hasInvalidExtraBlocks = false;
        boolean hasBlockedSky = false;

        // A specimen may sit anywhere in the 7×7×7 cube centred on the beacon. Its lowest layers,
        // at y -3 and -2, lie below the arena box, so blocks there are not checked against the
        // allowed list.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    if (blocks.blockAt(x, y, z).finalSpecimen) {
                        hasFinalSpecimen = true;
                    }
                }
            }
        }

        // The 3×3 layer directly under the beacon may mix iron, gold, diamond and emerald blocks.
        // For example, eight iron blocks and one dirt block count to 8, which fails.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (isBeaconBaseBlock(blocks.blockAt(x, -1, z))) {
                    validBaseCount++;
                }
            }
        }

        // The box covers x and z from -5 to 5 and y from -1 to 6, which is 968 positions including
        // the base layer and the beacon. A single block of any other kind, such as stone, sets the
        // flag.
        for (int x = -5; x <= 5; x++) {
            for (int y = -1; y <= 6; y++) {
                for (int z = -5; z <= 5; z++) {
                    BlockKey block = blocks.blockAt(x, y, z);
                    if (!isAllowedArenaBlock(block)) {
                        hasInvalidExtraBlocks = true;
                    }
                }
            }
        }

        // Every one of the 121 columns in the 11×11 area must see the sky.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                if (!sky.canSeeSky(x, z)) {
                    hasBlockedSky = true;
                }
            }
        }

        // The priority order decides which failure is reported. With no specimen and a blocked
        // sky, missing_specimen is returned.
        if (!hasFinalSpecimen) {
            return FinalBattleStructureResult.invalid(
                    FinalBattleStructureResult.MISSING_SPECIMEN
            );
        }

        // Exactly nine base blocks are required, and any disallowed block in the box fails even
        // when the base is complete.
        if (validBaseCount != 9 || hasInvalidExtraBlocks) {
            return FinalBattleStructureResult.invalid(
                    FinalBattleStructureResult.INVALID_STRUCTURE
            );
        }

        if (hasBlockedSky) {
            return FinalBattleStructureResult.invalid(
                    FinalBattleStructureResult.BLOCKED_SKY
            );
        }

        return FinalBattleStructureResult.valid();
    }

    /**
     * These are the four storage blocks a beacon base may use.
     */
    private static boolean isBeaconBaseBlock(
            final BlockKey block) {
        return isVanillaBlock(block, "minecraft:iron_block")
                || isVanillaBlock(block, "minecraft:gold_block")
                || isVanillaBlock(block, "minecraft:diamond_block")
                || isVanillaBlock(block, "minecraft:emerald_block");
    }

    /**
     * The only arena blocks allowed are base blocks, the beacon, plain air, torches and the
     * FinalSpecimen.
     */
    private static boolean isAllowedArenaBlock(
            final BlockKey block) {
        return isBeaconBaseBlock(block)
                || isVanillaBlock(block, "minecraft:beacon")
                || isVanillaBlock(block, "minecraft:air")
                || isVanillaBlock(block, "minecraft:torch")
                || block.finalSpecimen;
    }

    /**
     * A null key is reported as not matching.
     */
    private static boolean isVanillaBlock(
            final BlockKey block,
            final String registryName) {
        return block != null && block.is(registryName);
    }
}

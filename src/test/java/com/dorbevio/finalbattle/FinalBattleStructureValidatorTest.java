/*
 * Builds a world directly with a valid ritual arena around the beacon, then breaks one rule at a
 * time and checks the reason the validator returns.
 */
package com.dorbevio.finalbattle;

import static org.junit.Assert.assertEquals;

import com.dorbevio.lib.ModBlocks;

import net.minecraft.init.Bootstrap;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.Before;
import org.junit.Test;

public class FinalBattleStructureValidatorTest {

    private static final BlockPos BEACON = new BlockPos(0, 65, 0);

    private World world;

    @Before
    public void buildValidArena() {
        Bootstrap.func_151354_b();
        world = new World(0, false, new MapStorage());
        // Base block material is picked by (x + 1 + z + 1) % 4. For example, x = -1, z = -1 gives
        // 0 (iron) and x = 0, z = 1 gives 3 (emerald), so a base mixing all four materials counts
        // as valid.
        String[] base = {"iron_block", "gold_block", "diamond_block", "emerald_block"};
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                set(BEACON.func_177982_a(x, -1, z), base[(x + 1 + z + 1) % 4]);
            }
        }
        set(BEACON, "beacon");
        set(BEACON.func_177982_a(-5, 0, 5), "torch");
        // The specimen sits at offset 3,-1,0, three blocks along x at base height. The torch
        // placed just above shows that such a block inside the arena still counts as valid.
        world.func_175656_a(BEACON.func_177982_a(3, -1, 0), ModBlocks.FinalSpecimen.func_176223_P());
    }

    @Test
    public void validArenaStartsTheRitual() {
        assertEquals(FinalBattleStructureResult.SUCCESS, FinalBattleStructureValidator.validate(world, BEACON).reason);
    }

    @Test
    public void eachBrokenRuleHasItsReason() {
        // Removing only the specimen gives MISSING_SPECIMEN.
        world.func_175698_g(BEACON.func_177982_a(3, -1, 0));
        assertEquals(FinalBattleStructureResult.MISSING_SPECIMEN, FinalBattleStructureValidator.validate(world, BEACON).reason);

        // Each call makes a new World, so every broken rule is checked on a freshly built arena.
        buildValidArena();
        // A missing corner of the 3x3 base is a structure fault.
        world.func_175698_g(BEACON.func_177982_a(1, -1, 1));
        assertEquals(FinalBattleStructureResult.INVALID_STRUCTURE, FinalBattleStructureValidator.validate(world, BEACON).reason);

        buildValidArena();
        set(BEACON.func_177982_a(4, 2, -4), "stone");
        assertEquals(FinalBattleStructureResult.INVALID_STRUCTURE, FinalBattleStructureValidator.validate(world, BEACON).reason);

        buildValidArena();
        set(BEACON.func_177982_a(-2, 30, 2), "stone");
        assertEquals(FinalBattleStructureResult.BLOCKED_SKY, FinalBattleStructureValidator.validate(world, BEACON).reason);
    }

    /**
     * Places the default state of the block registered under the given name at pos.
     */
    private void set(BlockPos pos, String id) {
        world.func_175656_a(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)).func_176223_P());
    }
}

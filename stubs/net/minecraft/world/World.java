// Stand-in for Minecraft 1.12.2's net.minecraft.world.World: blocks in a map (air where nothing was set), entities in the loaded entity list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.MapStorage;

/**
 * Keeps no chunks, lighting or block updates, so setting a block only edits the map, unlike
 * Minecraft.
 */
public class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
    private final MapStorage mapStorage;

    public World(int dimension, boolean isRemote, MapStorage mapStorage) {
        this.field_73011_w = new WorldProvider(dimension);
        this.field_72995_K = isRemote;
        this.mapStorage = mapStorage;
    }

    /** getBlockState */
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        return state == null ? Blocks.field_150350_a.func_176223_P() : state;
    }

    /** setBlockState */
    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        if (!func_175667_e(pos)) {
            return false;
        }
        if (state.func_177230_c() == Blocks.field_150350_a) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** setBlockToAir */
    public boolean func_175698_g(BlockPos pos) {
        return func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
    }

    /** isAirBlock */
    public boolean func_175623_d(BlockPos pos) {
        return !blocks.containsKey(pos);
    }

    /** isBlockLoaded: the world holds heights 0 to 255 */
    public boolean func_175667_e(BlockPos pos) {
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256;
    }

    /** canSeeSky: nothing but air above */
    public boolean func_175678_i(BlockPos pos) {
        for (int y = pos.func_177956_o() + 1; y < 256; y++) {
            if (!func_175623_d(new BlockPos(pos.func_177958_n(), y, pos.func_177952_p()))) {
                return false;
            }
        }
        return true;
    }

    /** getTopSolidOrLiquidBlock: the air above the highest block of the column */
    public BlockPos func_175672_r(BlockPos pos) {
        // Any non-air block counts, whereas Minecraft skips leaves and blocks that do not stop
        // movement.
        for (int y = 255; y >= 0; y--) {
            if (!func_175623_d(new BlockPos(pos.func_177958_n(), y, pos.func_177952_p()))) {
                return new BlockPos(pos.func_177958_n(), y + 1, pos.func_177952_p());
            }
        }
        return new BlockPos(pos.func_177958_n(), 0, pos.func_177952_p());
    }

    /** spawnEntity */
    public boolean func_72838_d(Entity entity) {
        // Always accepts the entity and posts no join event, unlike Minecraft, which can refuse
        // it.
        entity.field_70170_p = this;
        field_72996_f.add(entity);
        return true;
    }

    /** getMapStorage */
    public MapStorage func_175693_T() {
        return mapStorage;
    }
}

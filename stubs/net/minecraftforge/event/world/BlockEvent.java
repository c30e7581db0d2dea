// Stand-in for Forge 1.12.2's net.minecraftforge.event.world.BlockEvent: EntityPlaceEvent, posted once an entity has placed a block.
package net.minecraftforge.event.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Carries only the world and position, whereas Forge's BlockEvent also holds the block state.
 */
public class BlockEvent extends Event {
    private final World world;
    private final BlockPos pos;

    public BlockEvent(World world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
    }

    public World getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    public static class EntityPlaceEvent extends BlockEvent {
        private final IBlockState placedBlock;
        private final Entity entity;

        public EntityPlaceEvent(World world, BlockPos pos, IBlockState placedBlock, Entity entity) {
            super(world, pos);
            this.placedBlock = placedBlock;
            this.entity = entity;
        }

        public IBlockState getPlacedBlock() {
            return placedBlock;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}

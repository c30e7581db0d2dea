// Stand-in for Minecraft 1.12.2's net.minecraft.block.state.BlockStateContainer: a block with no properties has one state.
package net.minecraft.block.state;

import net.minecraft.block.Block;

public class BlockStateContainer {
    private final IBlockState baseState;

    /**
     * One state only; Minecraft's takes properties, making a state per value combination.
     */
    public BlockStateContainer(Block block) {
        this.baseState = new StateImplementation(block);
    }

    public IBlockState func_177621_b() {
        return baseState;
    }

    public static class StateImplementation implements IBlockState {
        private final Block block;

        StateImplementation(Block block) {
            this.block = block;
        }

        @Override
        public Block func_177230_c() {
            return block;
        }

        @Override
        public String toString() {
            return String.valueOf(block.getRegistryName());
        }
    }
}

/*
 * Creates one instance of each mod block when the class loads and lists both in BLOCKS for
 * iteration.
 */
package com.dorbevio.lib;

import com.dorbevio.block.BlockBlockPurifier;
import com.dorbevio.block.BlockFinalSpecimen;

import net.minecraft.block.Block;

public class ModBlocks {

	public static final Block BlockPurifier = new BlockBlockPurifier();
	public static final Block FinalSpecimen = new BlockFinalSpecimen();

	public static final Block[] BLOCKS = new Block[] { BlockPurifier, FinalSpecimen };

	public static void ExBlockRegister() {
	}

}

// Stand-in for SRParasites' BlockInfestedTrunk: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockInfestedTrunk extends Block {
    public BlockInfestedTrunk() {
        super(Material.field_151576_e);
    }
}

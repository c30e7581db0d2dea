// Stand-in for SRParasites' BlockSlabHalf: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockSlabHalf extends Block {
    public BlockSlabHalf() {
        super(Material.field_151576_e);
    }
}

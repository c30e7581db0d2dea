// Stand-in for SRParasites' BlockSlabDouble: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockSlabDouble extends Block {
    public BlockSlabDouble() {
        super(Material.field_151576_e);
    }
}

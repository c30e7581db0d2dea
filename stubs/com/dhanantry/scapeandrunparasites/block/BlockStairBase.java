// Stand-in for SRParasites' BlockStairBase: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockStairBase extends Block {
    public BlockStairBase() {
        super(Material.field_151576_e);
    }
}

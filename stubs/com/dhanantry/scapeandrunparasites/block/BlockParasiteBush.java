// Stand-in for SRParasites' BlockParasiteBush: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteBush extends Block {
    public BlockParasiteBush() {
        super(Material.field_151576_e);
    }
}

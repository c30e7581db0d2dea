// Stand-in for SRParasites' BlockInfestedRemain: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockInfestedRemain extends Block {
    public BlockInfestedRemain() {
        super(Material.field_151576_e);
    }
}

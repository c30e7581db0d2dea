// Stand-in for SRParasites' BlockInfestedBush: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockInfestedBush extends Block {
    public BlockInfestedBush() {
        super(Material.field_151576_e);
    }
}

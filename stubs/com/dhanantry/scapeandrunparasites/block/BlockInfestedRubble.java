// Stand-in for SRParasites' BlockInfestedRubble: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockInfestedRubble extends Block {
    public BlockInfestedRubble() {
        super(Material.field_151576_e);
    }
}

// Stand-in for SRParasites' BlockParasiteRubble: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteRubble extends Block {
    public BlockParasiteRubble() {
        super(Material.field_151576_e);
    }
}

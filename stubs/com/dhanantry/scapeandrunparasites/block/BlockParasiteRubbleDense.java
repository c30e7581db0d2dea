// Stand-in for SRParasites' BlockParasiteRubbleDense: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteRubbleDense extends Block {
    public BlockParasiteRubbleDense() {
        super(Material.field_151576_e);
    }
}

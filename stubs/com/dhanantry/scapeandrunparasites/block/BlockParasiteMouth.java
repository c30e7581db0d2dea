// Stand-in for SRParasites' BlockParasiteMouth: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteMouth extends Block {
    public BlockParasiteMouth() {
        super(Material.field_151576_e);
    }
}

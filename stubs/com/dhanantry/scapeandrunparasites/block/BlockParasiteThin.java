// Stand-in for SRParasites' BlockParasiteThin: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteThin extends Block {
    public BlockParasiteThin() {
        super(Material.field_151576_e);
    }
}

// Stand-in for SRParasites' BlockParasiteTrunk: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteTrunk extends Block {
    public BlockParasiteTrunk() {
        super(Material.field_151576_e);
    }
}

// Stand-in for SRParasites' BlockParasiteStain: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteStain extends Block {
    public BlockParasiteStain() {
        super(Material.field_151576_e);
    }
}

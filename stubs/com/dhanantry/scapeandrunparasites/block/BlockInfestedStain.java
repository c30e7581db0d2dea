// Stand-in for SRParasites' BlockInfestedStain: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockInfestedStain extends Block {
    public BlockInfestedStain() {
        super(Material.field_151576_e);
    }
}

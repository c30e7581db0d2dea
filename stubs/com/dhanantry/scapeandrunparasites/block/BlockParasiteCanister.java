// Stand-in for SRParasites' BlockParasiteCanister: a block the Block Purifier tells apart by its class.
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockParasiteCanister extends Block {
    public BlockParasiteCanister() {
        super(Material.field_151576_e);
    }
}

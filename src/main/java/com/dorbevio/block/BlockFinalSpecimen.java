/*
 * A block with no behavior of its own; its constructor only configures it, including registry name
 * finalspecimen and the OverLast creative tab.
 */
package com.dorbevio.block;

import com.dorbevio.creativetab.TabOverLast;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockFinalSpecimen extends Block {
	private final String name = "finalspecimen";

	public BlockFinalSpecimen() {
		super(Material.field_151583_m);
		this.func_149663_c("overlast.finalspecimen");
		this.setRegistryName(name);
		this.func_149647_a(TabOverLast.TAB_overlast);
		this.func_149711_c(5.0F);
		this.func_180632_j(this.field_176227_L.func_177621_b());
	}
}

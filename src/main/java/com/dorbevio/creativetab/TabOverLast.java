/*
 * One shared creative tab, TAB_overlast, labeled overlast; its single override supplies an
 * ItemStack of ModBlocks.BlockPurifier.
 */
package com.dorbevio.creativetab;

import com.dorbevio.lib.ModBlocks;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

public class TabOverLast extends CreativeTabs {

	public static final CreativeTabs TAB_overlast = new TabOverLast();

	public TabOverLast() {
		super("overlast");
	}

	@Override
	public ItemStack func_78016_d() {
		return new ItemStack(ModBlocks.BlockPurifier);
	}

}

/*
 * Base item named by its argument: key "overlast." plus the name, the same registry name, the
 * TabOverLast tab and stacks of 64.
 */
package com.dorbevio.item;

import com.dorbevio.creativetab.TabOverLast;

import net.minecraft.item.Item;

public class ItemCustom extends Item {

	public ItemCustom(String name) {
		func_77655_b("overlast." + name);
		func_77637_a(TabOverLast.TAB_overlast);
		setRegistryName(name);
		func_77625_d(64);
	}

}

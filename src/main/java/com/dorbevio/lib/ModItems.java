/*
 * Holds an empty ITEMS array, so loops over it run zero times.
 */
package com.dorbevio.lib;

import net.minecraft.item.Item;

public class ModItems {

	public static final Item[] ITEMS = new Item[0];

}

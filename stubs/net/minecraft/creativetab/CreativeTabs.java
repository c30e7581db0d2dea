// Stand-in for Minecraft 1.12.2's net.minecraft.creativetab.CreativeTabs.
package net.minecraft.creativetab;

import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    private final String tabLabel;

    /**
     * Takes no tab index, unlike Minecraft's.
     */
    public CreativeTabs(String label) {
        this.tabLabel = label;
    }

    /** getTabIconItem */
    public abstract ItemStack func_78016_d();
}

// Stand-in for Minecraft 1.12.2's net.minecraft.init.Bootstrap: registers the vanilla blocks, items, potions and entities once.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Registers only a few blocks, one item, three potions and one entity, unlike Minecraft's full
 * vanilla registration.
 */
public class Bootstrap {
    private static boolean alreadyRegistered;

    /** register */
    public static void func_151354_b() {
        if (alreadyRegistered) {
            return;
        }
        alreadyRegistered = true;
        for (String name : new String[] {"grass", "beacon", "iron_block", "gold_block", "diamond_block", "emerald_block", "torch"}) {
            Blocks.register(name, new Block(Material.field_151576_e));
        }
        Items.register("stick");
        for (String name : new String[] {"strength", "resistance", "invisibility"}) {
            ForgeRegistries.POTIONS.register(new Potion().setRegistryName("minecraft:" + name));
        }
        EntityList.field_191308_b.put(new ResourceLocation("item"), EntityItem.class);
    }
}

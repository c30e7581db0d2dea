// Stand-in for Minecraft 1.12.2's net.minecraft.init.Items: air, the empty hand.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    public static final Item field_190931_a = register("air");

    static Item register(String name) {
        Item item = new Item().setRegistryName("minecraft:" + name);
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}

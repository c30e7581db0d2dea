// Stand-in for Forge 1.12.2's net.minecraftforge.registries.ForgeRegistry: entries by registry name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Maps registry names to entries and never locks, unlike Forge, which refuses registration once
 * frozen.
 */
public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<ResourceLocation, V>();

    @Override
    public void register(V value) {
        if (entries.containsKey(value.getRegistryName())) {
            throw new IllegalArgumentException("duplicate registry name " + value.getRegistryName());
        }
        entries.put(value.getRegistryName(), value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }
}

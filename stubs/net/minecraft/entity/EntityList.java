// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityList: entity classes by registered id.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityList {
    /** REGISTRY */
    public static final Map<ResourceLocation, Class<? extends Entity>> field_191308_b =
            new HashMap<ResourceLocation, Class<? extends Entity>>();

    /** createEntityByIDFromName: null for an unknown id */
    public static Entity func_188429_b(ResourceLocation name, World world) {
        Class<? extends Entity> type = field_191308_b.get(name);
        try {
            return type == null ? null : type.getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException error) {
            // A failing constructor throws here; Minecraft logs the error and returns null
            // instead.
            throw new IllegalStateException("cannot create " + name, error);
        }
    }

    /** getKey */
    public static ResourceLocation func_191301_a(Entity entity) {
        for (Map.Entry<ResourceLocation, Class<? extends Entity>> entry : field_191308_b.entrySet()) {
            if (entry.getValue() == entity.getClass()) {
                return entry.getKey();
            }
        }
        return null;
    }
}

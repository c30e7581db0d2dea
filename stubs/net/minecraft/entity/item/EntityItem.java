// Stand-in for Minecraft 1.12.2's net.minecraft.entity.item.EntityItem: a dropped item lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    public EntityItem(World world) {
        super(world);
    }
}

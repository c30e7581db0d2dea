// Stand-in for an SRParasites primitive parasite: its package names the category the Final Battle scores.
package com.dhanantry.scapeandrunparasites.entity.primitive;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntityPriReeker extends EntityParasiteBase {
    public EntityPriReeker(World world) {
        super(world);
    }
}

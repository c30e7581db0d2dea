// Stand-in for an SRParasites adapted parasite: its package names the category the Final Battle scores.
package com.dhanantry.scapeandrunparasites.entity.adapted;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntityAdaReeker extends EntityParasiteBase {
    public EntityAdaReeker(World world) {
        super(world);
    }
}

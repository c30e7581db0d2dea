// Stand-in for an SRParasites assimilated parasite: its package names the category the Final Battle scores.
package com.dhanantry.scapeandrunparasites.entity.assimilated;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntitySimHuman extends EntityParasiteBase {
    public EntitySimHuman(World world) {
        super(world);
    }
}

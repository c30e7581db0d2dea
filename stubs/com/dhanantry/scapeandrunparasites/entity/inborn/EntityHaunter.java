// Stand-in for an SRParasites inborn parasite: its package names the category the Final Battle scores.
package com.dhanantry.scapeandrunparasites.entity.inborn;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntityHaunter extends EntityParasiteBase {
    public EntityHaunter(World world) {
        super(world);
    }
}

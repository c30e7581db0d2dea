// Stand-in for an SRParasites inborn parasite: its package names the category the Final Battle scores.
package com.dhanantry.scapeandrunparasites.entity.inborn;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntityBomberHeavy extends EntityParasiteBase {
    public EntityBomberHeavy(World world) {
        super(world);
    }
}

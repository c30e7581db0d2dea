// Stand-in for an SRParasites inborn parasite: its package names the category the Final Battle scores.
package com.dhanantry.scapeandrunparasites.entity.inborn;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntitySuccor extends EntityParasiteBase {
    public EntitySuccor(World world) {
        super(world);
    }
}

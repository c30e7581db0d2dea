// Stand-in for SRParasites' parasites: a living entity.
package com.dhanantry.scapeandrunparasites.entity;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityParasiteBase extends EntityLivingBase {
    public EntityParasiteBase(World world) {
        super(world);
    }
}

// Stand-in for an SRParasites colony node: colony infrastructure, the Final Battle cleanup and the srpnodes command remove it.
package com.dhanantry.scapeandrunparasites.entity.colony;

import com.dhanantry.scapeandrunparasites.entity.EntityParasiteBase;

import net.minecraft.world.World;

public class EntityNode extends EntityParasiteBase {
    public EntityNode(World world) {
        super(world);
    }
}

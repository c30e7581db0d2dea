// Stand-in for Minecraft 1.12.2's net.minecraft.util.DamageSource: a kind of damage and the entity that dealt it.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic", null);

    private final Entity trueSource;

    public DamageSource(String damageType, Entity trueSource) {
        this.trueSource = trueSource;
    }

    /** causePlayerDamage */
    public static DamageSource func_76365_a(EntityPlayer player) {
        return new DamageSource("player", player);
    }

    /** getTrueSource */
    public Entity func_76346_g() {
        return trueSource;
    }
}

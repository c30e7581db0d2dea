// Stand-in for Minecraft 1.12.2's net.minecraft.entity.Entity (with Forge's entity data): world, position, id, dead flag, glowing, NBT data.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public boolean field_70128_L;
    private final UUID entityUniqueID = UUID.randomUUID();
    private final NBTTagCompound customEntityData = new NBTTagCompound();
    private boolean glowing;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return entityUniqueID;
    }

    public NBTTagCompound getEntityData() {
        return customEntityData;
    }

    /** setGlowing */
    public void func_184195_f(boolean glowingIn) {
        this.glowing = glowingIn;
    }

    /** isGlowing */
    public boolean func_184202_aL() {
        return glowing;
    }

    /** onUpdate: once a tick while the entity is loaded */
    public void func_70071_h_() {
    }

    /** setDead */
    public void func_70106_y() {
        this.field_70128_L = true;
    }

    /** setPosition */
    public void func_70107_b(double x, double y, double z) {
        // Only the coordinates change; Minecraft's setPosition also moves the entity's bounding
        // box.
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return false;
    }

    @Override
    public World func_130014_f_() {
        return field_70170_p;
    }
}

// Stand-in for Minecraft 1.12.2's net.minecraft.block.material.Material: the materials the blocks here are made of.
package net.minecraft.block.material;

/**
 * These materials carry no properties, unlike Minecraft's, where air is replaceable and not solid.
 */
public class Material {
    public static final Material field_151579_a = new Material(); // AIR
    public static final Material field_151576_e = new Material(); // ROCK
    public static final Material field_151583_m = new Material(); // SPONGE
}

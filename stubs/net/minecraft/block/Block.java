// Stand-in for Minecraft 1.12.2's net.minecraft.block.Block (with Forge's registry name): only the members OverLast and the stand-ins call.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    protected final Material field_149764_J;
    protected final BlockStateContainer field_176227_L = new BlockStateContainer(this);
    private IBlockState defaultState = field_176227_L.func_177621_b();
    private String unlocalizedName;
    private CreativeTabs displayOnCreativeTab;
    protected float field_149782_v;

    public Block(Material material) {
        this.field_149764_J = material;
    }

    public Block func_149663_c(String name) {
        this.unlocalizedName = "tile." + name;
        return this;
    }

    public Block func_149647_a(CreativeTabs tab) {
        this.displayOnCreativeTab = tab;
        return this;
    }

    public Block func_149711_c(float hardness) {
        // Only hardness is stored; Minecraft's setHardness also raises blast resistance to at
        // least five times the hardness.
        this.field_149782_v = hardness;
        return this;
    }

    protected final void func_180632_j(IBlockState state) {
        this.defaultState = state;
    }

    public final IBlockState func_176223_P() {
        return defaultState;
    }

    /** onBlockActivated: nothing happens unless a block overrides it. */
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand,
            EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    /** updateTick */
    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
    }
}

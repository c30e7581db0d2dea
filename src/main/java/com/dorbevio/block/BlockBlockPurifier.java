/*
 * Gives a block that, when activated on the server by a player whose main-hand item is
 * Items.field_190931_a, removes itself, calls ParasiteEventWorld.killBiome around its position and
 * converts parasite blocks in a surrounding 33 by 33 column to vanilla blocks. A scheduled tick
 * runs a shorter form with the biome call and self-removal but no block scan. Both paths end by
 * sending particle packets to every client through SRPMain.network.
 */
package com.dorbevio.block;

import com.dhanantry.scapeandrunparasites.SRPMain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedBush;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRemain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedStain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedTrunk;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteBush;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteCanister;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteMouth;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubbleDense;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteStain;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteThin;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteTrunk;
import com.dhanantry.scapeandrunparasites.block.BlockSlabDouble;
import com.dhanantry.scapeandrunparasites.block.BlockSlabHalf;
import com.dhanantry.scapeandrunparasites.block.BlockStairBase;
import com.dhanantry.scapeandrunparasites.network.SRPPacketParticle;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dorbevio.creativetab.TabOverLast;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockBlockPurifier extends Block {
	/**
	 * Used only as the registry name. The translation key set in the constructor is a separate
	 * literal.
	 */
	private final String name = "blockpurifier";

	public BlockBlockPurifier() {
		super(Material.field_151583_m);
		this.func_149663_c("overlast.blockpurifier");
		this.setRegistryName(name);
		this.func_149647_a(TabOverLast.TAB_overlast);
		this.func_149711_c(5.0F);
		this.func_180632_j(this.field_176227_L.func_177621_b());
	}

	/*
	 * 使用した時の処理
	 */
	@Override
	public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {

		// The superclass result is kept and returned unchanged on every path, so purifying never
		// changes what activation reports.
		boolean handled = super.func_180639_a(worldIn, pos, state, playerIn, hand, facing, hitX, hitY, hitZ);

		//サーバー側のみ処理
		if(worldIn.field_72995_K){
			return handled;
		}

		//メインハンドに持っているアイテム
		ItemStack heldItem = playerIn.func_184582_a(EntityEquipmentSlot.MAINHAND);

		// Any other main-hand item ends the call here, before the block is removed or the world is
		// touched.
		if(heldItem.func_77973_b() != Items.field_190931_a){
			return handled;
		}

		// Overwriting this position first means the scan below later reads the new state here
		// rather than this purifier.
		worldIn.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());

		//このブロックを中心にバイオーム再生
		ParasiteEventWorld.killBiome(worldIn, pos, 16);

		BlockPos target;
		// The scan uses absolute heights 0 to 255. The offset y - originY turns each one into a
		// relative step from pos. For example, with pos at height 64, y = 0 gives an offset of -64
		// and reaches height 0.
		int originY = pos.func_177956_o();

		for (int y = 0; y <= 255; y++) {
			// x and z run from -16 to 16 inclusive, so 33 by 33 columns times 256 heights gives
			// 278,784 positions, all read synchronously in one activation.
			for (int x = -16; x <= 16; ++x) {
				for (int z = -16; z <= 16; ++z) {

					target = pos.func_177982_a(x, y - originY, z);
					Block block = worldIn.func_180495_p(target).func_177230_c();


					// Each branch below is tested in order and the first match wins. A block that
					// matches none, including every non-parasite block, is left untouched.
					if(!(block instanceof BlockAir)) {

						// Stain blocks become Blocks.field_150346_d, trunks become field_150364_r
						// and rubble becomes field_150348_b. The removal branches use the same
						// state that replaced the purifier itself.
						if((block instanceof BlockInfestedStain) || (block instanceof BlockParasiteStain)) {
							worldIn.func_175656_a(target, Blocks.field_150346_d.func_176223_P());
						}
						else if (block instanceof BlockInfestedRemain) {
							// Remains are cleared outright, the same as the bush, mouth, stair,
							// slab, canister and thin blocks further down.
							worldIn.func_175656_a(target, Blocks.field_150350_a.func_176223_P());
						}
						else if((block instanceof BlockInfestedTrunk) || (block instanceof BlockParasiteTrunk)) {
							worldIn.func_175656_a(target, Blocks.field_150364_r.func_176223_P());
						}
						else if((block instanceof BlockInfestedRubble) || (block instanceof BlockParasiteRubble) || (block instanceof BlockParasiteRubbleDense)) {
							worldIn.func_175656_a(target, Blocks.field_150348_b.func_176223_P());
						}
						else if((block instanceof BlockInfestedBush) || (block instanceof BlockParasiteBush)
								|| (block instanceof BlockParasiteMouth)) {
							//茂み・口ブロックを削除
							worldIn.func_175656_a(target, Blocks.field_150350_a.func_176223_P());
						}else if((block instanceof BlockStairBase) || (block instanceof BlockSlabHalf)
								|| (block instanceof BlockSlabDouble) || (block instanceof BlockParasiteCanister)
								|| (block instanceof BlockParasiteThin)) {
							//階段・半ブロック・キャニスターを削除
							worldIn.func_175656_a(target, Blocks.field_150350_a.func_176223_P());
						}
					}
				}
			}
		}
		// t runs from 0 to 3, so four identical particle packets go to every connected client,
		// centred one block above the purifier.
		for(int t = 0; t <=3; t++) {
			SRPMain.network.sendToAll(new SRPPacketParticle(pos.func_177958_n(), pos.func_177956_o()+1, pos.func_177952_p(), 0.5F, 0.5F, (byte) 2));
		}

		return handled;
	}

	/*
	 * ブロックが更新された時
	 */
	@Override
	public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {

		//サーバー側のみ処理
		if(worldIn.field_72995_K){
			return;
		}

		//このブロックを中心にバイオーム再生
		ParasiteEventWorld.killBiome(worldIn, pos, 16);
		worldIn.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());

		//パーティクルを出す
		for(int t = 0; t <=3; t++) {
			SRPMain.network.sendToAll(new SRPPacketParticle(pos.func_177958_n(), pos.func_177956_o()+1, pos.func_177952_p(), 0.5F, 0.5F, (byte) 2));
		}
	}
}

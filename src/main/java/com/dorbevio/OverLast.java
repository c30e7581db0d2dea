/*
 * Forge entry point for a mod that must load after SRParasites. preInit keeps the mod logger and
 * sets up the packet channel. init registers the final battle and evolution-sync event handlers on
 * every side, and the two HUD renderers only on the client. Server start adds the final battle
 * debug command. The static registry listeners, found through the EventBusSubscriber annotation,
 * register each block in ModBlocks.BLOCKS and then one ItemBlock per block.
 */
package com.dorbevio;

import com.dorbevio.command.CommandFinalBattleDebug;
import com.dorbevio.finalbattle.FinalBattleEvents;
import com.dorbevio.finalbattle.client.FinalBattleHudRenderer;
import com.dorbevio.lib.ModBlocks;
import com.dorbevio.packet.OverPackets;
import com.dorbevio.srpevolution.SrpEvolutionHudSync;
import com.dorbevio.srpevolution.client.SrpEvolutionHudRenderer;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.Logger;

@Mod(modid = OverLast.MODID, name = OverLast.NAME, version = OverLast.VERSION, dependencies = "required-after:srparasites")
@Mod.EventBusSubscriber(modid = OverLast.MODID)
public class OverLast {

	public static final String MODID = "overlast";
	public static final String NAME = "OverLast";
	public static final String VERSION = "1.0";

	public static Logger logger;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		// The later handlers here log through this static field, so preInit must run before init
		// and serverStarting; Forge calls them in that order.
		logger = event.getModLog();
		OverPackets.initPackets();
		logger.info("OverLast pre-initialization: channel overlast ready");
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		MinecraftForge.EVENT_BUS.register(new FinalBattleEvents());
		MinecraftForge.EVENT_BUS.register(new SrpEvolutionHudSync());
		// The renderers use client classes such as Minecraft, so a dedicated server must not
		// register them.
		if (event.getSide().isClient()) {
			MinecraftForge.EVENT_BUS.register(new FinalBattleHudRenderer());
			MinecraftForge.EVENT_BUS.register(new SrpEvolutionHudRenderer());
		}
		logger.info("OverLast initialization: Final Battle and SRParasites evolution HUD handlers registered");
	}

	@Mod.EventHandler
	public void serverStarting(FMLServerStartingEvent event) {
		event.registerServerCommand(new CommandFinalBattleDebug());
		logger.info("OverLast registered /overlastfinalbattle (/olfb)");
	}

	@SubscribeEvent
	public static void registerBlocks(RegistryEvent.Register<Block> event) {
		event.getRegistry().registerAll(ModBlocks.BLOCKS);
	}

	@SubscribeEvent
	public static void registerItems(RegistryEvent.Register<Item> event) {
		for (Block block : ModBlocks.BLOCKS) {
			// Each item takes its block's registry name, so block and item resolve by the same id;
			// this needs every block's name set beforehand, as BlockFinalSpecimen's constructor
			// does.
			event.getRegistry().register(new ItemBlock(block).setRegistryName(block.getRegistryName()));
		}
	}
}

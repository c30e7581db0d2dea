/*
 * Counts END-phase server ticks. Once the count reaches the configured interval, it resets the
 * count and sends each player in the server's list a packet holding seven fields from that
 * player's evolution snapshot. The counter is the only state kept between ticks.
 */
package com.dorbevio.srpevolution;

import com.dorbevio.config.OverConfig;
import com.dorbevio.packet.OverPackets;
import com.dorbevio.packet.SrpEvolutionHudPacket;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Sends each online player their SRParasites evolution snapshot every srpEvolutionHudUpdateIntervalTicks server ticks.
 */
public class SrpEvolutionHudSync {

	/**
	 * Ticks counted since the last send. The interval is read again on every tick, so lowering it
	 * below the current count makes the next END tick send.
	 */
	private int ticks;

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		// The phase test runs first, so START ticks never reach the increment. With an interval of
		// 20, the 20th END tick brings ticks to 20 and falls through.
		if (event.phase != TickEvent.Phase.END || ++ticks < OverConfig.SRP_EVOLUTION_HUD.srpEvolutionHudUpdateIntervalTicks) {
			return;
		}
		// The count is reset before the server check, so a missing server still starts a new
		// interval with nothing sent.
		ticks = 0;
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server == null) {
			return;
		}
		for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
			SrpEvolutionDataReader.Snapshot snapshot = SrpEvolutionDataReader.read(player);
			OverPackets.network.sendTo(new SrpEvolutionHudPacket.Message(snapshot.visible, snapshot.dimension, snapshot.phase,
				snapshot.points, snapshot.nextThreshold, snapshot.canGain, snapshot.canLoss), player);
		}
	}
}

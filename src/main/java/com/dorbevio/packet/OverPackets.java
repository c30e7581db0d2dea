/*
 * Creates the "overlast" network channel and registers the client-side HUD message on it; network
 * stays null until initPackets runs.
 */
package com.dorbevio.packet;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class OverPackets {

	public static SimpleNetworkWrapper network;
	private static int packetId = 0;

	public static void initPackets() {
		network = NetworkRegistry.INSTANCE.newSimpleChannel("overlast");
		packetId = 0;
		registerClientMessage(SrpEvolutionHudPacket.class, SrpEvolutionHudPacket.Message.class);
	}

	/**
	 * Each registration takes the next id from packetId, so ids follow call order from 0 and both
	 * sides must register in the same order.
	 */
	private static <REQ extends IMessage, REPLY extends IMessage> void registerClientMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message){
		network.registerMessage(handler, message, packetId, Side.CLIENT);
		packetId++;
	}

}

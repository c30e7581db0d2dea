/*
 * Carries HUD evolution values to the client and applies them there. The handler queues the work
 * on the client main thread. That work either pushes every value into SrpEvolutionHudState or
 * clears it when visible is false, and the handler sends no reply. Message writes and reads its
 * seven fields in one fixed order.
 */
package com.dorbevio.packet;

import com.dorbevio.srpevolution.client.SrpEvolutionHudState;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class SrpEvolutionHudPacket implements IMessageHandler<SrpEvolutionHudPacket.Message, IMessage> {

	@Override
	public IMessage onMessage(final Message message, MessageContext context) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft != null){
			// Network handlers run off the main thread, so the update is scheduled instead of done
			// here; with no client instance the message is dropped.
			minecraft.func_152344_a(new Runnable() {
				@Override
				public void run() {
					if (message.visible) {
						SrpEvolutionHudState.update(message.visible, message.dimension, message.phase, message.points,
							message.nextThreshold, message.canGain, message.canLoss);
					} else {
						SrpEvolutionHudState.clear();
					}
				}
			});
		}
		return null;
	}

	public static class Message implements IMessage {
		private boolean visible;
		private int dimension;
		private int phase;
		private int points;
		private int nextThreshold;
		private boolean canGain;
		private boolean canLoss;

		/**
		 * The empty constructor lets the channel build a blank message before fromBytes fills it.
		 */
		public Message() {

		}

		public Message(boolean visible, int dimension, int phase, int points, int nextThreshold, boolean canGain,
			boolean canLoss) {
			this.visible = visible;
			this.dimension = dimension;
			this.phase = phase;
			this.points = points;
			this.nextThreshold = nextThreshold;
			this.canGain = canGain;
			this.canLoss = canLoss;
		}

		@Override
		public void fromBytes(ByteBuf buf) {
			// Reads fields in exactly the order toBytes writes them (a boolean, four ints, two
			// booleans); changing one side alone misreads everything after.
			this.visible = buf.readBoolean();
			this.dimension = buf.readInt();
			this.phase = buf.readInt();
			this.points = buf.readInt();
			this.nextThreshold = buf.readInt();
			this.canGain = buf.readBoolean();
			this.canLoss = buf.readBoolean();
		}

		@Override
		public void toBytes(ByteBuf buf) {
			buf.writeBoolean(this.visible).writeInt(this.dimension).writeInt(this.phase).writeInt(this.points).writeInt(this.nextThreshold).writeBoolean(this.canGain).writeBoolean(this.canLoss);
		}
	}

}

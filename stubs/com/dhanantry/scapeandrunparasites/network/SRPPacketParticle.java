// Stand-in for SRParasites' SRPPacketParticle: asks clients to show particles at a position; the client handler logs it.
package com.dhanantry.scapeandrunparasites.network;

import io.netty.buffer.ByteBuf;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class SRPPacketParticle implements IMessage {
    private double x;
    private double y;
    private double z;
    private float width;
    private float height;
    private byte particleType;

    public SRPPacketParticle() {
    }

    public SRPPacketParticle(double x, double y, double z, float width, float height, byte particleType) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.particleType = particleType;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        x = buf.readDouble();
        y = buf.readDouble();
        z = buf.readDouble();
        width = buf.readFloat();
        height = buf.readFloat();
        particleType = buf.readByte();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(width).writeFloat(height).writeByte(particleType);
    }

    public static class Handler implements IMessageHandler<SRPPacketParticle, IMessage> {
        @Override
        public IMessage onMessage(SRPPacketParticle message, MessageContext ctx) {
            System.out.println("[SRParasites] particles type=" + message.particleType + " at " + message.x + "," + message.y + ","
                    + message.z + " size=" + message.width + "x" + message.height);
            return null;
        }
    }
}

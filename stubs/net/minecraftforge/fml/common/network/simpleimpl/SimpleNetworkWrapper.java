// Stand-in for Forge 1.12.2's SimpleNetworkWrapper: a message sent to the client is written to a ByteBuf, read into a fresh instance and
// handed to the handler registered for the client side. The example's single-player client is the only client.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Delivers in-process at once and ignores the discriminator and any reply, while Forge sends
 * packets over the network and returns a handler's reply to the sender.
 */
public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<String, IMessageHandler<IMessage, ?>> handlers = new HashMap<String, IMessageHandler<IMessage, ?>>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        try {
            handlers.put(side + requestMessageType.getName(), (IMessageHandler<IMessage, ?>) messageHandler.getConstructor().newInstance());
        } catch (ReflectiveOperationException error) {
            throw new IllegalArgumentException("cannot create handler " + messageHandler, error);
        }
    }

    public void sendToAll(IMessage message) {
        deliver(message, Side.CLIENT);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        // The player is ignored, whereas Forge sends only to that player's connection.
        deliver(message, Side.CLIENT);
    }

    private void deliver(IMessage message, Side side) {
        IMessageHandler<IMessage, ?> handler = handlers.get(side + message.getClass().getName());
        if (handler == null) {
            throw new IllegalStateException("no " + side + " handler on channel " + channelName + " for " + message.getClass());
        }
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        try {
            IMessage received = message.getClass().getConstructor().newInstance();
            received.fromBytes(buf);
            handler.onMessage(received, new MessageContext(side));
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("cannot read " + message.getClass(), error);
        }
    }
}

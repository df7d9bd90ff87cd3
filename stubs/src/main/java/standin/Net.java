// Stand-in for the game's connection between client and integrated server: a message is encoded into a
// FriendlyByteBuf, decoded from it and handed to its consumer, all inside this JVM.
package standin;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Net {
    public static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    /** Every message sent (its decoded copy), in order. */
    public static final List<Object> SENT = new ArrayList<>();
    /** The server player paired with the local player: the sender of every serverbound message. */
    public static ServerPlayer serverPlayer;

    private Net() {}

    public static void pair(ServerPlayer server) { serverPlayer = server; }

    /**
     * Serverbound: {@code player} is the sender. Clientbound: {@code player} is the receiver; only the paired
     * player's client runs in this JVM, so a message to anyone else is encoded and counted but not handled.
     */
    public static <M> void deliver(SimpleChannel.Message<M> message, M payload, ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        message.encoder().accept(payload, buf);
        M decoded = message.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(message.type().getName() + " left " + buf.readableBytes() + " bytes unread");
        }
        SENT.add(decoded);
        boolean serverbound = message.direction() == NetworkDirection.PLAY_TO_SERVER;
        if (!serverbound && player != serverPlayer) {
            return;
        }
        NetworkEvent.Context context = new NetworkEvent.Context(message.direction(), serverbound ? player : null);
        message.consumer().accept(decoded, () -> context);
    }
}

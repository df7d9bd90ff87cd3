/*
 * Sends the client's sprint key state to the server as a single boolean. On receipt, the server
 * passes that state and the sending player to WerewolfMinionSprint.request on the main thread.
 */
package pl.galberia.wwlycanth.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionSprint;

/** Client sprint key state for a ridden werewolf minion. */
public final class ServerboundWerewolfMinionSprintPacket {
    private final boolean sprinting;

    public ServerboundWerewolfMinionSprintPacket(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public static void encode(ServerboundWerewolfMinionSprintPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.sprinting);
    }

    public static ServerboundWerewolfMinionSprintPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundWerewolfMinionSprintPacket(buffer.readBoolean());
    }

    public static void handle(
            ServerboundWerewolfMinionSprintPacket packet,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read from the context before queuing, so the queued lambda captures that
        // player. For a serverbound packet, getSender gives the ServerPlayer that sent it.
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> WerewolfMinionSprint.request(sender, packet.sprinting));
        context.setPacketHandled(true);
    }
}

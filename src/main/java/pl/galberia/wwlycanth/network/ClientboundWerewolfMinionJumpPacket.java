/*
 * Carries a server-approved jump to the riding client as an entity id and a jump velocity. decode
 * reads the id with m_130242_ and then the double, in the same order that encode writes them.
 * handle queues WerewolfMinionSimpleJumpClient.applyApprovedJump on the main thread, on the client
 * dist only.
 */
package pl.galberia.wwlycanth.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionSimpleJumpClient;

/** Server-approved local jump impulse for the client riding an owned minion. */
public final class ClientboundWerewolfMinionJumpPacket {
    private final int entityId;
    private final double jumpVelocity;

    public ClientboundWerewolfMinionJumpPacket(int entityId, double jumpVelocity) {
        this.entityId = entityId;
        this.jumpVelocity = jumpVelocity;
    }

    public static void encode(ClientboundWerewolfMinionJumpPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.writeDouble(packet.jumpVelocity);
    }

    public static ClientboundWerewolfMinionJumpPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundWerewolfMinionJumpPacket(buffer.m_130242_(), buffer.readDouble());
    }

    public static void handle(
            ClientboundWerewolfMinionJumpPacket packet,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queuing is needed because handle runs on the network thread, and the client-only call is
        // reached only on Dist.CLIENT.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> WerewolfMinionSimpleJumpClient.applyApprovedJump(
                        packet.entityId,
                        packet.jumpVelocity
                )
        ));
        // The packet is marked handled straight away; the queued jump runs later and is not
        // awaited.
        context.setPacketHandled(true);
    }
}

/*
 * Carries a movement lock from the server to one client: a target entity id, a tick count, an X/Z
 * position and two rotations. The buffer has no field tags, so decode must read fields in the
 * order encode writes them: two ints through the m_130130_/m_130242_ pair, then two doubles, then
 * two floats. handle queues the lock and passes every field to
 * WerewolfMinionMountedBiteClient.applyApprovedMovementLock on the client dist only.
 */
package pl.galberia.wwlycanth.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionMountedBiteClient;

/** Server-approved local movement lock for the owner's own minion bite animation. */
public final class ClientboundWerewolfMinionBiteLockPacket {
    private final int entityId;
    private final int lockTicks;
    /**
     * Only the horizontal position is carried; the packet has no Y coordinate.
     */
    private final double lockX;
    private final double lockZ;
    private final float lockYRot;
    private final float lockXRot;

    public ClientboundWerewolfMinionBiteLockPacket(
            int entityId,
            int lockTicks,
            double lockX,
            double lockZ,
            float lockYRot,
            float lockXRot
    ) {
        this.entityId = entityId;
        this.lockTicks = lockTicks;
        this.lockX = lockX;
        this.lockZ = lockZ;
        this.lockYRot = lockYRot;
        this.lockXRot = lockXRot;
    }

    public static void encode(
            ClientboundWerewolfMinionBiteLockPacket packet,
            FriendlyByteBuf buffer
    ) {
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.lockTicks);
        buffer.writeDouble(packet.lockX);
        buffer.writeDouble(packet.lockZ);
        buffer.writeFloat(packet.lockYRot);
        buffer.writeFloat(packet.lockXRot);
    }

    public static ClientboundWerewolfMinionBiteLockPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundWerewolfMinionBiteLockPacket(
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readFloat(),
                buffer.readFloat()
        );
    }

    public static void handle(
            ClientboundWerewolfMinionBiteLockPacket packet,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the call off the network thread. unsafeRunWhenOn invokes the inner
        // supplier only on Dist.CLIENT, so the client class is reached only there.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> WerewolfMinionMountedBiteClient.applyApprovedMovementLock(
                        packet.entityId,
                        packet.lockTicks,
                        packet.lockX,
                        packet.lockZ,
                        packet.lockYRot,
                        packet.lockXRot
                )
        ));
        context.setPacketHandled(true);
    }
}

/*
 * Builds the mod's single SimpleChannel and registers five packet types with fixed ids and
 * directions. It also provides two helpers that send the approved jump and bite-lock packets to
 * one player. register must run before packets are sent or received, and it is guarded so that
 * repeated calls are harmless. Each entry wires a packet class's static encode, decode and handle
 * methods.
 */
package pl.galberia.wwlycanth.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Network channel and packet registration for werewolf minion signals. */
public final class WWLycanthNetwork {
    /**
     * Both sides accept only this exact string, so a client and server whose versions differ in
     * any way fail the accepted-version checks.
     */
    private static final String PROTOCOL_VERSION = "5";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("wwlycanth", "main"))
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .simpleChannel();

    private static boolean registered;

    private WWLycanthNetwork() {
    }

    /**
     * Being synchronized, together with the flag, makes a second or concurrent call return without
     * adding any messages. The flag is set before the builders run, so a failure partway through
     * is not retried.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;

        // Ids 0 to 4 are the discriminators written on the wire, and both sides must assign them
        // identically. consumerNetworkThread runs each handle on the network thread, which is why
        // the handlers queue their work.
        CHANNEL.messageBuilder(
                        ServerboundWerewolfMinionJumpPacket.class,
                        0,
                        NetworkDirection.PLAY_TO_SERVER
                )
                .encoder(ServerboundWerewolfMinionJumpPacket::encode)
                .decoder(ServerboundWerewolfMinionJumpPacket::decode)
                .consumerNetworkThread(ServerboundWerewolfMinionJumpPacket::handle)
                .add();

        CHANNEL.messageBuilder(
                        ClientboundWerewolfMinionJumpPacket.class,
                        1,
                        NetworkDirection.PLAY_TO_CLIENT
                )
                .encoder(ClientboundWerewolfMinionJumpPacket::encode)
                .decoder(ClientboundWerewolfMinionJumpPacket::decode)
                .consumerNetworkThread(ClientboundWerewolfMinionJumpPacket::handle)
                .add();

        CHANNEL.messageBuilder(
                        ServerboundWerewolfMinionSprintPacket.class,
                        2,
                        NetworkDirection.PLAY_TO_SERVER
                )
                .encoder(ServerboundWerewolfMinionSprintPacket::encode)
                .decoder(ServerboundWerewolfMinionSprintPacket::decode)
                .consumerNetworkThread(ServerboundWerewolfMinionSprintPacket::handle)
                .add();

        CHANNEL.messageBuilder(
                        ServerboundWerewolfMinionBitePacket.class,
                        3,
                        NetworkDirection.PLAY_TO_SERVER
                )
                .encoder(ServerboundWerewolfMinionBitePacket::encode)
                .decoder(ServerboundWerewolfMinionBitePacket::decode)
                .consumerNetworkThread(ServerboundWerewolfMinionBitePacket::handle)
                .add();

        CHANNEL.messageBuilder(
                        ClientboundWerewolfMinionBiteLockPacket.class,
                        4,
                        NetworkDirection.PLAY_TO_CLIENT
                )
                .encoder(ClientboundWerewolfMinionBiteLockPacket::encode)
                .decoder(ClientboundWerewolfMinionBiteLockPacket::decode)
                .consumerNetworkThread(ClientboundWerewolfMinionBiteLockPacket::handle)
                .add();
    }

    /**
     * PacketDistributor.PLAYER sends on the given player's connection only, so only that rider
     * receives the jump.
     */
    public static void sendApprovedMinionJump(
            ServerPlayer player,
            int entityId,
            double jumpVelocity
    ) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientboundWerewolfMinionJumpPacket(entityId, jumpVelocity)
        );
    }

    /**
     * Sent the same way as the jump, to one player, with the arguments placed into the packet
     * unchanged.
     */
    public static void sendApprovedMinionBiteLock(
            ServerPlayer player,
            int entityId,
            int lockTicks,
            double lockX,
            double lockZ,
            float lockYRot,
            float lockXRot
    ) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientboundWerewolfMinionBiteLockPacket(
                        entityId,
                        lockTicks,
                        lockX,
                        lockZ,
                        lockYRot,
                        lockXRot
                )
        );
    }
}

package pl.galberia.wwlycanth.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionMountedBite;

/** Client bite request for a ridden werewolf minion. It carries no data. */
public final class ServerboundWerewolfMinionBitePacket {
    public static void encode(ServerboundWerewolfMinionBitePacket packet, FriendlyByteBuf buffer) {
    }

    public static ServerboundWerewolfMinionBitePacket decode(FriendlyByteBuf buffer) {
        return new ServerboundWerewolfMinionBitePacket();
    }

    public static void handle(
            ServerboundWerewolfMinionBitePacket packet,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // The server decides on its main thread whether the bite is allowed.
        context.enqueueWork(() -> WerewolfMinionMountedBite.request(sender));
        context.setPacketHandled(true);
    }
}

package pl.galberia.wwlycanth.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionSimpleJump;

/** Client jump request for a ridden werewolf minion. It carries no data. */
public final class ServerboundWerewolfMinionJumpPacket {
    public static void encode(ServerboundWerewolfMinionJumpPacket packet, FriendlyByteBuf buffer) {
    }

    public static ServerboundWerewolfMinionJumpPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundWerewolfMinionJumpPacket();
    }

    public static void handle(
            ServerboundWerewolfMinionJumpPacket packet,
            Supplier<NetworkEvent.Context> contextSupplier
    ) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // The server decides on its main thread whether the jump is allowed.
        context.enqueueWork(() -> WerewolfMinionSimpleJump.request(sender));
        context.setPacketHandled(true);
    }
}

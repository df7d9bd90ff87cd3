// Stand-in for Forge's PacketDistributor: names the receiver of a clientbound message.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(this, target.get()); }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {
    }
}

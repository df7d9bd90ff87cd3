// Stand-in for Minecraft's ServerGamePacketListenerImpl: a server player's connection; keeps the packets sent to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    /** the packets sent to this player's client, oldest first */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }

    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    /** onDisconnect: the player lets its riders off, Forge's PlayerLoggedOutEvent, a vehicle carrying this player
     *  alone unloads with it (PlayerList.remove), then it leaves its vehicle and the level */
    public void m_7026_(Component reason) {
        f_9743_.m_9230_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(f_9743_));
        Entity root = f_9743_.m_20201_();
        if (root != f_9743_ && players(root) == 1) {
            f_9743_.m_8127_();
            unload(root);
        }
        f_9743_.m_8127_();
        f_9743_.m_146870_();
    }

    private static long players(Entity e) { return e.m_20197_().stream().mapToLong(p -> (p instanceof Player ? 1 : 0) + players(p)).sum(); }

    private static void unload(Entity e) {
        e.m_20197_().forEach(ServerGamePacketListenerImpl::unload);
        e.m_146870_();
    }
}

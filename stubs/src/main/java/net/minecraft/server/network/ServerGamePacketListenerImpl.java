// Stand-in for Minecraft's ServerGamePacketListenerImpl: a server player's connection; keeps the packets sent to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    /** the packets sent to this player's client, oldest first */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }

    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    /** onDisconnect: the player lets its riders off, Forge's PlayerLoggedOutEvent, then it leaves its vehicle and the level */
    public void m_7026_(Component reason) {
        f_9743_.m_9230_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(f_9743_));
        f_9743_.m_8127_();
        f_9743_.m_146870_();
    }
}

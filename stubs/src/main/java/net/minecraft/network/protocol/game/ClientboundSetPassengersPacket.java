// Stand-in for Minecraft's ClientboundSetPassengersPacket: the vehicle's id and its passengers' ids.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * No vehicle getter or buffer writing, unlike the game's packet.
 */
public class ClientboundSetPassengersPacket implements Packet<Object> {
    private final int vehicle;
    private final int[] passengers;

    public ClientboundSetPassengersPacket(Entity vehicle) {
        this.vehicle = vehicle.m_19879_();
        this.passengers = vehicle.m_20197_().stream().mapToInt(Entity::m_19879_).toArray();
    }

    public int[] getPassengers() { return passengers; }
}

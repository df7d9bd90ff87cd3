// Stand-in for Minecraft's Packet: marker for game packets, parameterised by the listener type.
package net.minecraft.network.protocol;

public interface Packet<T> {
}

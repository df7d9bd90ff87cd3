// Stand-in for Minecraft's MultiPlayerGameMode: the client's game mode; plain, present once a player is in a world.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
}

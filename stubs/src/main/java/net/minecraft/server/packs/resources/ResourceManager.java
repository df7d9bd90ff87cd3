// Stand-in for Minecraft's ResourceManager: passed along by reload listeners; the stand-in reads nothing through it.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}

// Stand-in for Minecraft's ClientLevel: the client's level (isClientSide true), holding the local player and client copies.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** tickEntities */
    public void m_104804_() {
        tickEntities();
    }
}

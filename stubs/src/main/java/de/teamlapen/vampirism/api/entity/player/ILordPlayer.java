// Stand-in for Vampirism's minion lord (the owning player): plain, only what the mod calls.
package de.teamlapen.vampirism.api.entity.player;

import net.minecraft.world.entity.player.Player;

public interface ILordPlayer {
    Player getPlayer();
}

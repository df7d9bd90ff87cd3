// Stand-in for Minecraft's Scoreboard: teams and who belongs to them (by scoreboard name).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /** addPlayerTeam */
    public PlayerTeam m_83492_(String name) { return new PlayerTeam(this, name); }

    /** addPlayerToTeam */
    public boolean m_6546_(String player, PlayerTeam team) {
        teamsByPlayer.put(player, team);
        return true;
    }

    /** getPlayersTeam */
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}

// Stand-in for Minecraft's PlayerTeam: a named team and whether its members may hurt each other.
package net.minecraft.world.scores;

public class PlayerTeam extends Team {
    private boolean allowFriendlyFire = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {}

    @Override
    public boolean m_6260_() { return allowFriendlyFire; }

    public void m_83355_(boolean allow) { allowFriendlyFire = allow; }
}

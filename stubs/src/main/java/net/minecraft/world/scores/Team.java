// Stand-in for Minecraft's Team: a scoreboard team.
package net.minecraft.world.scores;

public abstract class Team {
    /** isAlliedTo */
    public boolean m_83536_(Team other) { return other != null && this == other; }

    /** isAllowFriendlyFire */
    public abstract boolean m_6260_();
}

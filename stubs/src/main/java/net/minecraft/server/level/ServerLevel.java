// Stand-in for Minecraft's ServerLevel: the server side's level; keeps the particles it sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** one sendParticles call */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) { }

    /** the sendParticles calls, oldest first */
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel() { super(false); }

    /** tick */
    public void m_8793_(BooleanSupplier hasTimeLeft) { tickEntities(); }

    /** sendParticles: kept; returns the number of players it went to */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return m_6907_().size();
    }
}

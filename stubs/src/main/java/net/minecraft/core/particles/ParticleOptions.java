// Stand-in for Minecraft's ParticleOptions: what a level spawns particles of.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}

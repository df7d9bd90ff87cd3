// Stand-in for Epic Fight's EpicFightParticles: its particle type registry objects.
package yesman.epicfight.particle;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;

public final class EpicFightParticles {
    private static final SimpleParticleType BLOOD_TYPE = new SimpleParticleType(false);
    public static final Supplier<ParticleType<?>> BLOOD = () -> BLOOD_TYPE;

    private EpicFightParticles() {
    }
}

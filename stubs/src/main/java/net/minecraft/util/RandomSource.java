// Stand-in for Minecraft's RandomSource: a seedable random backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Offers only four draws and reseeding, while the game's RandomSource also has longs, doubles,
 * Gaussians and forking.
 */
public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public void m_188584_(long s) { r.setSeed(s); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public float m_188501_() { return r.nextFloat(); }
            public boolean m_188499_() { return r.nextBoolean(); }
        };
    }

    void m_188584_(long seed);

    int m_188503_(int bound);

    float m_188501_();

    boolean m_188499_();
}

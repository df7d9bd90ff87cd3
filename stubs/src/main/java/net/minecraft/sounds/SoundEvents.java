// Stand-in for Minecraft's SoundEvents: the constants the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11668_ = of("block.anvil.land");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_12034_ = of("entity.horse.saddle");
    public static final SoundEvent f_12346_ = of("item.shield.block");

    /**
     * Builds unregistered events, while the game registers each of its sound constants.
     */
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation(name)); }
}

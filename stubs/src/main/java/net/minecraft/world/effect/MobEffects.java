// Stand-in for Minecraft's MobEffects: the vanilla effects the mod reads.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, 2293580) { };
}

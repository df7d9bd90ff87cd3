// Stand-in for WOM's AnimsAgony: Agony's idle (the one member the mod uses), null until WOM registers it.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

public class AnimsAgony {
    public static AnimationAccessor<StaticAnimation> AGONY_IDLE;

    public static void build(AnimationBuilder builder) {
        AGONY_IDLE = builder.nextAccessor("biped/living/agony_idle", a -> new StaticAnimation(0.1F, true, a.registryName().toString(), Armatures.BIPED));
    }
}

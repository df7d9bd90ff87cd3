// Stand-in for WOM's AnimsLycanth: the Lycanth's living animations and claw attacks, null until WOM registers them.
package reascer.wom.gameasset.animations.entitys;

import reascer.wom.animation.attacks.BasicMultipleAttackAnimation;
import reascer.wom.gameasset.WOMArmatures;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimsLycanth {
    public static AnimationAccessor<StaticAnimation> LYCANTH_IDLE;
    public static AnimationAccessor<MovementAnimation> LYCANTH_WALK;
    public static AnimationAccessor<MovementAnimation> LYCANTH_RUN;
    public static AnimationAccessor<StaticAnimation> LYCANTH_DEATH;
    public static AnimationAccessor<BasicMultipleAttackAnimation> LYCANTH_LEFT_CLAW;
    public static AnimationAccessor<BasicMultipleAttackAnimation> LYCANTH_RIGHT_CLAW;
    public static AnimationAccessor<BasicMultipleAttackAnimation> LYCANTH_GUTS_REAPER;

    public static void build(AnimationBuilder builder) {
        LYCANTH_IDLE = builder.nextAccessor("lycanth/living/lycanth_idle", a -> new StaticAnimation(0.1F, true, a.registryName().toString(), WOMArmatures.LYCANTH));
        LYCANTH_WALK = builder.nextAccessor("lycanth/living/lycanth_walk", a -> new MovementAnimation(0.1F, true, a.registryName().toString(), WOMArmatures.LYCANTH));
        LYCANTH_RUN = builder.nextAccessor("lycanth/living/lycanth_run", a -> new MovementAnimation(0.1F, true, a.registryName().toString(), WOMArmatures.LYCANTH));
        LYCANTH_DEATH = builder.nextAccessor("lycanth/living/lycanth_death", a -> new StaticAnimation(0.1F, false, a.registryName().toString(), WOMArmatures.LYCANTH));
        LYCANTH_LEFT_CLAW = builder.nextAccessor("lycanth/combat/lycanth_left_claw", a -> new BasicMultipleAttackAnimation(a, WOMArmatures.LYCANTH));
        LYCANTH_RIGHT_CLAW = builder.nextAccessor("lycanth/combat/lycanth_right_claw", a -> new BasicMultipleAttackAnimation(a, WOMArmatures.LYCANTH));
        LYCANTH_GUTS_REAPER = builder.nextAccessor("lycanth/combat/lycanth_guts_reaper", a -> new BasicMultipleAttackAnimation(a, WOMArmatures.LYCANTH));
    }
}

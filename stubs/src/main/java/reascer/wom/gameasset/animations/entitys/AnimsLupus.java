// Stand-in for WOM's AnimsLupus: the Lupus Rex's living animations and strong bite, null until WOM registers them.
package reascer.wom.gameasset.animations.entitys;

import reascer.wom.animation.attacks.BasicMultipleAttackAnimation;
import reascer.wom.gameasset.WOMArmatures;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimsLupus {
    public static AnimationAccessor<StaticAnimation> LUPUS_REX_IDLE, LUPUS_REX_DEATH, LUPUS_REX_JUMP, LUPUS_REX_SIT, LUPUS_REX_SIT_TILTED_HEAD,
            LUPUS_REX_SLEEP_IDLE, LUPUS_REX_PLAY_IDLE, LUPUS_REX_SNEAK, LUPUS_REX_SNEAK_WALK;
    public static AnimationAccessor<MovementAnimation> LUPUS_REX_WALK, LUPUS_REX_RUN;
    public static AnimationAccessor<BasicMultipleAttackAnimation> LUPUS_REX_STRONG_BITE;

    public static void build(AnimationBuilder builder) {
        LUPUS_REX_IDLE = living(builder, "lupus_rex_idle", true);
        LUPUS_REX_DEATH = living(builder, "lupus_rex_death", false);
        LUPUS_REX_JUMP = living(builder, "lupus_rex_jump", false);
        LUPUS_REX_SIT = living(builder, "lupus_rex_sit", true);
        LUPUS_REX_SIT_TILTED_HEAD = living(builder, "lupus_rex_sit_tilted_head", true);
        LUPUS_REX_SLEEP_IDLE = living(builder, "lupus_rex_sleep_idle", true);
        LUPUS_REX_PLAY_IDLE = living(builder, "lupus_rex_play_idle", true);
        LUPUS_REX_SNEAK = living(builder, "lupus_rex_sneak", true);
        LUPUS_REX_SNEAK_WALK = living(builder, "lupus_rex_sneak_walk", true);
        LUPUS_REX_WALK = builder.nextAccessor("lupus_rex/living/lupus_rex_walk", a -> new MovementAnimation(0.1F, true, a.registryName().toString(), WOMArmatures.LUPUS_REX));
        LUPUS_REX_RUN = builder.nextAccessor("lupus_rex/living/lupus_rex_run", a -> new MovementAnimation(0.1F, true, a.registryName().toString(), WOMArmatures.LUPUS_REX));
        LUPUS_REX_STRONG_BITE = builder.nextAccessor("lupus_rex/combat/lupus_rex_strong_bite", a -> new BasicMultipleAttackAnimation(a, WOMArmatures.LUPUS_REX));
    }

    private static AnimationAccessor<StaticAnimation> living(AnimationBuilder builder, String name, boolean repeat) {
        return builder.nextAccessor("lupus_rex/living/" + name, a -> new StaticAnimation(0.1F, repeat, a.registryName().toString(), WOMArmatures.LUPUS_REX));
    }
}

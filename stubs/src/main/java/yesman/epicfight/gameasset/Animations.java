// Stand-in for Epic Fight's Animations: the built-in biped animations the mod and its profiles name, registered
// under "epicfight:<path>" (the stand-in reads no animation data).
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

/**
 * Only these biped animations are registered here, unlike Epic Fight's own Animations, which also
 * registers many more animations, including ones for other armatures.
 */
public final class Animations {
    private static final AnimationManager.AnimationBuilder BUILDER = AnimationManager.builder("epicfight");

    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_IDLE = living("biped/living/idle", true);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_MOUNT = living("biped/living/mount", true);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_WALK = movement("biped/living/walk");
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_RUN = movement("biped/living/run");
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_FALL = living("biped/living/fall", false);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_DEATH = living("biped/living/death", false);
    public static final AnimationManager.AnimationAccessor<AttackAnimation> FIST_AUTO1 = attack("biped/combat/fist_auto1");
    public static final AnimationManager.AnimationAccessor<AttackAnimation> FIST_AUTO2 = attack("biped/combat/fist_auto2");
    public static final AnimationManager.AnimationAccessor<AttackAnimation> FIST_AUTO3 = attack("biped/combat/fist_auto3");
    public static final AnimationManager.AnimationAccessor<AttackAnimation> FIST_DASH = attack("biped/combat/fist_dash");
    public static final AnimationManager.AnimationAccessor<AttackAnimation> FIST_AIR_SLASH = attack("biped/combat/fist_airslash");

    static {
        for (String weapon : new String[] {"greatsword_auto1", "greatsword_auto2", "greatsword_dash", "longsword_auto1", "longsword_auto2",
                "longsword_auto3", "longsword_dash", "longsword_airslash", "sword_dual_auto1", "sword_dual_auto2", "sword_dual_auto3",
                "sword_dual_dash", "sword_dual_airslash", "tachi_auto1", "tachi_auto2", "tachi_auto3", "tachi_dash"}) {
            attack("biped/combat/" + weapon);
        }
        for (String skill : new String[] {"roll_backward", "step_left", "step_right", "guard_sword_hit", "guard_sword_hit_active1",
                "guard_longsword_hit", "guard_longsword_hit_active1", "guard_greatsword_hit", "guard_uchigatana_hit", "guard_spear_hit",
                "guard_dualsword_hit"}) {
            BUILDER.<StaticAnimation>nextAccessor("biped/skill/" + skill, a -> new StaticAnimation(0.05F, false, "epicfight:biped/skill/" + skill, Armatures.BIPED)
                    .addState(EntityState.INACTION, true));
        }
    }

    private Animations() {
    }

    /** Registers the animations (once, when the class initializes). */
    public static void bootstrap() {
    }

    private static AnimationManager.AnimationAccessor<StaticAnimation> living(String path, boolean repeat) {
        return BUILDER.nextAccessor(path, a -> new StaticAnimation(0.1F, repeat, "epicfight:" + path, Armatures.BIPED));
    }

    private static AnimationManager.AnimationAccessor<StaticAnimation> movement(String path) {
        return BUILDER.nextAccessor(path, a -> new MovementAnimation(0.1F, true, "epicfight:" + path, Armatures.BIPED));
    }

    private static AnimationManager.AnimationAccessor<AttackAnimation> attack(String path) {
        return BUILDER.nextAccessor(path, a -> new AttackAnimation(0.1F, "epicfight:" + path, Armatures.BIPED));
    }
}

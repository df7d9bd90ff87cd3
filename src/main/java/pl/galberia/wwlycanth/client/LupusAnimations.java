/*
 * Binds the Lupus Rex animations to Epic Fight living motions on a client animator, and can later
 * check and restore those bindings. apply() writes the full table without looking at what is
 * there. ensure(ClientAnimator) walks the same motion-to-animation table, rebinds only the entries
 * that differ, and reports whether anything changed. The table is written out separately in both
 * methods, so a change to one mapping must be made in both to keep them agreeing.
 */
package pl.galberia.wwlycanth.client;

import reascer.wom.gameasset.animations.entitys.AnimsLupus;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;

/**
 * Beast-mode animation map for PlayerPatch based characters.
 *
 * Lupus uses the Lupus Rex animation family. IDLE, CONFRONT and ANGRY all
 * share the same idle pose.
 */
public final class LupusAnimations {
    private LupusAnimations() {
    }

    /**
     * Overwrites each listed motion whatever it held before; motions outside this list are not
     * touched by this call.
     */
    public static void apply(ClientAnimator animator) {
        animator.addLivingAnimation(LivingMotions.INACTION, AnimsLupus.LUPUS_REX_IDLE);
        animator.addLivingAnimation(LivingMotions.IDLE, AnimsLupus.LUPUS_REX_IDLE);
        animator.addLivingAnimation(LivingMotions.CONFRONT, AnimsLupus.LUPUS_REX_IDLE);
        animator.addLivingAnimation(LivingMotions.ANGRY, AnimsLupus.LUPUS_REX_IDLE);
        animator.addLivingAnimation(LivingMotions.FLOAT, AnimsLupus.LUPUS_REX_IDLE);

        animator.addLivingAnimation(LivingMotions.WALK, AnimsLupus.LUPUS_REX_WALK);
        animator.addLivingAnimation(LivingMotions.RUN, AnimsLupus.LUPUS_REX_RUN);
        animator.addLivingAnimation(LivingMotions.CHASE, AnimsLupus.LUPUS_REX_RUN);
        // SNEAK moves with the sneak walk, while KNEEL holds the still sneak pose; SPECTATE and
        // CLIMB also reuse the sneak walk.
        animator.addLivingAnimation(LivingMotions.SNEAK, AnimsLupus.LUPUS_REX_SNEAK_WALK);
        animator.addLivingAnimation(LivingMotions.KNEEL, AnimsLupus.LUPUS_REX_SNEAK);
        animator.addLivingAnimation(LivingMotions.SIT, AnimsLupus.LUPUS_REX_SIT);
        animator.addLivingAnimation(LivingMotions.MOUNT, AnimsLupus.LUPUS_REX_SIT);
        animator.addLivingAnimation(LivingMotions.SPECTATE, AnimsLupus.LUPUS_REX_SNEAK_WALK);
        animator.addLivingAnimation(LivingMotions.ADMIRE, AnimsLupus.LUPUS_REX_SIT_TILTED_HEAD);
        animator.addLivingAnimation(LivingMotions.CREATIVE_IDLE, AnimsLupus.LUPUS_REX_PLAY_IDLE);
        animator.addLivingAnimation(LivingMotions.SLEEP, AnimsLupus.LUPUS_REX_SLEEP_IDLE);

        // Falling reuses the jump clip, and swimming and flying reuse the walk and run clips.
        animator.addLivingAnimation(LivingMotions.JUMP, AnimsLupus.LUPUS_REX_JUMP);
        animator.addLivingAnimation(LivingMotions.FALL, AnimsLupus.LUPUS_REX_JUMP);
        animator.addLivingAnimation(LivingMotions.LANDING_RECOVERY, AnimsLupus.LUPUS_REX_IDLE);
        animator.addLivingAnimation(LivingMotions.SWIM, AnimsLupus.LUPUS_REX_WALK);
        animator.addLivingAnimation(LivingMotions.FLY, AnimsLupus.LUPUS_REX_RUN);
        animator.addLivingAnimation(LivingMotions.CREATIVE_FLY, AnimsLupus.LUPUS_REX_RUN);
        animator.addLivingAnimation(LivingMotions.CLIMB, AnimsLupus.LUPUS_REX_SNEAK_WALK);
        animator.addLivingAnimation(LivingMotions.DEATH, AnimsLupus.LUPUS_REX_DEATH);
    }

    /**
     * The |= operator does not short-circuit, so every motion is checked and repaired even after
     * an earlier one returned true; the result is true if at least one binding was rewritten.
     */
    public static boolean ensure(ClientAnimator animator) {
        boolean repaired = false;
        repaired |= ensure(animator, LivingMotions.INACTION, AnimsLupus.LUPUS_REX_IDLE);
        repaired |= ensure(animator, LivingMotions.IDLE, AnimsLupus.LUPUS_REX_IDLE);
        repaired |= ensure(animator, LivingMotions.CONFRONT, AnimsLupus.LUPUS_REX_IDLE);
        repaired |= ensure(animator, LivingMotions.ANGRY, AnimsLupus.LUPUS_REX_IDLE);
        repaired |= ensure(animator, LivingMotions.FLOAT, AnimsLupus.LUPUS_REX_IDLE);

        repaired |= ensure(animator, LivingMotions.WALK, AnimsLupus.LUPUS_REX_WALK);
        repaired |= ensure(animator, LivingMotions.RUN, AnimsLupus.LUPUS_REX_RUN);
        repaired |= ensure(animator, LivingMotions.CHASE, AnimsLupus.LUPUS_REX_RUN);
        repaired |= ensure(animator, LivingMotions.SNEAK, AnimsLupus.LUPUS_REX_SNEAK_WALK);
        repaired |= ensure(animator, LivingMotions.KNEEL, AnimsLupus.LUPUS_REX_SNEAK);
        repaired |= ensure(animator, LivingMotions.SIT, AnimsLupus.LUPUS_REX_SIT);
        repaired |= ensure(animator, LivingMotions.MOUNT, AnimsLupus.LUPUS_REX_SIT);
        repaired |= ensure(animator, LivingMotions.SPECTATE, AnimsLupus.LUPUS_REX_SNEAK_WALK);
        repaired |= ensure(animator, LivingMotions.ADMIRE, AnimsLupus.LUPUS_REX_SIT_TILTED_HEAD);
        repaired |= ensure(animator, LivingMotions.CREATIVE_IDLE, AnimsLupus.LUPUS_REX_PLAY_IDLE);
        repaired |= ensure(animator, LivingMotions.SLEEP, AnimsLupus.LUPUS_REX_SLEEP_IDLE);

        repaired |= ensure(animator, LivingMotions.JUMP, AnimsLupus.LUPUS_REX_JUMP);
        repaired |= ensure(animator, LivingMotions.FALL, AnimsLupus.LUPUS_REX_JUMP);
        repaired |= ensure(animator, LivingMotions.LANDING_RECOVERY, AnimsLupus.LUPUS_REX_IDLE);
        repaired |= ensure(animator, LivingMotions.SWIM, AnimsLupus.LUPUS_REX_WALK);
        repaired |= ensure(animator, LivingMotions.FLY, AnimsLupus.LUPUS_REX_RUN);
        repaired |= ensure(animator, LivingMotions.CREATIVE_FLY, AnimsLupus.LUPUS_REX_RUN);
        repaired |= ensure(animator, LivingMotions.CLIMB, AnimsLupus.LUPUS_REX_SNEAK_WALK);
        repaired |= ensure(animator, LivingMotions.DEATH, AnimsLupus.LUPUS_REX_DEATH);
        return repaired;
    }

    /**
     * When the expected animation is null this returns false and writes nothing, so a missing
     * asset leaves the existing binding in place. Otherwise it rebinds only on a mismatch and then
     * returns true.
     */
    private static boolean ensure(ClientAnimator animator, LivingMotion motion, AssetAccessor<? extends StaticAnimation> expected) {
        if (expected == null) {
            return false;
        }

        AssetAccessor<? extends StaticAnimation> current = animator.getLivingMotion(motion);
        // Comparing before writing leaves a correct binding untouched, so calling ensure on an
        // animator that is already set up changes nothing and returns false.
        if (sameAccessor(current, expected)) {
            return false;
        }

        animator.addLivingAnimation(motion, expected);
        return true;
    }

    /**
     * Two accessors match if they are the same object, or if both are non-null and get() yields
     * the same animation; a null current binding never matches a non-null expected one.
     */
    private static boolean sameAccessor(AssetAccessor<? extends StaticAnimation> first, AssetAccessor<? extends StaticAnimation> second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        // Compares by identity, not equals(), so accessors match only when they resolve to one
        // shared animation object.
        return first.get() == second.get();
    }
}

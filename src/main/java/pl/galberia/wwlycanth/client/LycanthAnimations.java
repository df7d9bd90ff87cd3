/*
 * Binds the Lycanth animations to Epic Fight living motions on a client animator, using only four
 * clips: idle, walk, run and death. apply() writes the table outright. ensure(ClientAnimator)
 * compares each binding with the same table, rebinds only mismatches and returns whether any was
 * rewritten. The table appears once in each method, and both copies must be changed together.
 * Unlike the Lupus map, ADMIRE is not bound here.
 */
package pl.galberia.wwlycanth.client;

import reascer.wom.gameasset.animations.entitys.AnimsLycanth;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;

/**
 * Beast-mode animation map for PlayerPatch based characters.
 *
 * Uses the whole-body Lycanth_* animations on all living motions.
 */
public final class LycanthAnimations {
    private LycanthAnimations() {
    }

    /**
     * Sets each listed motion whatever it held before; motions left out, such as ADMIRE, are not
     * touched by this call.
     */
    public static void apply(ClientAnimator animator) {
        animator.addLivingAnimation(LivingMotions.INACTION, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.IDLE, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.CONFRONT, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.ANGRY, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.FLOAT, AnimsLycanth.LYCANTH_IDLE);

        animator.addLivingAnimation(LivingMotions.WALK, AnimsLycanth.LYCANTH_WALK);
        animator.addLivingAnimation(LivingMotions.RUN, AnimsLycanth.LYCANTH_RUN);
        animator.addLivingAnimation(LivingMotions.CHASE, AnimsLycanth.LYCANTH_RUN);
        // Sneaking, kneeling, sitting, riding, spectating and sleeping all fall back to the idle
        // clip.
        animator.addLivingAnimation(LivingMotions.SNEAK, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.KNEEL, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.SIT, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.MOUNT, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.SPECTATE, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.CREATIVE_IDLE, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.SLEEP, AnimsLycanth.LYCANTH_IDLE);

        // Jumping, falling, swimming and climbing play the walk clip, and both flying motions play
        // the run clip.
        animator.addLivingAnimation(LivingMotions.JUMP, AnimsLycanth.LYCANTH_WALK);
        animator.addLivingAnimation(LivingMotions.FALL, AnimsLycanth.LYCANTH_WALK);
        animator.addLivingAnimation(LivingMotions.LANDING_RECOVERY, AnimsLycanth.LYCANTH_IDLE);
        animator.addLivingAnimation(LivingMotions.SWIM, AnimsLycanth.LYCANTH_WALK);
        animator.addLivingAnimation(LivingMotions.FLY, AnimsLycanth.LYCANTH_RUN);
        animator.addLivingAnimation(LivingMotions.CREATIVE_FLY, AnimsLycanth.LYCANTH_RUN);
        animator.addLivingAnimation(LivingMotions.CLIMB, AnimsLycanth.LYCANTH_WALK);
        animator.addLivingAnimation(LivingMotions.DEATH, AnimsLycanth.LYCANTH_DEATH);
    }

    /**
     * The |= operator does not short-circuit, so every entry is checked even after a repair; a
     * true result means at least one binding was rewritten.
     */
    public static boolean ensure(ClientAnimator animator) {
        boolean repaired = false;
        repaired |= ensure(animator, LivingMotions.INACTION, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.IDLE, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.CONFRONT, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.ANGRY, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.FLOAT, AnimsLycanth.LYCANTH_IDLE);

        repaired |= ensure(animator, LivingMotions.WALK, AnimsLycanth.LYCANTH_WALK);
        repaired |= ensure(animator, LivingMotions.RUN, AnimsLycanth.LYCANTH_RUN);
        repaired |= ensure(animator, LivingMotions.CHASE, AnimsLycanth.LYCANTH_RUN);
        repaired |= ensure(animator, LivingMotions.SNEAK, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.KNEEL, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.SIT, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.MOUNT, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.SPECTATE, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.CREATIVE_IDLE, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.SLEEP, AnimsLycanth.LYCANTH_IDLE);

        repaired |= ensure(animator, LivingMotions.JUMP, AnimsLycanth.LYCANTH_WALK);
        repaired |= ensure(animator, LivingMotions.FALL, AnimsLycanth.LYCANTH_WALK);
        repaired |= ensure(animator, LivingMotions.LANDING_RECOVERY, AnimsLycanth.LYCANTH_IDLE);
        repaired |= ensure(animator, LivingMotions.SWIM, AnimsLycanth.LYCANTH_WALK);
        repaired |= ensure(animator, LivingMotions.FLY, AnimsLycanth.LYCANTH_RUN);
        repaired |= ensure(animator, LivingMotions.CREATIVE_FLY, AnimsLycanth.LYCANTH_RUN);
        repaired |= ensure(animator, LivingMotions.CLIMB, AnimsLycanth.LYCANTH_WALK);
        repaired |= ensure(animator, LivingMotions.DEATH, AnimsLycanth.LYCANTH_DEATH);
        return repaired;
    }

    /**
     * A null expected accessor returns false without writing, so an unloaded asset leaves the
     * current binding in place.
     */
    private static boolean ensure(ClientAnimator animator, LivingMotion motion, AssetAccessor<? extends StaticAnimation> expected) {
        if (expected == null) {
            return false;
        }

        AssetAccessor<? extends StaticAnimation> current = animator.getLivingMotion(motion);
        // Skipping equal bindings means a second call right after a first one rewrites nothing and
        // returns false.
        if (sameAccessor(current, expected)) {
            return false;
        }

        animator.addLivingAnimation(motion, expected);
        return true;
    }

    /**
     * Matches when both references are the same, or when both are non-null and get() resolves them
     * to the identical animation object; null against non-null is a mismatch.
     */
    private static boolean sameAccessor(AssetAccessor<? extends StaticAnimation> first, AssetAccessor<? extends StaticAnimation> second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.get() == second.get();
    }
}

/*
 * Builds the mounted rider's biped clips and installs them into a client animator's living-motion
 * table. register must run inside an animation builder before ensure, because ensure reads the
 * static accessors that register fills. Until then those accessors are null and ensure skips them.
 * Idle, walk and run loop, while jump and bite reaction play once.
 */
package pl.galberia.wwlycanth.animation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.gameasset.Armatures;

public final class MountedRiderAnimations {
    /**
     * Length of the bite reaction's state window, measured from the start of the clip.
     */
    private static final float BITE_REACTION_SECONDS = 0.55F;

    public static AnimationManager.AnimationAccessor<StaticAnimation> RIDER_IDLE;
    public static AnimationManager.AnimationAccessor<StaticAnimation> RIDER_WALK;
    public static AnimationManager.AnimationAccessor<StaticAnimation> RIDER_RUN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> RIDER_JUMP;
    public static AnimationManager.AnimationAccessor<StaticAnimation> RIDER_BITE_REACTION;

    private MountedRiderAnimations() {
    }

    public static void register(AnimationManager.AnimationBuilder builder) {
        RIDER_IDLE = builder.nextAccessor("mounted_rider_idle",
                accessor -> living(accessor, "wwlycanth:biped/living/rider_idle", 0.12F, true));
        RIDER_WALK = builder.nextAccessor("mounted_rider_walk",
                accessor -> living(accessor, "wwlycanth:biped/living/rider_walk", 0.1F, true));
        RIDER_RUN = builder.nextAccessor("mounted_rider_run",
                accessor -> living(accessor, "wwlycanth:biped/living/rider_run", 0.08F, true));
        RIDER_JUMP = builder.nextAccessor("mounted_rider_jump",
                accessor -> living(accessor, "wwlycanth:biped/living/rider_jump", 0.08F, false));
        RIDER_BITE_REACTION = builder.nextAccessor("mounted_rider_bite_reaction", MountedRiderAnimations::biteReaction);
    }

    /**
     * Wraps the clip at path on the biped armature with the given transition time and loop flag,
     * and binds it to accessor so the builder's accessor resolves to this instance.
     */
    private static StaticAnimation living(AnimationManager.AnimationAccessor<StaticAnimation> accessor, String path, float transition, boolean repeat) {
        StaticAnimation animation = new StaticAnimation(
                transition,
                repeat,
                path,
                Armatures.BIPED
        );
        animation.setAccessor(accessor);
        return animation;
    }

    private static StaticAnimation biteReaction(AnimationManager.AnimationAccessor<StaticAnimation> accessor) {
        StaticAnimation animation = living(accessor, "wwlycanth:biped/living/rider_bite_reaction", 0.04F, false);
        // From 0 to 0.55 s the states below hold; all are false, so movement and turning stay
        // unlocked while living-motion updates are held.
        animation.newTimePair(0.0F, BITE_REACTION_SECONDS);
        animation.addState(EntityState.MOVEMENT_LOCKED, false);
        animation.addState(EntityState.TURNING_LOCKED, false);
        animation.addState(EntityState.UPDATE_LIVING_MOTION, false);
        animation.addState(EntityState.INACTION, false);
        return animation;
    }

    public static void ensure(ClientAnimator animator) {
        ensure(animator, LivingMotions.MOUNT, RIDER_IDLE);
        ensure(animator, LivingMotions.WALK, RIDER_WALK);
        ensure(animator, LivingMotions.RUN, RIDER_RUN);
        ensure(animator, LivingMotions.JUMP, RIDER_JUMP);
        // Falling reuses the jump clip, so both motions map to one accessor.
        ensure(animator, LivingMotions.FALL, RIDER_JUMP);
    }

    private static void ensure(ClientAnimator animator, LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) {
        // Skips a null animator or an accessor not yet registered, and re-adds only when the
        // current mapping is a different object, so repeated calls leave a correct table
        // unchanged.
        if (animator != null && animation != null && animator.getLivingAnimations().get(motion) != animation) {
            animator.addLivingAnimation(motion, animation);
        }
    }
}

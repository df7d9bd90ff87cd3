/*
 * Defines two clips for the survivalist minion on its own armature: a looping walk and a one-shot
 * jump, each played at a fixed speed whatever the entity's state. The jump rebuilds its left hind
 * leg each frame by mirroring the right hind-leg joints before the base pose modification runs.
 * register fills the two static accessors and is called from the transformation registration's
 * builder.
 */
package pl.galberia.wwlycanth.animation;

import reascer.wom.gameasset.WOMArmatures;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.JointTransform;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class WerewolfMinionAnimations {
    /**
     * Play-speed multipliers returned by the overrides. 1.15 runs the walk 15% faster, and 0.67
     * stretches the jump to about one and a half times its authored length.
     */
    public static final float SURVIVALIST_MOUNT_WALK_SPEED = 1.15F;
    /**
     * Window, from the start of the clip, during which the jump's states hold.
     */
    public static final float SURVIVALIST_JUMP_SECONDS = 0.80F;
    public static final float SURVIVALIST_JUMP_VISUAL_SPEED = 0.67F;

    public static AnimationManager.AnimationAccessor<StaticAnimation> SURVIVALIST_MOUNT_WALK;
    public static AnimationManager.AnimationAccessor<StaticAnimation> SURVIVALIST_JUMP_VISUAL;

    /**
     * Each row is {right joint, left joint}. The right joint is the source and is copied onto the
     * left one, and joints missing from a pose are skipped.
     */
    private static final String[][] LEFT_HIND_LEG_MIRROR_PAIRS = {
            {"Ilium_R", "Ilium_L"},
            {"Thigh_R", "Thigh_L"},
            {"Calf_R", "Calf_L"},
            {"Leg_R", "Leg_L"},
            {"Leg_R_IK", "Leg_L_IK"}
    };

    private WerewolfMinionAnimations() {
    }

    public static void register(AnimationManager.AnimationBuilder builder) {
        SURVIVALIST_MOUNT_WALK = builder.nextAccessor(
                "werewolf_minion_survivalist_walk",
                WerewolfMinionAnimations::mountedWalk);

        SURVIVALIST_JUMP_VISUAL = builder.nextAccessor(
                "werewolf_minion_survivalist_jump",
                WerewolfMinionAnimations::visualJump);
    }

    private static StaticAnimation mountedWalk(
            AnimationManager.AnimationAccessor<StaticAnimation> accessor) {
        StaticAnimation animation = new StaticAnimation(
                0.10F,
                true,
                "wom:lupus_rex/living/lupus_rex_walk",
                WOMArmatures.LUPUS_REX) {
            // Ignores both arguments, so the walk always plays at 1.15.
            public float getPlaySpeed(LivingEntityPatch<?> entityPatch,
                                      DynamicAnimation dynamicAnimation) {
                return SURVIVALIST_MOUNT_WALK_SPEED;
            }
        };
        animation.setAccessor(accessor);
        return animation;
    }

    private static StaticAnimation visualJump(
            AnimationManager.AnimationAccessor<StaticAnimation> accessor) {
        StaticAnimation animation = new StaticAnimation(
                0.05F,
                false,
                "wom:lupus_rex/living/lupus_rex_jump",
                WOMArmatures.LUPUS_REX) {
            public float getPlaySpeed(LivingEntityPatch<?> entityPatch,
                                      DynamicAnimation dynamicAnimation) {
                return SURVIVALIST_JUMP_VISUAL_SPEED;
            }

            @Override
            public void modifyPose(DynamicAnimation dynamicAnimation, Pose pose,
                                   LivingEntityPatch<?> entityPatch, float elapsedTime,
                                   float partialTicks) {
                // Mirroring runs first so the superclass modification sees the rebuilt left leg.
                mirrorRightHindLegOntoLeft(pose);
                super.modifyPose(dynamicAnimation, pose, entityPatch, elapsedTime, partialTicks);
            }
        };
        animation.setAccessor(accessor);
        animation.newTimePair(0.0F, SURVIVALIST_JUMP_SECONDS);
        // All four states are false, so movement and turning stay free while living-motion updates
        // are held.
        animation.addState(EntityState.MOVEMENT_LOCKED, false);
        animation.addState(EntityState.TURNING_LOCKED, false);
        animation.addState(EntityState.UPDATE_LIVING_MOTION, false);
        animation.addState(EntityState.INACTION, false);
        return animation;
    }

    /**
     * Copies each right hind leg joint, mirrored across the X axis, onto its left counterpart.
     */
    private static void mirrorRightHindLegOntoLeft(Pose pose) {
        if (pose == null) {
            return;
        }

        for (String[] pair : LEFT_HIND_LEG_MIRROR_PAIRS) {
            String rightJoint = pair[0];
            String leftJoint = pair[1];
            // A pose without the right joint leaves the left joint untouched.
            if (!pose.hasTransform(rightJoint)) {
                continue;
            }

            // Conjugating by the X flip, S*M*S with S = diag(-1,1,1), keeps the transform rigid
            // but negates the X translation and reflects the rotation across the YZ plane. For
            // example, a translation of (0.3,0,0) becomes (-0.3,0,0).
            OpenMatrix4f reflection = OpenMatrix4f.createScale(-1.0F, 1.0F, 1.0F);
            OpenMatrix4f rightTransform = pose.get(rightJoint).toMatrix();
            OpenMatrix4f mirroredTransform = OpenMatrix4f.mulMatrices(
                    reflection,
                    rightTransform,
                    reflection);
            // Overwrites whatever the clip had for the left joint.
            pose.putJointData(leftJoint, JointTransform.fromMatrix(mirroredTransform));
        }
    }
}

/*
 * Speeds up the LUPUS_REX walk and run movement animations for survivalist werewolves by scaling
 * the play speed that getPlaySpeed returns. Only client player patches in survivalist form and
 * SurvivalistWerewolfNpcPatch entities are affected. Each reads its current living motion from a
 * different place, and every other entity keeps the original speed.
 */
package pl.galberia.wwlycanth.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;
import pl.galberia.wwlycanth.npc.SurvivalistWerewolfNpcPatch;

import reascer.wom.gameasset.animations.entitys.AnimsLupus;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(value = MovementAnimation.class, remap = false)
public abstract class SurvivalLocomotionSpeedMixin {
    /**
     * Runs on each return of getPlaySpeed; require = 1 makes mixin application fail if no
     * injection point is found.
     */
    @Inject(method = "getPlaySpeed", at = @At("RETURN"), cancellable = true, require = 1)
    private void wwlycanth$doubleSurvivalistLocomotionAnimation(
            LivingEntityPatch<?> entityPatch,
            DynamicAnimation dynamicAnimation,
            CallbackInfoReturnable<Float> cir) {
        LivingMotion motion;
        // Client players take the motion from their client animator, while the NPC patch exposes
        // it as a field.
        if (entityPatch instanceof AbstractClientPlayerPatch<?> playerPatch && WerewolfState.isSurvivalist(playerPatch.getOriginal())) {
            motion = playerPatch.getClientAnimator().currentMotion();
        } else if (entityPatch instanceof SurvivalistWerewolfNpcPatch npcPatch) {
            motion = npcPatch.currentLivingMotion;
        } else {
            return;
        }

        MovementAnimation self = (MovementAnimation) (Object) this;
        // Scaling needs both the motion and this exact animation instance to match, so a walk
        // motion playing the run animation keeps its normal speed; a null accessor disables that
        // match.
        boolean walking = motion == LivingMotions.WALK
                && AnimsLupus.LUPUS_REX_WALK != null
                && self == AnimsLupus.LUPUS_REX_WALK.get();
        boolean running = (motion == LivingMotions.RUN || motion == LivingMotions.CHASE)
                && AnimsLupus.LUPUS_REX_RUN != null
                && self == AnimsLupus.LUPUS_REX_RUN.get();

        if (walking || running) {
            // Multiplies the value the original method computed, e.g. 1.0 becomes exactly
            // LOCOMOTION_ANIMATION_SPEED.
            cir.setReturnValue(cir.getReturnValue() * SurvivalMovementTuning.LOCOMOTION_ANIMATION_SPEED);
        }
    }
}

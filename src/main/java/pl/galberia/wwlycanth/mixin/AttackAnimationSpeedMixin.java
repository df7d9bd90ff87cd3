/*
 * Changes two Epic Fight attack behaviours for player werewolf forms. At the start of getPlaySpeed
 * it short-circuits with a native play speed for Lycanth claw attacks in beast form and strong
 * bites in survivalist form. After a damage source is built, it attaches a setter modifier that
 * gives beast-form Guts Reaper and basic claw hits fixed damage.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.BeastAttackTuning;
import pl.galberia.wwlycanth.combat.BeastCombatAnimations;
import pl.galberia.wwlycanth.combat.BeastCombatRules;
import pl.galberia.wwlycanth.combat.SurvivalAttackTuning;
import pl.galberia.wwlycanth.combat.SurvivalCombatAnimations;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

@Mixin(value = AttackAnimation.class, remap = false)
public abstract class AttackAnimationSpeedMixin {

    /**
     * With require = 1, Mixin raises an error if this injection matches no target, instead of
     * leaving play speed unchanged without notice.
     */
    @Inject(
            method = "getPlaySpeed",
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void wwlycanth$useNativeLycanthAttackSpeed(
            LivingEntityPatch<?> entityPatch,
            DynamicAnimation dynamicAnimation,
            CallbackInfoReturnable<Float> cir) {
        AttackAnimation self = (AttackAnimation) (Object) this;

        // Returning 1.0 plays these attacks at their native speed.
        if (entityPatch instanceof PlayerPatch<?> playerPatch) {
            // Beast form is checked first. A non-player patch, or a player matching neither
            // branch, leaves cir unset so getPlaySpeed runs its own calculation.
            if (BeastCombatRules.isBeast(playerPatch.getOriginal())
                    && BeastCombatAnimations.isLycanthClawAttack(self)) {
                cir.setReturnValue(BeastAttackTuning.NATIVE_PLAY_SPEED);
            } else if (BeastCombatRules.isSurvivalist(playerPatch.getOriginal())
                    && SurvivalCombatAnimations.isStrongBite(self)) {
                cir.setReturnValue(SurvivalAttackTuning.NATIVE_PLAY_SPEED);
            }
        }
    }

    /**
     * The full descriptor selects the overload taking a patch, a target entity and a Phase.
     */
    @Inject(
            method = "getEpicFightDamageSource(Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;Lnet/minecraft/world/entity/Entity;Lyesman/epicfight/api/animation/types/AttackAnimation$Phase;)Lyesman/epicfight/world/damagesource/EpicFightDamageSource;",
            at = @At("RETURN"),
            require = 1
    )
    private void wwlycanth$setFixedBeastDamage(
            LivingEntityPatch<?> entityPatch,
            Entity target,
            AttackAnimation.Phase phase,
            CallbackInfoReturnable<EpicFightDamageSource> cir) {
        if (entityPatch instanceof PlayerPatch<?> playerPatch
                && BeastCombatRules.isBeast(playerPatch.getOriginal())) {
            AttackAnimation self = (AttackAnimation) (Object) this;
            EpicFightDamageSource source = cir.getReturnValue();
            // A null source gets no modifier.
            if (source == null) return;
            // Guts Reaper is tested before the basic claw, and any other animation keeps its
            // computed damage. A setter modifier puts the tuning constant in place of the computed
            // amount rather than scaling it.
            if (BeastCombatAnimations.isGutsReaper(self)) {
                source.attachDamageModifier(ValueModifier.setter(BeastAttackTuning.GUTS_REAPER_DAMAGE));
            } else if (BeastCombatAnimations.isBasicClaw(self)) {
                source.attachDamageModifier(ValueModifier.setter(BeastAttackTuning.CLAW_DAMAGE));
            }
        }
    }
}

/*
 * Vetoes Epic Fight skill use while the player is in a werewolf combat form, by setting canUse's
 * result to false before its own checks run; outside combat forms nothing changes.
 */
package pl.galberia.wwlycanth.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.BeastAttackLock;
import pl.galberia.wwlycanth.combat.BeastCombatRules;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

@Mixin(value = SkillContainer.class, remap = false)
public abstract class SkillContainerMixin {
    @Inject(method = "canUse", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$blockInvalidBeastSkills(PlayerPatch<?> executor, SkillCastEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (!BeastCombatRules.isCombatForm(executor.getOriginal())) return;
        SkillContainer self = (SkillContainer) (Object) this;
        boolean holdsBlockedWeapon = BeastCombatRules.hasBlockedWeapon(executor.getOriginal());
        // The claw recovery lock only covers basic attacks made without a blocked weapon, and only
        // for executors that implement BeastAttackLock, queried with a tick value taken from the
        // player.
        boolean clawRecoveryLocked = self.getSlot() == SkillSlots.BASIC_ATTACK && !holdsBlockedWeapon
                && executor instanceof BeastAttackLock attackLock
                && attackLock.wwlycanth$isBeastAttackLocked(executor.getOriginal().f_19797_);
        // Innate and passive weapon skills are refused in every combat form; basic attack and
        // guard only while a blocked weapon is held.
        boolean blocked = clawRecoveryLocked
                || self.getSlot() == SkillSlots.WEAPON_INNATE
                || self.getSlot() == SkillSlots.WEAPON_PASSIVE
                || (self.getSlot() == SkillSlots.BASIC_ATTACK && holdsBlockedWeapon)
                || (self.getSlot() == SkillSlots.GUARD && holdsBlockedWeapon);
        if (blocked) {
            // Only weapon-caused refusals of non-passive slots warn the player: guarding with a
            // blocked weapon warns, while an innate skill with bare claws is refused silently.
            if (!clawRecoveryLocked && self.getSlot() != SkillSlots.WEAPON_PASSIVE && holdsBlockedWeapon) {
                BeastCombatRules.notifyWeaponBlocked(executor.getOriginal());
            }
            cir.setReturnValue(false);
        }
    }
}

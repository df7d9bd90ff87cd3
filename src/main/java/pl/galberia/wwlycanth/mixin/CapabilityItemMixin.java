/*
 * For an empty item capability held by a player that BeastCombatRules counts as a beast,
 * getAutoAttackMotion is answered with the beast claw combo. If the player has a blocked weapon,
 * it returns null. Any non-empty item, or a non-beast holder, keeps the original result.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.BeastCombatAnimations;
import pl.galberia.wwlycanth.combat.BeastCombatRules;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

@Mixin(value = CapabilityItem.class, remap = false)
public abstract class CapabilityItemMixin {
    @Inject(method = "getAutoAttackMotion", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$useClawCombo(PlayerPatch<?> patch,
            CallbackInfoReturnable<List<AnimationManager.AnimationAccessor<? extends AttackAnimation>>> cir) {
        CapabilityItem item = (CapabilityItem) (Object) this;
        // Both conditions must hold; a real item keeps its own combo even for a beast.
        if (!item.isEmpty() || !BeastCombatRules.isBeast(patch.getOriginal())) {
            return;
        }

        if (BeastCombatRules.hasBlockedWeapon(patch.getOriginal())) {
            // A blocked weapon leaves the beast without a claw combo.
            cir.setReturnValue(null);
        } else {
            // Setting the value at the head cancels the original lookup, so the item's own motions
            // are never consulted here.
            cir.setReturnValue(BeastCombatAnimations.basicAttackMotions());
        }
    }
}

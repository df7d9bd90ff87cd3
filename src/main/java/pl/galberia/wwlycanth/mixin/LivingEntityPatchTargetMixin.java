/*
 * Makes isTargetInvulnerable report true when the patch belongs to a player and the target is one
 * of that player's own werewolf minions, as judged by WerewolfMinionProtection.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Treats a player's own werewolf minions as invulnerable targets for that player's patch. */
@Mixin(value = LivingEntityPatch.class, remap = false)
public abstract class LivingEntityPatchTargetMixin {
    @Inject(method = "isTargetInvulnerable", at = @At("HEAD"), cancellable = true, require = 1)
    private void wwlycanth$protectOwnedWerewolfMinion(Entity target, CallbackInfoReturnable<Boolean> cir) {
        LivingEntityPatch<?> patch = (LivingEntityPatch<?>) (Object) this;
        // Patches of non-player entities keep the original answer.
        if (!(patch.getOriginal() instanceof Player player)) {
            return;
        }
        if (WerewolfMinionProtection.isOwnedWerewolfMinion(player, target)) {
            // The hook only ever forces true; when the target is not an owned minion, the original
            // check decides.
            cir.setReturnValue(true);
        }
    }
}

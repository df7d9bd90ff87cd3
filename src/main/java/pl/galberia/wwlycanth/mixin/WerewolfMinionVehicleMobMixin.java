/*
 * Decides which entity controls a Mob when that Mob is a werewolf minion and leaves every other
 * Mob to the default logic. A minion reports no controller unless it is saddled and the entity
 * from m_146895_ is a Player that WerewolfMinionProtection treats as its owner, in which case that
 * player controls it.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;

@Mixin(Mob.class)
public abstract class WerewolfMinionVehicleMobMixin {
    /**
     * Runs at HEAD and ends the call by setting a return value, so for minions the original method
     * body never runs; for any other Mob nothing is set and the normal lookup continues.
     */
    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$getWerewolfMinionController(CallbackInfoReturnable<LivingEntity> cir) {
        Mob self = (Mob)(Object)this;
        if (self instanceof WerewolfMinionEntity minion) {
            // An unsaddled minion has no controller even when a player is riding it.
            if (!((WerewolfMinionMount)minion).wwlycanth$isSaddled()) {
                cir.setReturnValue(null);
                return;
            }

            Entity passenger = minion.m_146895_();
            if (passenger instanceof Player player
                    && WerewolfMinionProtection.isOwnedWerewolfMinion(player, minion)) {
                cir.setReturnValue(player);
            } else {
                // Blocks the default first-passenger controller fallback from any source.
                cir.setReturnValue(null);
            }
        }
    }
}

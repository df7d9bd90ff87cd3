/*
 * Sets the passenger rules for two kinds of vehicle: players marked saddled by
 * SurvivalistPlayerMounts, and werewolf minions. It decides who may climb on, raises the riding
 * offset, and for a saddled player leaves no controlling passenger. When a player passenger is
 * added to or removed from a ServerPlayer vehicle, the new passenger list is sent to that vehicle
 * player's client.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.player.SurvivalistPlayerMounts;

@Mixin(Entity.class)
public abstract class WerewolfMinionVehicleEntityMixin {
    /**
     * An unsaddled player gets no value, so the original rule applies; for a saddled player every
     * condition in the chain must hold, including that both sides are free and the rider is a
     * different, eligible player.
     */
    @Inject(method = "canAddPassenger", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$restrictWerewolfMinionPassenger(Entity passenger, CallbackInfoReturnable<Boolean> cir) {
        Entity self = Entity.class.cast(this);

        if (self instanceof Player playerMount) {
            if (SurvivalistPlayerMounts.isSaddled(playerMount)) {
                cir.setReturnValue(SurvivalistPlayerMounts.isRideable(playerMount)
                        && !playerMount.m_20159_()
                        && !playerMount.m_20160_()
                        && passenger instanceof Player rider
                        && rider != playerMount
                        && !rider.m_20159_()
                        && SurvivalistPlayerMounts.isEligibleRider(rider));
            }
            return;
        }

        if (!(self instanceof WerewolfMinionEntity minion)) {
            return;
        }

        // This decides for every minion: an unsaddled minion, an occupied one, or any passenger
        // that is not its owning player is refused.
        cir.setReturnValue(((WerewolfMinionMount) minion).wwlycanth$isSaddled()
                && !minion.m_20160_()
                && passenger instanceof Player player
                && WerewolfMinionProtection.isOwnedWerewolfMinion(player, minion));
    }

    @Inject(method = "getPassengersRidingOffset", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$raiseWerewolfMinionRider(CallbackInfoReturnable<Double> cir) {
        Entity self = Entity.class.cast(this);

        if (self instanceof Player playerMount && SurvivalistPlayerMounts.isSaddled(playerMount)) {
            // The offset is m_20206_ * 0.72 with a floor of 1.05. For example, 1.8 gives 1.296,
            // while 1.4 gives 1.008 and so 1.05; the floor applies for any height below about
            // 1.458.
            cir.setReturnValue(Math.max(1.05, playerMount.m_20206_() * 0.72));
            return;
        }

        if (!(self instanceof WerewolfMinionEntity minion)
                || !((WerewolfMinionMount) minion).wwlycanth$isSaddled()) {
            return;
        }
        // Same formula for a saddled minion; unsaddled minions keep the original offset.
        cir.setReturnValue(Math.max(1.05, minion.m_20206_() * 0.72));
    }

    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$keepSurvivalistPlayerSelfControlled(CallbackInfoReturnable<LivingEntity> cir) {
        Entity self = Entity.class.cast(this);
        if (self instanceof Player playerMount && SurvivalistPlayerMounts.isSaddled(playerMount)) {
            // A saddled player keeps control of its own movement.
            cir.setReturnValue(null);
        }
    }

    /**
     * Runs at the tail, so the packet carries the list that already includes the new passenger.
     */
    @Inject(method = "addPassenger", at = @At("TAIL"))
    private void wwlycanth$syncPlayerPassengerAdded(Entity passenger, CallbackInfo ci) {
        Entity self = Entity.class.cast(this);
        // Only player passengers trigger the sync.
        if (!(passenger instanceof Player)) {
            return;
        }

        wwlycanth$syncPassengersToVehiclePlayer(self);
    }

    @Inject(method = "removePassenger", at = @At("TAIL"))
    private void wwlycanth$clearWerewolfMinionSprintOnDismount(Entity passenger, CallbackInfo ci) {
        Entity self = Entity.class.cast(this);
        // When a player leaves a player, only the sync happens and the minion branch is skipped.
        if (self instanceof Player && passenger instanceof Player) {
            wwlycanth$syncPassengersToVehiclePlayer(self);
            return;
        }
        if (!(self instanceof WerewolfMinionEntity minion) || !(passenger instanceof Player)) {
            return;
        }

        // When a player leaves a minion, m_6858_(false) is called on it whether or not it is
        // saddled.
        minion.m_6858_(false);
    }

    /**
     * Sends a vehicle player's current passengers to that player's own client.
     */
    @Unique
    private static void wwlycanth$syncPassengersToVehiclePlayer(Entity vehicle) {
        // Only a ServerPlayer vehicle gets a packet, so on other entity types the call does
        // nothing.
        if (vehicle instanceof ServerPlayer playerMount) {
            playerMount.f_8906_.m_9829_(new ClientboundSetPassengersPacket(playerMount));
        }
    }
}

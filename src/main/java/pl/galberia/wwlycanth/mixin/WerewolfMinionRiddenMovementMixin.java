/*
 * Controls a saddled werewolf minion ridden by a player through hooks on LivingEntity. Each hook
 * checks the runtime type and returns without effect for any other entity. When the minion's
 * m_6688_ is the given player, ridden input, ridden speed and the start of tickRidden are replaced
 * or extended. While WerewolfMinionMountedBite reports a movement lock, input and speed are zero
 * and the original tickRidden is skipped, and the tail of every tick enforces the lock again. A
 * player steering a saddled minion cannot jump on their own.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;
import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionMountedBite;
import pl.galberia.wwlycanth.werewolves.minion.WerewolfMinionSimpleJump;

@Mixin(LivingEntity.class)
public abstract class WerewolfMinionRiddenMovementMixin {
    /**
     * Returns without a value, so the original logic runs, when the entity is not a minion, is not
     * saddled, or is controlled by someone else.
     */
    @Inject(method = "getRiddenInput", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$getWerewolfMinionRiddenInput(Player player, Vec3 movementInput,
            CallbackInfoReturnable<Vec3> cir) {
        LivingEntity self = LivingEntity.class.cast(this);
        if (!(self instanceof WerewolfMinionEntity minion)) {
            return;
        }
        WerewolfMinionMount mount = (WerewolfMinionMount) minion;
        if (!mount.wwlycanth$isSaddled() || minion.m_6688_() != player) {
            return;
        }

        // While the mounted bite locks movement, rider input is ignored.
        if (WerewolfMinionMountedBite.isMovementLocked(minion)) {
            cir.setReturnValue(Vec3.f_82478_);
        } else {
            // Strafing at half speed; backward movement is slowed to a quarter.
            float strafe = player.f_20900_ * 0.5F;
            float forward = player.f_20902_;
            if (forward <= 0.0F) {
                forward *= 0.25F;
            }
            cir.setReturnValue(new Vec3(strafe, 0.0, forward));
        }
    }

    @Inject(method = "getRiddenSpeed", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$getWerewolfMinionRiddenSpeed(Player player, CallbackInfoReturnable<Float> cir) {
        LivingEntity self = LivingEntity.class.cast(this);
        if (!(self instanceof WerewolfMinionEntity minion)) {
            return;
        }
        WerewolfMinionMount mount = (WerewolfMinionMount) minion;
        if (!mount.wwlycanth$isSaddled() || minion.m_6688_() != player) {
            return;
        }

        if (WerewolfMinionMountedBite.isMovementLocked(minion)) {
            cir.setReturnValue(0.0F);
        } else {
            // With attribute value a, the speed is a * MOUNT_WALK_SPEED_MULTIPLIER, or that times
            // MOUNT_SPRINT_TO_WALK_MULTIPLIER while m_20142_ is true. Both constants are defined
            // in SurvivalMovementTuning.
            float walkSpeed = (float) minion.m_21133_(Attributes.f_22279_)
                    * SurvivalMovementTuning.MOUNT_WALK_SPEED_MULTIPLIER;
            // Sprinting adds another 20 percent.
            cir.setReturnValue(minion.m_20142_()
                    ? walkSpeed * SurvivalMovementTuning.MOUNT_SPRINT_TO_WALK_MULTIPLIER : walkSpeed);
        }
    }

    @Inject(method = "tickRidden", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$tickControlledWerewolfMinion(Player player, Vec3 movementInput, CallbackInfo ci) {
        LivingEntity self = LivingEntity.class.cast(this);
        if (!(self instanceof WerewolfMinionEntity minion)) {
            return;
        }
        WerewolfMinionMount mount = (WerewolfMinionMount) minion;
        if (!mount.wwlycanth$isSaddled() || minion.m_6688_() != player) {
            return;
        }

        // Read once and reused for the orientation branch, the jump gate and the final cancel.
        boolean biteMovementLocked = WerewolfMinionMountedBite.isMovementLocked(minion);
        if (biteMovementLocked) {
            WerewolfMinionMountedBite.enforceMovementLock(minion);
        } else {
            // The minion takes the rider's m_146908_ and copies it into f_19859_, takes half the
            // rider's m_146909_, and passes its own new m_146908_ to m_5618_ and m_5616_.
            minion.m_146922_(player.m_146908_());
            minion.f_19859_ = minion.m_146908_();
            minion.m_146926_(player.m_146909_() * 0.5F);
            minion.m_5618_(minion.m_146908_());
            minion.m_5616_(minion.m_146908_());
        }
        // Runs whether or not movement is locked, before any cancel.
        minion.m_21573_().m_26573_();
        minion.m_6710_(null);

        // A pending jump is approved only when movement is not locked and the level's m_5776_ is
        // false.
        if (!biteMovementLocked && !minion.m_9236_().m_5776_()) {
            WerewolfMinionSimpleJump.approvePendingServerJump(player, minion);
        }
        minion.m_6862_(false);
        // Cancelling last lets every step above run; the original tickRidden is skipped only while
        // the bite lock holds.
        if (biteMovementLocked) {
            ci.cancel();
        }
    }

    /**
     * Runs for every minion each tick, ridden or not, so the lock also holds when no rider is
     * steering.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void wwlycanth$finishMountedBiteAtAnchor(CallbackInfo ci) {
        LivingEntity self = LivingEntity.class.cast(this);
        if (self instanceof WerewolfMinionEntity minion
                && WerewolfMinionMountedBite.isMovementLocked(minion)) {
            WerewolfMinionMountedBite.enforceMovementLock(minion);
        }
    }

    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$preventPassengerJump(CallbackInfo ci) {
        LivingEntity self = LivingEntity.class.cast(this);
        // This hook concerns the rider rather than the mount: self must be a Player whose m_20202_
        // is a werewolf minion.
        if (!(self instanceof Player player) || !(player.m_20202_() instanceof WerewolfMinionEntity minion)) {
            return;
        }
        WerewolfMinionMount mount = (WerewolfMinionMount) minion;
        // The rider's own jump is suppressed while steering a saddled minion.
        if (mount.wwlycanth$isSaddled() && minion.m_6688_() == player) {
            ci.cancel();
        }
    }
}

/*
 * Two-step, server-approved jump for a saddled werewolf minion ridden by its owner. request only
 * validates the rider and stores a short-lived pending entry. approvePendingServerJump, called
 * with the rider and minion, consumes that entry once the minion has ground support and the
 * cooldown has passed; it then sends the jump velocity to the rider's client and starts the jump
 * visuals. On the client, applyApprovedClientImpulse applies that velocity. Both shared maps are
 * weak, synchronized and keyed by minion.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pl.galberia.wwlycanth.animation.WerewolfMinionAnimations;
import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;
import pl.galberia.wwlycanth.network.WWLycanthNetwork;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class WerewolfMinionSimpleJump {
    /**
     * Cooldown measured in the minion's f_19797_ ticks, checked both when a request is stored and
     * when it is approved.
     */
    private static final int MIN_TICKS_BETWEEN_APPROVED_JUMPS = 5;
    /**
     * A request stays valid for this many ticks after it is made.
     */
    private static final int REQUEST_TTL_TICKS = 5;
    private static final double JUMP_VELOCITY = SurvivalMovementTuning.MOUNT_JUMP_Y_VELOCITY;
    /**
     * How far below the bounding box the ground probe reaches.
     */
    private static final double GROUND_PROBE_DEPTH = 0.14D;

    /**
     * Maps each minion to the last f_19797_ value at which its pending request may still be
     * approved.
     */
    private static final Map<WerewolfMinionEntity, Integer> PENDING_SERVER_REQUESTS =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<WerewolfMinionEntity, Integer> LAST_APPROVED_TICK =
            Collections.synchronizedMap(new WeakHashMap<>());

    private WerewolfMinionSimpleJump() {
    }

    public static void request(ServerPlayer rider) {
        if (rider == null) {
            return;
        }

        Entity vehicle = rider.m_20202_();
        if (!(vehicle instanceof WerewolfMinionEntity minion)
                || !(minion instanceof WerewolfMinionMount mount)
                || !mount.wwlycanth$isSaddled()
                || minion.m_6688_() != rider
                || !WerewolfMinionProtection.isOwnedWerewolfMinion(rider, minion)) {
            return;
        }

        // No jump is queued while a bite lock pins the minion.
        if (WerewolfMinionMountedBite.isMovementLocked(minion)) {
            return;
        }

        int now = minion.f_19797_;
        // The default of Integer.MIN_VALUE / 2 keeps the subtraction from overflowing. At now 0
        // the difference is 1073741824, well past the cooldown, whereas Integer.MIN_VALUE itself
        // would wrap to a negative number and block the first jump.
        int previous = LAST_APPROVED_TICK.getOrDefault(minion, Integer.MIN_VALUE / 2);
        if (now - previous < MIN_TICKS_BETWEEN_APPROVED_JUMPS) {
            return;
        }

        // Example: a request at tick 200 stores 205, and approval can still happen through tick
        // 205 because the expiry test uses a strict greater-than. A repeated request just
        // refreshes the expiry.
        PENDING_SERVER_REQUESTS.put(minion, now + REQUEST_TTL_TICKS);
    }

    public static boolean approvePendingServerJump(Player rider, WerewolfMinionEntity minion) {
        if (rider == null
                || minion == null
                || minion.m_9236_().m_5776_()
                || !(rider instanceof ServerPlayer serverPlayer)
                || !(minion instanceof WerewolfMinionMount mount)
                || !mount.wwlycanth$isSaddled()
                || minion.m_6688_() != rider
                || !WerewolfMinionProtection.isOwnedWerewolfMinion(rider, minion)) {
            return false;
        }

        Integer expiresAt = PENDING_SERVER_REQUESTS.get(minion);
        if (expiresAt == null) {
            return false;
        }

        if (minion.f_19797_ > expiresAt) {
            PENDING_SERVER_REQUESTS.remove(minion);
            return false;
        }

        // The pending entry is kept when there is no support, so a request made just before
        // touching down can still fire within its window.
        if (!hasGroundSupport(minion)) {
            return false;
        }

        int now = minion.f_19797_;
        int previous = LAST_APPROVED_TICK.getOrDefault(minion, Integer.MIN_VALUE / 2);
        // Checked again because several requests can be stored within one cooldown; a failing
        // check discards the request.
        if (now - previous < MIN_TICKS_BETWEEN_APPROVED_JUMPS) {
            PENDING_SERVER_REQUESTS.remove(minion);
            return false;
        }

        // The request is consumed and the tick stamped before the packet is sent, so one request
        // yields at most one approved jump.
        PENDING_SERVER_REQUESTS.remove(minion);
        LAST_APPROVED_TICK.put(minion, now);

        double jumpVelocity = calculateJumpVelocity(minion);
        WWLycanthNetwork.sendApprovedMinionJump(serverPlayer, minion.m_19879_(), jumpVelocity);
        WerewolfMinionNpcPatch patch = EpicFightCapabilities.getEntityPatch(minion, WerewolfMinionNpcPatch.class);
        // Visuals run only if the Epic Fight patch exists and the jump animation is loaded; the
        // jump itself is approved either way.
        if (patch != null && WerewolfMinionAnimations.SURVIVALIST_JUMP_VISUAL != null) {
            patch.setAirborneState(false);
            patch.beginMountedJumpVisual();
            patch.playAnimationSynchronized(WerewolfMinionAnimations.SURVIVALIST_JUMP_VISUAL, 0.0F);
        }
        minion.m_6862_(false);
        return true;
    }

    public static void applyApprovedClientImpulse(WerewolfMinionEntity minion, double approvedJumpVelocity) {
        // Runs only where m_5776_ is true for the minion's level, the opposite of the server-side
        // check. It also ignores non-finite or non-positive velocities.
        if (minion == null || !minion.m_9236_().m_5776_()) {
            return;
        }
        if (!Double.isFinite(approvedJumpVelocity) || approvedJumpVelocity <= 0.0D) {
            return;
        }

        // The velocity is capped at 2.0. Math.max keeps a larger upward velocity already present,
        // so the impulse never slows a rising minion, and horizontal velocity is unchanged.
        double jumpVelocity = Math.min(approvedJumpVelocity, 2.0D);
        Vec3 velocity = minion.m_20184_();
        minion.m_20334_(velocity.f_82479_, Math.max(velocity.f_82480_, jumpVelocity), velocity.f_82481_);
        minion.m_6853_(false);
        minion.f_19812_ = true;
        minion.f_19789_ = 0.0F;
        minion.m_6862_(false);
    }

    /**
     * Example: if m_19564_ returns 1 on the effect, the result is JUMP_VELOCITY plus 0.2; with no
     * effect it is JUMP_VELOCITY unchanged.
     */
    private static double calculateJumpVelocity(WerewolfMinionEntity minion) {
        double jumpVelocity = JUMP_VELOCITY;
        MobEffectInstance jumpBoost = minion.m_21124_(MobEffects.f_19603_);
        if (jumpBoost != null) {
            jumpVelocity += 0.1D * (jumpBoost.m_19564_() + 1);
        }
        return jumpVelocity;
    }

    // Treats the minion as grounded if a small box just below its feet is obstructed.
    private static boolean hasGroundSupport(WerewolfMinionEntity minion) {
        if (minion.m_20096_()) {
            return true;
        }
        // Moving upward faster than 0.08 counts as already airborne, so the probe is skipped.
        if (minion.m_20184_().f_82480_ > 0.08D) {
            return false;
        }

        AABB box = minion.m_20191_();
        double centerX = (box.f_82288_ + box.f_82291_) * 0.5D;
        double centerZ = (box.f_82290_ + box.f_82293_) * 0.5D;
        // Half-widths are 22% of the box size, clamped to 0.08..0.30: a box 0.6 wide gives 0.132
        // (a probe 0.264 wide), and one 2.0 wide clamps to 0.30. The probe is centred under the
        // minion and runs from 0.14 below the box's bottom to 0.02 above it.
        double halfX = Math.max(0.08D, Math.min(0.30D, box.m_82362_() * 0.22D));
        double halfZ = Math.max(0.08D, Math.min(0.30D, box.m_82385_() * 0.22D));
        AABB feetProbe = new AABB(
                centerX - halfX,
                box.f_82289_ - GROUND_PROBE_DEPTH,
                centerZ - halfZ,
                centerX + halfX,
                box.f_82289_ + 0.02D,
                centerZ + halfZ
        );
        return !minion.m_9236_().m_45756_(minion, feetProbe);
    }
}

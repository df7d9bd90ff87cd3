/*
 * Server-side handling of a rider's bite request on a saddled werewolf minion, plus a short
 * movement lock that pins the minion while the bite plays. request checks the rider and mount and
 * asks the minion's Epic Fight patch to start the bite. It then records a lock at the minion's
 * current X/Z and rotation, sends the same lock to the rider's client and plays a rider reaction
 * animation. Locks live in a shared weak map keyed by minion. isMovementLocked prunes expired or
 * no-longer-ridden entries, and enforceMovementLock snaps the minion back each time it is called.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import pl.galberia.wwlycanth.animation.MountedRiderAnimations;
import pl.galberia.wwlycanth.combat.MountedBiteRules;
import pl.galberia.wwlycanth.combat.MountedCombatRules;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.network.WWLycanthNetwork;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class WerewolfMinionMountedBite {
    /**
     * Upper bound on any lock length; beginMovementLock clamps requested ticks into the range
     * 1..40.
     */
    private static final int MAX_MOVEMENT_LOCK_TICKS = 40;

    /**
     * Weak keys let a minion's lock disappear once the minion itself is no longer referenced. The
     * synchronized wrapper is needed because WeakHashMap has no locking of its own.
     */
    private static final Map<WerewolfMinionEntity, MovementLock> MOVEMENT_LOCKS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private WerewolfMinionMountedBite() {
    }

    public static void request(ServerPlayer rider) {
        if (rider == null || !MountedBiteRules.handsAllowBite(rider)) {
            return;
        }

        WerewolfMinionEntity minion = MountedBiteRules.getAuthorizedMount(rider);
        if (minion == null) {
            return;
        }

        WerewolfMinionNpcPatch patch = EpicFightCapabilities.getEntityPatch(minion, WerewolfMinionNpcPatch.class);
        if (patch == null || !patch.tryMountedBite()) {
            return;
        }

        // The pose is captured once and used for both the local lock and the packet, so the server
        // and the rider's client hold the minion at identical coordinates.
        double lockX = minion.m_20185_();
        double lockZ = minion.m_20189_();
        float lockYRot = minion.m_146908_();
        float lockXRot = minion.m_146909_();

        // The same 10-tick length goes to both sides, and the client clamps it again through the
        // same beginMovementLock.
        beginMovementLock(minion, 10, lockX, lockZ, lockYRot, lockXRot);
        WWLycanthNetwork.sendApprovedMinionBiteLock(
                rider,
                minion.m_19879_(),
                10,
                lockX,
                lockZ,
                lockYRot,
                lockXRot
        );

        playRiderReaction(rider);
    }

    /**
     * Convenience overload that locks the minion wherever it stands now.
     */
    public static void beginMovementLock(WerewolfMinionEntity minion, int lockTicks) {
        if (minion == null) {
            return;
        }
        beginMovementLock(minion, lockTicks, minion.m_20185_(), minion.m_20189_(), minion.m_146908_(),
                minion.m_146909_());
    }

    public static void beginMovementLock(
            WerewolfMinionEntity minion,
            int lockTicks,
            double lockX,
            double lockZ,
            float lockYRot,
            float lockXRot
    ) {
        // A NaN or infinite coordinate or angle is rejected without storing anything, so any
        // existing lock stays as it was.
        if (minion == null || !Double.isFinite(lockX) || !Double.isFinite(lockZ)
                || !Float.isFinite(lockYRot) || !Float.isFinite(lockXRot)) {
            return;
        }

        // Example: at f_19797_ 300, a request of 100 ticks becomes 40 and ends at 340, while 0 or
        // a negative value becomes 1 and ends at 301. A new lock replaces any earlier one for the
        // same minion.
        int safeTicks = Math.max(1, Math.min(lockTicks, MAX_MOVEMENT_LOCK_TICKS));
        MOVEMENT_LOCKS.put(minion, new MovementLock(
                minion.f_19797_ + safeTicks,
                lockX,
                lockZ,
                lockYRot,
                lockXRot
        ));
        // The lock is applied at once rather than waiting for the next enforce call.
        enforceMovementLock(minion);
    }

    /**
     * Also does cleanup: every false result caused by an unsaddled, riderless or expired minion
     * removes that minion's map entry.
     */
    public static boolean isMovementLocked(WerewolfMinionEntity minion) {
        if (minion == null) {
            return false;
        }
        // A lock only applies while the minion is saddled and ridden.
        if (!(minion instanceof WerewolfMinionMount mount)
                || !mount.wwlycanth$isSaddled()
                || minion.m_6688_() == null) {
            MOVEMENT_LOCKS.remove(minion);
            return false;
        }

        MovementLock lock = MOVEMENT_LOCKS.get(minion);
        if (lock == null) {
            return false;
        }

        // untilTick is exclusive: a lock set at tick 100 for 10 ticks holds for ticks 100 through
        // 109 and is dropped at 110.
        if (minion.f_19797_ >= lock.untilTick) {
            MOVEMENT_LOCKS.remove(minion);
            return false;
        }

        return true;
    }

    public static void enforceMovementLock(WerewolfMinionEntity minion) {
        if (!isMovementLocked(minion)) {
            return;
        }

        // The map is read again because the entry can be gone between the two calls; the null
        // check covers that case.
        MovementLock lock = MOVEMENT_LOCKS.get(minion);
        if (lock == null) {
            return;
        }

        // Only X and Z are pinned. Y keeps its current value, and stopHorizontalMotion leaves
        // vertical velocity alone.
        double currentY = minion.m_20186_();
        if (minion.m_20185_() != lock.x || minion.m_20189_() != lock.z) {
            minion.m_6034_(lock.x, currentY, lock.z);
        }

        // Both the plain and the f_ position and rotation fields get the lock values, and m_5618_
        // and m_5616_ also take lock.yRot, so every yaw-related value on the minion agrees.
        minion.f_19854_ = lock.x;
        minion.f_19856_ = lock.z;
        minion.m_146922_(lock.yRot);
        minion.f_19859_ = lock.yRot;
        minion.m_146926_(lock.xRot);
        minion.f_19860_ = lock.xRot;
        minion.m_5618_(lock.yRot);
        minion.m_5616_(lock.yRot);
        stopHorizontalMotion(minion);
        minion.f_19812_ = true;
    }

    /**
     * Zeroes X and Z velocity but keeps Y. f_19812_ is set only when something actually changed.
     * It can also be called on its own, without a lock.
     */
    public static void stopHorizontalMotion(WerewolfMinionEntity minion) {
        if (minion == null) {
            return;
        }

        Vec3 velocity = minion.m_20184_();
        if (velocity.f_82479_ != 0.0D || velocity.f_82481_ != 0.0D) {
            minion.m_20334_(0.0D, velocity.f_82480_, 0.0D);
            minion.f_19812_ = true;
        }
    }

    /**
     * Plays only when MountedCombatRules accepts the rider and the reaction animation is loaded;
     * otherwise the bite still happens without a rider animation.
     */
    private static void playRiderReaction(ServerPlayer rider) {
        if (!MountedCombatRules.isBipedOwnerControllingSaddledMinion(rider)
                || MountedRiderAnimations.RIDER_BITE_REACTION == null) {
            return;
        }

        ServerPlayerPatch riderPatch = EpicFightCapabilities.getEntityPatch(rider, ServerPlayerPatch.class);
        if (riderPatch == null) {
            return;
        }

        SPAnimatorControl packet =
                new SPAnimatorControl(
                        AnimatorControlPacket.Action.PLAY,
                        MountedRiderAnimations.RIDER_BITE_REACTION,
                        0.0F,
                        riderPatch
                );
        // Sent to every player tracking the rider and to the rider, starting at time 0.
        EpicFightNetworkManager.sendToAllPlayerTrackingThisEntityWithSelf(packet, rider);
    }

    /**
     * untilTick is the minion's f_19797_ value at which the lock stops applying; x and z are the
     * pinned horizontal coordinates.
     */
    private record MovementLock(int untilTick, double x, double z, float yRot, float xRot) {
    }
}

/*
 * Adds a per-player beast attack lock to Epic Fight's PlayerPatch, and after each patch tick
 * enforces the combat-form rules. Outside the combat form the lock is cleared. Inside it, if
 * m_6117_ holds and BeastCombatRules blocks the item from m_21211_, the use is cancelled and the
 * player is told. The lock is an absolute tick number stored on the patch and read, raised or
 * cleared through the BeastAttackLock interface.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.combat.BeastAttackLock;
import pl.galberia.wwlycanth.combat.BeastCombatRules;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(value = PlayerPatch.class, remap = false)
public abstract class PlayerPatchCombatMixin implements BeastAttackLock {
    /**
     * Tick before which beast attacks are locked; 0 means unlocked for any non-negative tick.
     */
    @Unique
    private int wwlycanth$beastAttackLockedUntil;

    @Inject(method = "tick", at = @At("TAIL"))
    private void wwlycanth$maintainBeastCombatState(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        PlayerPatch<?> self = (PlayerPatch<?>) (Object) this;
        Player player = self.getOriginal();
        // Leaving the combat form drops any pending lock, so it cannot carry over into a later
        // transformation.
        if (!BeastCombatRules.isCombatForm(player)) {
            wwlycanth$clearBeastAttackLock();
            return;
        }

        if (player.m_6117_() && BeastCombatRules.isBlockedWeapon(player.m_21211_())) {
            self.cancelItemUse();
            BeastCombatRules.notifyWeaponBlocked(player);
        }
    }

    @Override
    public boolean wwlycanth$isBeastAttackLocked(int currentTick) {
        // Strict comparison: with the lock at 120, tick 119 is locked and tick 120 is free.
        return currentTick < wwlycanth$beastAttackLockedUntil;
    }

    @Override
    public void wwlycanth$lockBeastAttackUntil(int absoluteTick) {
        // The lock can only be extended here: with 120 stored, a request for 100 keeps 120 and a
        // request for 150 raises it to 150.
        wwlycanth$beastAttackLockedUntil = Math.max(wwlycanth$beastAttackLockedUntil, absoluteTick);
    }

    @Override
    public void wwlycanth$clearBeastAttackLock() {
        wwlycanth$beastAttackLockedUntil = 0;
    }

    @Override
    public int wwlycanth$getBeastAttackLockUntil() {
        return wwlycanth$beastAttackLockedUntil;
    }
}

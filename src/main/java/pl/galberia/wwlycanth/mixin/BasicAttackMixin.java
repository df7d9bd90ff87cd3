/*
 * Hooks Epic Fight's basic attack skill to give three groups of players their own attack paths:
 * riders on supported mounts, players in beast forms, and human-form players with both hands
 * empty. For a biped rider on a supported mount, the executable-state check and the whole server
 * execution are replaced. Consumption is still charged and the basic attack event can still abort.
 * The held item's mount motions are then cycled by the combo counter. Both places where the skill
 * reads an item's auto-attack combo go through one resolver that picks the combo from the player's
 * form. For claw combos, the consumption check becomes a tick-based recovery lock plus a stamina
 * charge, and a rejected attack rewrites the combo counter.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.combat.BeastAttackLock;
import pl.galberia.wwlycanth.combat.BeastAttackTuning;
import pl.galberia.wwlycanth.combat.BeastCombatAnimations;
import pl.galberia.wwlycanth.combat.BeastCombatArmatureController;
import pl.galberia.wwlycanth.combat.BeastCombatRules;
import pl.galberia.wwlycanth.combat.MountedCombatRules;
import pl.galberia.wwlycanth.combat.PartialCombatAnimations;
import pl.galberia.wwlycanth.combat.SurvivalAttackTuning;
import pl.galberia.wwlycanth.combat.SurvivalCombatAnimations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.eventlistener.BasicAttackEvent;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.SkillConsumeEvent;

/**
 * With remap = false, the target members are looked up by the names written here.
 */
@Mixin(value = BasicAttack.class, remap = false)
public abstract class BasicAttackMixin {
    /**
     * Calls through this shadow reach the real checkConsumption, so the claw injection below also
     * applies to the mounted path.
     */
    @Shadow
    protected abstract boolean checkConsumption(SkillContainer container, boolean isDashAttack, boolean isAirAttack);

    /**
     * Allows basic attacks for a biped rider on a supported mount whenever the
     * player is not a spectator and the entity state permits a basic attack.
     */
    @Inject(method = "isExecutableState", at = @At("HEAD"), cancellable = true, require = 1)
    private void wwlycanth$allowSupportedMountAttackState(PlayerPatch<?> executor, CallbackInfoReturnable<Boolean> cir) {
        Player player = executor.getOriginal();
        if (!MountedCombatRules.isBipedRiderOnSupportedMount(player)) {
            return;
        }

        // Setting a return value cancels the original check, so for mounted riders the answer
        // rests only on m_5833_ and the entity state's canBasicAttack.
        cir.setReturnValue(!player.m_5833_() && executor.getEntityState().canBasicAttack());
    }

    /**
     * Server execution for a biped rider on a supported mount: consumes the
     * skill resource, fires the basic attack event, cycles through the held
     * item's mount attack motions and plays the chosen one for all trackers.
     */
    @Inject(method = "executeOnServer", at = @At("HEAD"), cancellable = true, require = 1)
    private void wwlycanth$executeSupportedMountAttack(SkillContainer container, FriendlyByteBuf args,
                                                       CallbackInfo ci) {
        ServerPlayerPatch executor = container.getServerExecutor();
        ServerPlayer player = executor.getOriginal();
        // Anyone else falls through to the original executeOnServer untouched.
        if (!MountedCombatRules.isBipedRiderOnSupportedMount(player)) {
            return;
        }

        // The cast through Object is needed because this mixin class is not a BasicAttack subtype
        // at compile time; at runtime it is the skill instance.
        BasicAttack attack = (BasicAttack) (Object) this;
        PlayerEventListener listeners = executor.getEventListener();
        Skill.Resource resource = attack.getResourceType();

        var consumeEvent = new SkillConsumeEvent(executor, attack, resource, null);
        listeners.triggerEvents(PlayerEventListener.EventType.SKILL_CONSUME_EVENT, consumeEvent);
        // A listener can cancel the consumption; the attack then goes on without charging the
        // resource.
        if (!consumeEvent.isCanceled()) {
            consumeEvent.getResourceType().consumer.consume(container, executor, consumeEvent.getAmount());
        }

        // A true result from the basic attack listeners stops the attack before any animation,
        // combo or state update, but after the resource was already consumed.
        if (listeners.triggerEvents(
                PlayerEventListener.EventType.BASIC_ATTACK_EVENT, new BasicAttackEvent(executor))) {
            ci.cancel();
            return;
        }

        CapabilityItem capability = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> mountMotions =
                capability.availableOnHorse() ? capability.getMountAttackMotion() : null;
        AnimationManager.AnimationAccessor<? extends AttackAnimation> playedMotion = null;

        int comboCounter = container.getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get());
        if (mountMotions != null && !mountMotions.isEmpty()) {
            // The counter wraps into the list: with counter 5 and two motions, index 1 plays and
            // the counter becomes 2; next time 2 wraps to index 0 and the counter becomes 1. An
            // empty or missing list leaves the counter unchanged.
            comboCounter %= mountMotions.size();
            playedMotion = mountMotions.get(comboCounter);
            comboCounter++;
        }

        // Runs even when no motion was chosen, so the counter and its event always fire once per
        // mounted attack.
        BasicAttack.setComboCounterWithEvent(ComboCounterHandleEvent.Causal.ANOTHER_ACTION_ANIMATION, executor, container,
                playedMotion, comboCounter);

        // The motion plays only if checkConsumption also accepts it, which for claw-combo players
        // means the claw lock and stamina rules with dash and air both false.
        if (playedMotion != null && this.checkConsumption(container, false, false)) {
            executor.getAnimator().getVariables().put(BasicAttack.COMBO, playedMotion, true);
            executor.getAnimator().playAnimation(playedMotion, 0.0F);
            SPAnimatorControl animatorControl = new SPAnimatorControl(
                    AnimatorControlPacket.Action.PLAY, playedMotion, 0.0F, container.getExecutor());
            // The packet goes to every tracking player and to the attacker, so all clients start
            // the same motion at time 0.
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntityWithSelf(animatorControl, player);
        }

        executor.updateEntityState();
        // Cancelling keeps the original server execution from also running for mounted riders.
        ci.cancel();
    }

    /** Replaces the auto-attack combo chosen during server execution. */
    @Redirect(method = "executeOnServer", require = 1,
            at = @At(value = "INVOKE",
                    target = "Lyesman/epicfight/world/capabilities/item/CapabilityItem;getAutoAttackMotion(Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;)Ljava/util/List;"))
    private List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> wwlycanth$selectServerCombo(CapabilityItem capability, PlayerPatch<?> patch) {
        // Selection here and counter handling below share one resolver, so the list the counter
        // wraps against is the same list the attack is drawn from.
        return wwlycanth$resolveCombo(capability, patch);
    }

    /** Replaces the auto-attack combo used when updating the combo counter. */
    @Redirect(method = "setComboCounterWithEvent", require = 1,
            at = @At(value = "INVOKE",
                    target = "Lyesman/epicfight/world/capabilities/item/CapabilityItem;getAutoAttackMotion(Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;)Ljava/util/List;"))
    private static List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> wwlycanth$selectCounterCombo(CapabilityItem capability, PlayerPatch<?> patch) {
        // Static because setComboCounterWithEvent is itself static.
        return wwlycanth$resolveCombo(capability, patch);
    }

    /**
     * Claw attacks use their own recovery lock and stamina cost. A locked or
     * unaffordable attack is rejected and the combo counter is rolled back.
     */
    @Inject(method = "checkConsumption", at = @At("HEAD"), cancellable = true, require = 1)
    private void wwlycanth$applyClawRecoveryAndStamina(SkillContainer container, boolean isDashAttack,
                                                       boolean isAirAttack,
                                                       CallbackInfoReturnable<Boolean> cir) {
        PlayerPatch<?> patch = container.getExecutor();
        Player player = patch.getOriginal();
        // Players not on the claw combo keep the original consumption check.
        if (!BeastCombatRules.shouldUseClawCombo(player)) {
            return;
        }

        if (!(patch instanceof BeastAttackLock lock)) {
            // A patch without the beast attack lock can never pass a claw attack.
            cir.setReturnValue(false);
            return;
        }

        int currentTick = player.f_19797_;
        if (lock.wwlycanth$isBeastAttackLocked(currentTick)) {
            // While locked, the attack is refused without charging stamina or extending the lock.
            wwlycanth$restorePreviousNormalCombo(container, isDashAttack, isAirAttack);
            cir.setReturnValue(false);
            return;
        }

        int lockTicks;
        float baseStaminaCost;
        // Survivalist is tested first, so it wins over dash and air. Dash wins over air. A normal
        // swing with counter 1 takes the left claw lock; any other counter value takes the right
        // claw lock.
        if (BeastCombatRules.isSurvivalist(player)) {
            lockTicks = SurvivalAttackTuning.STRONG_BITE_LOCK_TICKS;
            baseStaminaCost = SurvivalAttackTuning.STRONG_BITE_STAMINA_COST;
        } else if (isDashAttack) {
            lockTicks = BeastAttackTuning.GUTS_REAPER_LOCK_TICKS;
            baseStaminaCost = BeastAttackTuning.GUTS_REAPER_STAMINA_COST;
        } else if (isAirAttack) {
            lockTicks = BeastAttackTuning.RIGHT_CLAW_LOCK_TICKS;
            baseStaminaCost = BeastAttackTuning.AIR_CLAW_STAMINA_COST;
        } else {
            int nextCombo = container.getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get());
            lockTicks = nextCombo == 1
                    ? BeastAttackTuning.LEFT_CLAW_LOCK_TICKS : BeastAttackTuning.RIGHT_CLAW_LOCK_TICKS;
            baseStaminaCost = BeastAttackTuning.CLAW_STAMINA_COST;
        }

        // When m_7500_ is true, stamina is not charged, but the lock below is still set.
        if (!player.m_7500_()) {
            float staminaCost = patch.getModifiedStaminaConsume(baseStaminaCost);
            if (!patch.consumeForSkill((BasicAttack) (Object) this, Skill.Resource.STAMINA, staminaCost)) {
                // A failed charge rolls the combo back and warns the player. No lock is set, so
                // the next try is not delayed.
                wwlycanth$restorePreviousNormalCombo(container, isDashAttack, isAirAttack);
                BeastCombatRules.notifyNotEnoughStamina(player);
                cir.setReturnValue(false);
                return;
            }
        }

        // The lock target is absolute: at tick 1000 with 10 lock ticks, the stored target is tick
        // 1010.
        lock.wwlycanth$lockBeastAttackUntil(currentTick + lockTicks);
        cir.setReturnValue(true);
    }

    /**
     * Dash and air attacks keep their counter. Survivalists go back to 0. Others toggle, so a
     * counter of 1 becomes 0 and any other value becomes 1.
     */
    private static void wwlycanth$restorePreviousNormalCombo(SkillContainer container, boolean isDashAttack,
                                                             boolean isAirAttack) {
        if (isDashAttack || isAirAttack) {
            return;
        }

        Player player = container.getExecutor().getOriginal();
        if (BeastCombatRules.isSurvivalist(player)) {
            container.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(), 0);
            return;
        }

        int nextCombo = container.getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get());
        container.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(), nextCombo == 1 ? 0 : 1);
    }

    private static List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> wwlycanth$resolveCombo(
            CapabilityItem capability, PlayerPatch<?> patch
    ) {
        Player player = patch.getOriginal();
        // The empty-handed human check comes before the combat-form check, so bare hands always
        // get the gauntlet combo in human form.
        if (WerewolfState.getForm(player) == WerewolfState.Form.HUMAN
                && player.m_21205_().m_41619_()
                && player.m_21206_().m_41619_()) {
            return PartialCombatAnimations.clawedGauntleCombo();
        }

        if (!BeastCombatRules.isCombatForm(player)) {
            // Outside combat forms, the item's own method runs, and CapabilityItemMixin also hooks
            // that method.
            return capability.getAutoAttackMotion(patch);
        }

        if (!(patch instanceof BeastCombatArmatureController controller)) {
            return null;
        }

        // The armature is synced before it is tested, so the active check sees the current state.
        controller.wwlycanth$syncCombatArmature();
        if (!controller.wwlycanth$isCombatArmatureActive()) {
            // No combo while the combat armature is inactive.
            return null;
        }

        if (BeastCombatRules.hasBlockedWeapon(player)) {
            return null;
        }

        return BeastCombatRules.isSurvivalist(player)
                ? SurvivalCombatAnimations.basicAttackMotions()
                : BeastCombatAnimations.basicAttackMotions();
    }
}

/*
 * Drives a server-side transformation sequence for each Epic Fight server player patch and swaps
 * its combat armature to match the werewolf form. Joining the world, or the first tick, records
 * the current form without animating. Each later tick compares the real form with the last
 * observed one. When they differ, it starts a timed hold that keeps the source form's armature and
 * spawns blood particles near the end, then installs the target armature and plays the target
 * visual. The first switch to a beast armature saves the player's own armature, and a return to a
 * non-beast form restores it.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.animation.TransformationAnimations;
import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.combat.BeastCombatArmatureController;

import reascer.wom.gameasset.WOMArmatures;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

@Mixin(value = ServerPlayerPatch.class, remap = false)
public abstract class ServerPlayerPatchMixin implements BeastCombatArmatureController {
    /**
     * Form whose armature is currently installed; NONE means the player's own armature is in
     * place, which is also what decides whether originalCombatArmature needs capturing.
     */
    @Unique private WerewolfState.Form wwlycanth$combatArmatureForm = WerewolfState.Form.NONE;
    /**
     * Armature captured when leaving NONE; a BEAST to SURVIVALIST swap does not recapture it, so
     * leaving either form restores the pre-werewolf armature.
     */
    @Unique private Armature wwlycanth$originalCombatArmature;
    /**
     * False until onJoinWorld or the first tick records a starting form, so a player who appears
     * already transformed gets no sequence played.
     */
    @Unique private boolean wwlycanth$transformationStateInitialized;
    /**
     * Form seen on the previous tick after transitionForm mapping; a difference from the current
     * mapped form is what starts a sequence.
     */
    @Unique private WerewolfState.Form wwlycanth$lastObservedForm = WerewolfState.Form.NONE;
    @Unique private WerewolfState.Form wwlycanth$transformSource = WerewolfState.Form.NONE;
    /**
     * A value other than NONE marks a running transition; startTransformation only stores mapped
     * forms, which are never NONE.
     */
    @Unique private WerewolfState.Form wwlycanth$transformTarget = WerewolfState.Form.NONE;
    /**
     * Hold ticks left, decremented once per tick before the particle and finish checks.
     */
    @Unique private int wwlycanth$transformTicksRemaining;

    /**
     * Injected at the end of the join handler, so the armature swap is applied on top of whatever
     * that method set up.
     */
    @Inject(method = "onJoinWorld", at = @At("TAIL"))
    private void wwlycanth$syncArmatureAfterJoin(ServerPlayer player, EntityJoinLevelEvent event, CallbackInfo ci) {
        wwlycanth$lastObservedForm = wwlycanth$transitionForm(WerewolfState.getForm(player));
        wwlycanth$transformationStateInitialized = true;
        wwlycanth$syncCombatArmature();
    }

    /**
     * Runs at the start of each patch tick, so the rest of the tick already sees the adjusted
     * armature.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void wwlycanth$syncArmatureBeforeTick(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        wwlycanth$tickTransformationSequence();
    }

    @Unique
    private void wwlycanth$tickTransformationSequence() {
        ServerPlayerPatch self = (ServerPlayerPatch) (Object) this;
        ServerPlayer player = self.getOriginal();
        WerewolfState.Form actualForm = wwlycanth$transitionForm(WerewolfState.getForm(player));

        if (!wwlycanth$transformationStateInitialized) {
            wwlycanth$lastObservedForm = actualForm;
            wwlycanth$transformationStateInitialized = true;
            wwlycanth$syncCombatArmature();
            return;
        }

        if (wwlycanth$isTransitionActive()) {
            if (actualForm != wwlycanth$transformTarget) {
                // The real form changed again mid-sequence. Restart from the
                // source pose that is still being shown towards the newest form.
                WerewolfState.Form visibleSource = wwlycanth$transformSource;
                wwlycanth$clearTransition();
                // With lastObservedForm pointing at the visible source, a new form equal to that
                // source settles directly: HUMAN to BEAST interrupted by a return to HUMAN ends
                // with no second sequence and no armature change.
                wwlycanth$lastObservedForm = visibleSource;
                if (wwlycanth$canAnimateTransition(visibleSource, actualForm)) {
                    wwlycanth$startTransformation(self, player, visibleSource, actualForm);
                } else {
                    wwlycanth$lastObservedForm = actualForm;
                    wwlycanth$syncCombatArmature();
                }
                return;
            }

            wwlycanth$transformTicksRemaining--;
            wwlycanth$lastObservedForm = actualForm;

            // With a hold of, say, 20 ticks, the small curtain fires while 8 down to 1 ticks
            // remain, the eight ticks before the last; each call sends 8 particles at three
            // heights, 24 in all.
            if (wwlycanth$transformTicksRemaining > 0 && wwlycanth$transformTicksRemaining <= 8) {
                wwlycanth$spawnBloodCurtain(player, 8, 0.52d, 0.24d, 0.030d);
            }

            // A hold of zero or less from ticksFor finishes on the first tick, since the decrement
            // takes it below zero; source and target are copied first because clearTransition
            // resets them.
            if (wwlycanth$transformTicksRemaining <= 0) {
                WerewolfState.Form source = wwlycanth$transformSource;
                WerewolfState.Form target = wwlycanth$transformTarget;
                wwlycanth$spawnBloodCurtain(player, 48, 0.92d, 0.34d, 0.065d);
                wwlycanth$clearTransition();

                // The hold is over: switch the combat armature to the target
                // form and play its visual together with the blood curtain.
                wwlycanth$syncCombatArmature();
                wwlycanth$playFormVisual(self, target);
                WerewolvesLycanthBridge.LOGGER.info(
                        "[WWLycanth] Finished transformation {} -> {} for {}",
                        source, target, player.m_36316_().getName());
            } else {
                // The source is unchanged while the hold runs, so this call normally stops at its
                // early equality check.
                wwlycanth$syncCombatArmature();
            }
            return;
        }

        // With no transition running, any change after mapping starts a sequence; NONE and HUMAN
        // map to the same form, so a change between them never animates.
        if (wwlycanth$canAnimateTransition(wwlycanth$lastObservedForm, actualForm)) {
            wwlycanth$startTransformation(self, player, wwlycanth$lastObservedForm, actualForm);
            return;
        }

        wwlycanth$lastObservedForm = actualForm;
        wwlycanth$syncCombatArmature();
    }

    @Unique
    private void wwlycanth$startTransformation(ServerPlayerPatch self,
                                               ServerPlayer player,
                                               WerewolfState.Form source,
                                               WerewolfState.Form target) {
        // Mapping here lets callers pass raw forms and ensures transformTarget is not NONE, which
        // is what makes isTransitionActive true.
        source = wwlycanth$transitionForm(source);
        target = wwlycanth$transitionForm(target);

        wwlycanth$transformSource = source;
        wwlycanth$transformTarget = target;
        // The hold length depends only on the source form.
        wwlycanth$transformTicksRemaining = TransformationAnimations.ticksFor(source);
        // Recording the target now means later ticks that still report it count as progress, not
        // as a new change.
        wwlycanth$lastObservedForm = target;

        // The combat armature keeps the source form until the hold ticks run
        // out; the target visual plays once they are over.
        wwlycanth$syncCombatArmature();
        // The source form's visual plays at the start; for a HUMAN source that is the transform
        // intro.
        wwlycanth$playFormVisual(self, source);

        WerewolvesLycanthBridge.LOGGER.info(
                "[WWLycanth] Started transformation {} -> {} for {} (source hold {} ticks)",
                source, target, player.m_36316_().getName(), wwlycanth$transformTicksRemaining);
    }

    @Unique
    private void wwlycanth$playFormVisual(ServerPlayerPatch self, WerewolfState.Form form) {
        // NONE or any other unlisted form leaves this null, and nothing is played.
        AnimationManager.AnimationAccessor<StaticAnimation> animation = null;
        if (form == WerewolfState.Form.HUMAN) {
            animation = TransformationAnimations.TRANSFORM_INTRO;
        } else if (form == WerewolfState.Form.BEAST) {
            animation = TransformationAnimations.BEAST_HOWL_VISUAL;
        } else if (form == WerewolfState.Form.SURVIVALIST) {
            animation = TransformationAnimations.SURVIVALIST_BITE_VISUAL;
        }
        if (animation != null) {
            self.playAnimationSynchronized(animation, 0.0f);
        }
    }

    @Unique
    private void wwlycanth$spawnBloodCurtain(ServerPlayer player,
                                             int count,
                                             double horizontalSpread,
                                             double verticalSpread,
                                             double speed) {
        // Particles are only emitted when the player's level is a ServerLevel; otherwise the
        // method returns without effect.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // One burst at each of three offsets added to the player's y value, so the total is three
        // times count: 144 particles for the final curtain with count 48.
        double[] heights = {0.45d, 1.10d, 1.75d};
        for (double height : heights) {
            serverLevel.m_8767_(
                    (SimpleParticleType) EpicFightParticles.BLOOD.get(),
                    player.m_20185_(),
                    player.m_20186_() + height,
                    player.m_20189_(),
                    count,
                    horizontalSpread,
                    verticalSpread,
                    horizontalSpread,
                    speed);
        }
    }

    @Unique private boolean wwlycanth$isTransitionActive() { return wwlycanth$transformTarget != WerewolfState.Form.NONE; }

    @Unique
    private void wwlycanth$clearTransition() {
        wwlycanth$transformSource = WerewolfState.Form.NONE;
        wwlycanth$transformTarget = WerewolfState.Form.NONE;
        wwlycanth$transformTicksRemaining = 0;
    }

    @Unique
    private static WerewolfState.Form wwlycanth$normalizeForm(WerewolfState.Form form) {
        // Keeps the three known forms and turns every other value into NONE, which
        // syncCombatArmature treats as the player's own armature.
        return form == WerewolfState.Form.HUMAN || form == WerewolfState.Form.BEAST
                || form == WerewolfState.Form.SURVIVALIST ? form : WerewolfState.Form.NONE;
    }

    @Unique
    private static WerewolfState.Form wwlycanth$transitionForm(WerewolfState.Form form) {
        WerewolfState.Form normalized = wwlycanth$normalizeForm(form);
        // Like normalizeForm, but NONE and unknown values become HUMAN, so sequences always run
        // between three concrete forms.
        return normalized == WerewolfState.Form.NONE ? WerewolfState.Form.HUMAN : normalized;
    }

    @Unique
    private static boolean wwlycanth$canAnimateTransition(WerewolfState.Form source, WerewolfState.Form target) {
        source = wwlycanth$transitionForm(source);
        target = wwlycanth$transitionForm(target);
        // E.g. NONE to HUMAN compares HUMAN with HUMAN and gives false, while HUMAN to SURVIVALIST
        // gives true.
        return source != target;
    }

    @Override
    public void wwlycanth$syncCombatArmature() {
        ServerPlayerPatch self = (ServerPlayerPatch) (Object) this;
        ServerPlayer player = self.getOriginal();

        // While a transition is active, the source form decides the combat
        // armature even if the real form has already changed.
        WerewolfState.Form targetForm;
        if (wwlycanth$isTransitionActive()) {
            targetForm = wwlycanth$transformSource;
        } else {
            targetForm = wwlycanth$normalizeForm(WerewolfState.getForm(player));
        }

        // HUMAN and NONE both mean the player's own armature, so only BEAST and SURVIVALIST keep
        // their value.
        if (targetForm != WerewolfState.Form.BEAST && targetForm != WerewolfState.Form.SURVIVALIST) {
            targetForm = WerewolfState.Form.NONE;
        }
        // This early return lets the method be called every tick without repeated swaps, combo
        // resets or log lines.
        if (targetForm == wwlycanth$combatArmatureForm) return;

        LivingEntityPatchAccessor accessor = (LivingEntityPatchAccessor) self;
        // The armature is saved only when leaving the player's own one, so a BEAST to SURVIVALIST
        // swap cannot overwrite it with a beast armature.
        if (wwlycanth$combatArmatureForm == WerewolfState.Form.NONE) {
            wwlycanth$originalCombatArmature = accessor.wwlycanth$getStoredArmature();
        }

        if (targetForm == WerewolfState.Form.NONE) {
            // A null saved armature leaves the stored one in place, yet the recorded form still
            // returns to NONE.
            if (wwlycanth$originalCombatArmature != null) accessor.wwlycanth$setStoredArmature(wwlycanth$originalCombatArmature);
            wwlycanth$originalCombatArmature = null;
        } else {
            // BEAST takes the LYCANTH armature and SURVIVALIST the LUPUS_REX one.
            Armature targetArmature = targetForm == WerewolfState.Form.BEAST
                    ? WOMArmatures.LYCANTH.get() : WOMArmatures.LUPUS_REX.get();
            // If the registered armature is unavailable, combatArmatureForm stays unchanged, so
            // the next call tries the switch again.
            if (targetArmature == null) return;
            accessor.wwlycanth$setStoredArmature(targetArmature.deepCopy());
        }

        wwlycanth$combatArmatureForm = targetForm;
        // Runs only after a real switch, so the basic attack combo restarts from zero under the
        // new armature.
        wwlycanth$resetBasicAttackCounter(self);
        WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Server combat armature for {} switched to {}", player.m_36316_().getName(), targetForm);
    }

    @Unique
    private void wwlycanth$resetBasicAttackCounter(ServerPlayerPatch self) {
        SkillContainer basicAttack = self.getSkill(SkillSlots.BASIC_ATTACK);
        // Does nothing when there is no basic attack skill, or when its data manager holds no
        // combo counter entry.
        if (basicAttack == null) return;
        SkillDataKey<Integer> comboKey = SkillDataKeys.COMBO_COUNTER.get();
        if (basicAttack.getDataManager().hasData(comboKey)) {
            basicAttack.getDataManager().setData(comboKey, 0);
        }
    }

    @Override
    public boolean wwlycanth$isCombatArmatureActive() { return wwlycanth$combatArmatureForm != WerewolfState.Form.NONE; }
}

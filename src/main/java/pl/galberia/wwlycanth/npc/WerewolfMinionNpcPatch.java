/*
 * Epic Fight mob patch for the werewolf minion that switches the entity between a Lycanth armature
 * and a Lupus Rex armature according to isSaddled. It installs the matching living animations,
 * model scale and AI combat behaviors for each armature. updateMotion and tryMountedBite both call
 * syncRig first, so the active rig follows saddle state; the activeRig field records which rig is
 * installed. beginMountedJumpVisual sets a flag that isMountedJumpVisualLocked reads on each
 * updateMotion call, suspending motion updates until the mount lands or 40 ticks pass.
 */
package pl.galberia.wwlycanth.npc;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import java.lang.reflect.Method;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.animation.WerewolfMinionAnimations;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.mixin.LivingEntityPatchAccessor;
import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;

import reascer.wom.gameasset.WOMArmatures;
import reascer.wom.gameasset.animations.entitys.AnimsLupus;
import reascer.wom.gameasset.animations.entitys.AnimsLycanth;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.model.armature.types.ToolHolderArmature;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;
import yesman.epicfight.world.entity.ai.goal.CombatBehaviors;
import yesman.epicfight.world.entity.ai.goal.TargetChasingGoal;

public final class WerewolfMinionNpcPatch extends MobPatch<WerewolfMinionEntity> {
    /**
     * Uniform scale that getModelMatrix applies while the minion is not saddled.
     */
    public static final float BEAST_MODEL_SCALE = 1.071F;
    /**
     * Rig ids compared against activeRig; activeRig starts at 0, which matches neither, so the
     * first syncRig call always installs a rig.
     */
    private static final int RIG_LYCANTH = 1;
    private static final int RIG_LUPUS_REX = 2;

    private int activeRig;
    /**
     * Earliest f_19797_ value at which tryMountedBite may fire again; it starts at 0, so the first
     * bite is not delayed.
     */
    private int nextMountedBiteTick;
    private boolean mountedJumpVisualActive;
    /**
     * Tick at which the mounted jump visual began; isMountedJumpVisualLocked measures elapsed
     * ticks from it.
     */
    private int mountedJumpVisualStartTick = Integer.MIN_VALUE;
    /**
     * Upper bound on the jump lock, so a mount that never reports landing is released after 40
     * ticks.
     */
    private static final int MOUNTED_JUMP_VISUAL_FAILSAFE_TICKS = 40;

    public WerewolfMinionNpcPatch() {
        super(Factions.NEUTRAL);
    }

    @Override
    protected void initAI() {
        // When no animation assets are available, createCombatBehaviors returns null and a plain
        // MeleeAttackGoal takes priority 1. Otherwise the animated goal takes that slot, and
        // target chasing runs at priority 3, stopping at 2.1 blocks.
        super.initAI();
        CombatBehaviors<WerewolfMinionNpcPatch> behaviors = this.createCombatBehaviors();
        if (behaviors == null) {
            this.original.f_21345_.m_25352_(1, new MeleeAttackGoal(this.original, 1.0D, false));
            return;
        }
        this.original.f_21345_.m_25352_(1, new AnimatedAttackGoal<>(this, behaviors));
        this.original.f_21345_.m_25352_(3, new TargetChasingGoal(this, this.original, 1.0D, false, 2.1D));
    }

    private CombatBehaviors<WerewolfMinionNpcPatch> createCombatBehaviors() {
        // Beast series need all three Lycanth attacks loaded, while the survivalist series needs
        // only the bite; if neither set is ready there is nothing to build.
        boolean beastReady = AnimsLycanth.LYCANTH_LEFT_CLAW != null
            && AnimsLycanth.LYCANTH_RIGHT_CLAW != null
            && AnimsLycanth.LYCANTH_GUTS_REAPER != null;
        boolean survivalistReady = AnimsLupus.LUPUS_REX_STRONG_BITE != null;
        if (!beastReady && !survivalistReady) {
            return null;
        }

        CombatBehaviors.Builder<WerewolfMinionNpcPatch> builder = CombatBehaviors.builder();

        if (beastReady) {
            // Alternating left and right claws, looping, within 2.75 blocks; allowed only while
            // unsaddled and without a controlling passenger.
            builder.newBehaviorSeries(CombatBehaviors.BehaviorSeries.builder()
                .weight(100.0F)
                .canBeInterrupted(true)
                .looping(true)
                .nextBehavior(CombatBehaviors.Behavior.builder()
                    .animationBehavior(AnimsLycanth.LYCANTH_LEFT_CLAW)
                    .withinEyeHeight()
                    .withinDistance(0.0D, 2.75D)
                    .custom((WerewolfMinionNpcPatch patch) -> !patch.isSaddled() && !patch.isControlledMount()))
                .nextBehavior(CombatBehaviors.Behavior.builder()
                    .animationBehavior(AnimsLycanth.LYCANTH_RIGHT_CLAW)
                    .withinEyeHeight()
                    .withinDistance(0.0D, 2.75D)
                    .custom((WerewolfMinionNpcPatch patch) -> !patch.isSaddled() && !patch.isControlledMount())));

            // Guts Reaper has weight 38 against 100 for the claws and a 45-tick cooldown, and it
            // cannot be interrupted; its 1.6–5.5 range lets it start from beyond claw reach.
            builder.newBehaviorSeries(CombatBehaviors.BehaviorSeries.builder()
                .weight(38.0F)
                .cooldown(45)
                .canBeInterrupted(false)
                .looping(false)
                .nextBehavior(CombatBehaviors.Behavior.builder()
                    .animationBehavior(AnimsLycanth.LYCANTH_GUTS_REAPER)
                    .withinEyeHeight()
                    .withinDistance(1.6D, 5.5D)
                    .custom((WerewolfMinionNpcPatch patch) -> !patch.isSaddled() && !patch.isControlledMount())));
        }

        if (survivalistReady) {
            // The bite requires isSaddled, so the beast and survivalist series exclude each other
            // by saddle state. All series refuse to run while ridden, and riders bite through
            // tryMountedBite instead.
            builder.newBehaviorSeries(CombatBehaviors.BehaviorSeries.builder()
                .weight(100.0F)
                .canBeInterrupted(true)
                .looping(true)
                .nextBehavior(CombatBehaviors.Behavior.builder()
                    .animationBehavior(AnimsLupus.LUPUS_REX_STRONG_BITE)
                    .withinEyeHeight()
                    .withinDistance(0.0D, 2.55D)
                    .custom((WerewolfMinionNpcPatch patch) -> patch.isSaddled() && !patch.isControlledMount())));
        }

        return builder.build(this);
    }

    @Override
    public void initAnimator(Animator animator) {
        super.initAnimator(animator);
        // force skips both early exits in syncRig, the unchanged-rig check and the inaction check,
        // so a freshly built animator always receives a rig.
        this.syncRig(animator, true);
    }

    public void updateMotion(boolean considerInaction) {
        this.syncRig();
        // A saddled minion whose m_20096_ is true has its airborne state cleared before the jump
        // lock is evaluated.
        if (this.isSaddled() && this.original.m_20096_() && this.isAirborneState()) {
            this.setAirborneState(false);
        }

        // While the jump visual is locked, the whole motion update is skipped and the current
        // motions stay as they are.
        if (this.isMountedJumpVisualLocked()) {
            return;
        }

        this.commonAggressiveMobUpdateMotion(considerInaction);

        Animator currentAnimator = this.getAnimator();
        // A missing animator is treated as allowing living-motion updates.
        boolean mayUpdateLivingMotion = currentAnimator == null
            || currentAnimator.getEntityState().updateLivingMotion();
        // Overrides whatever commonAggressiveMobUpdateMotion chose with RUN for both the living
        // and composite motion, when ridden with m_20142_ and m_20096_ true and m_165925_ of the
        // velocity above 1.0E-4.
        if (mayUpdateLivingMotion
            && this.isControlledMount()
            && this.original.m_20142_()
            && this.original.m_20096_()
            && this.original.m_20184_().m_165925_() > 1.0E-4D) {
            this.currentLivingMotion = LivingMotions.RUN;
            this.currentCompositeMotion = LivingMotions.RUN;
        }
    }

    public void beginMountedJumpVisual() {
        this.mountedJumpVisualActive = true;
        this.mountedJumpVisualStartTick = this.original == null ? Integer.MIN_VALUE : this.original.f_19797_;
    }

    /**
     * Returns true only when a bite animation actually started. Example: a bite at tick 100 sets
     * the next allowed tick to 110, so a call at tick 105 returns false and one at tick 110 may
     * bite. syncRig runs first so the survivalist rig check reflects the current saddle state,
     * unless the switch is deferred by inaction.
     */
    public boolean tryMountedBite() {
        // Server-side only; throttled to one bite every 10 ticks.
        if (this.original == null) {
            return false;
        }
        this.syncRig();
        if (this.original.m_9236_().m_5776_()) {
            return false;
        }
        if (this.isSaddled()
            && this.isControlledMount()
            && this.isSurvivalistRigActive()
            && AnimsLupus.LUPUS_REX_STRONG_BITE != null
            && this.original.f_19797_ >= this.nextMountedBiteTick
            && this.getEntityState().canBasicAttack()) {
            this.nextMountedBiteTick = this.original.f_19797_ + 10;
            this.original.m_6710_(null);
            this.playAnimationSynchronized(AnimsLupus.LUPUS_REX_STRONG_BITE, 0.0F);
            return true;
        }
        return false;
    }

    /**
     * Clears the flag whenever it is off or no passenger controls the mount. Example: a jump
     * starting at tick 200 stays locked at tick 200 even if m_20096_ is true, because elapsed must
     * exceed 0. It is released on landing from tick 201 onward, or unconditionally at tick 241.
     */
    private boolean isMountedJumpVisualLocked() {
        if (!this.mountedJumpVisualActive || !this.isControlledMount()) {
            this.mountedJumpVisualActive = false;
            return false;
        }

        int elapsed = this.original.f_19797_ - this.mountedJumpVisualStartTick;
        if (elapsed > MOUNTED_JUMP_VISUAL_FAILSAFE_TICKS) {
            this.mountedJumpVisualActive = false;
            return false;
        }
        if (elapsed > 0 && this.original.m_20096_()) {
            this.mountedJumpVisualActive = false;
            return false;
        }
        return true;
    }

    /**
     * No-op until an animator exists; called on each motion update and before mounted bites.
     */
    public void syncRig() {
        Animator animator = this.getAnimator();
        if (animator != null) {
            this.syncRig(animator, false);
        }
    }

    private void syncRig(Animator animator, boolean force) {
        int targetRig = this.isSaddled() ? RIG_LUPUS_REX : RIG_LYCANTH;
        // Nothing to do when the wanted rig is already installed.
        if (!force && targetRig == this.activeRig) {
            return;
        }
        // A pending switch is deferred while the entity state is inaction, and retried on the next
        // call.
        if (!force && animator.getEntityState().inaction()) {
            return;
        }

        Armature targetArmature = targetRig == RIG_LUPUS_REX
            ? WOMArmatures.LUPUS_REX.get()
            : WOMArmatures.LYCANTH.get();
        // activeRig is left unchanged, so a later call retries once the armature resolves.
        if (targetArmature == null) {
            return;
        }

        // The patch stores its own deep copy rather than the shared armature instance.
        Armature armatureCopy = targetArmature.deepCopy();
        ((LivingEntityPatchAccessor) (Object) this).wwlycanth$setStoredArmature(armatureCopy);
        // The order matters: hand joints come from the new armature, old living animations are
        // cleared so no mapping of the previous rig remains, new ones are added and snapshotted,
        // and only then is activeRig updated.
        this.updateToolJoints(armatureCopy);
        animator.resetLivingAnimations();
        this.applyLivingAnimations(animator, targetRig);
        this.rememberClientDefaults(animator);
        this.activeRig = targetRig;

        WerewolvesLycanthBridge.LOGGER.debug(
            "[WWLycanth] Werewolf minion {} switched to {} rig",
            this.original.m_19879_(),
            targetRig == RIG_LUPUS_REX ? "SURVIVALIST/Lupus Rex" : "BEAST/Lycanth"
        );
    }

    /**
     * Armatures that are not ToolHolderArmature leave the hand parent joints as they were.
     */
    private void updateToolJoints(Armature armature) {
        if (armature instanceof ToolHolderArmature toolArmature) {
            this.setParentJointOfHand(InteractionHand.MAIN_HAND, toolArmature.rightToolJoint());
            this.setParentJointOfHand(InteractionHand.OFF_HAND, toolArmature.leftToolJoint());
        }
    }

    /**
     * getMethod finds only public methods. A missing method is ignored, and any other reflective
     * failure, including an exception thrown inside the call, is logged at debug.
     */
    private void rememberClientDefaults(Animator animator) {
        try {
            Method method = animator.getClass().getMethod("setCurrentMotionsAsDefault");
            method.invoke(animator);
        } catch (NoSuchMethodException ignored) {
            // Not every animator implementation provides this method.
        } catch (ReflectiveOperationException exception) {
            WerewolvesLycanthBridge.LOGGER.debug("[WWLycanth] Could not snapshot minion living motions", exception);
        }
    }

    /**
     * Because resetLivingAnimations runs first, motions not listed here have no animation. The
     * Lycanth branch maps no KNEEL or SIT, whereas Lupus Rex maps both.
     */
    private void applyLivingAnimations(Animator animator, int rig) {
        if (rig == RIG_LUPUS_REX) {
            animator.addLivingAnimation(LivingMotions.INACTION, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.IDLE, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.CONFRONT, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.ANGRY, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.FLOAT, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.WALK, WerewolfMinionAnimations.SURVIVALIST_MOUNT_WALK);
            animator.addLivingAnimation(LivingMotions.RUN, AnimsLupus.LUPUS_REX_RUN);
            animator.addLivingAnimation(LivingMotions.CHASE, AnimsLupus.LUPUS_REX_RUN);
            animator.addLivingAnimation(LivingMotions.SNEAK, AnimsLupus.LUPUS_REX_SNEAK_WALK);
            animator.addLivingAnimation(LivingMotions.KNEEL, AnimsLupus.LUPUS_REX_SNEAK);
            animator.addLivingAnimation(LivingMotions.SIT, AnimsLupus.LUPUS_REX_SIT);
            animator.addLivingAnimation(LivingMotions.MOUNT, AnimsLupus.LUPUS_REX_SIT);
            animator.addLivingAnimation(LivingMotions.JUMP, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.FALL, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.LANDING_RECOVERY, AnimsLupus.LUPUS_REX_IDLE);
            animator.addLivingAnimation(LivingMotions.SWIM, AnimsLupus.LUPUS_REX_WALK);
            animator.addLivingAnimation(LivingMotions.CLIMB, AnimsLupus.LUPUS_REX_SNEAK_WALK);
            animator.addLivingAnimation(LivingMotions.DEATH, AnimsLupus.LUPUS_REX_DEATH);
        } else {
            animator.addLivingAnimation(LivingMotions.INACTION, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.IDLE, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.CONFRONT, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.ANGRY, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.FLOAT, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.WALK, AnimsLycanth.LYCANTH_WALK);
            animator.addLivingAnimation(LivingMotions.RUN, AnimsLycanth.LYCANTH_RUN);
            animator.addLivingAnimation(LivingMotions.CHASE, AnimsLycanth.LYCANTH_RUN);
            animator.addLivingAnimation(LivingMotions.SNEAK, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.MOUNT, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.JUMP, AnimsLycanth.LYCANTH_WALK);
            animator.addLivingAnimation(LivingMotions.FALL, AnimsLycanth.LYCANTH_WALK);
            animator.addLivingAnimation(LivingMotions.LANDING_RECOVERY, AnimsLycanth.LYCANTH_IDLE);
            animator.addLivingAnimation(LivingMotions.SWIM, AnimsLycanth.LYCANTH_WALK);
            animator.addLivingAnimation(LivingMotions.CLIMB, AnimsLycanth.LYCANTH_WALK);
            animator.addLivingAnimation(LivingMotions.DEATH, AnimsLycanth.LYCANTH_DEATH);
        }
    }

    /**
     * An entity implementing WerewolfMinionMount uses its own saddle flag; any other minion counts
     * as saddled when its form is SURVIVALIST.
     */
    public boolean isSaddled() {
        if (this.original instanceof WerewolfMinionMount mount) {
            return mount.wwlycanth$isSaddled();
        }
        return this.original.getForm() == WerewolfForm.SURVIVALIST;
    }

    /**
     * Reports the installed rig, which can lag behind isSaddled while a switch is deferred.
     */
    public boolean isSurvivalistRigActive() {
        return this.activeRig == RIG_LUPUS_REX;
    }

    /**
     * The minion counts as a controlled mount whenever m_6688_ returns a non-null entity.
     */
    private boolean isControlledMount() {
        return this.original.m_6688_() != null;
    }

    @Override
    public LivingEntity getTarget() {
        // A ridden minion reports no target, so combat goals reading this patch's target find
        // none.
        return this.isControlledMount() ? null : super.getTarget();
    }

    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        // No hit-react animation is played for this entity.
        return null;
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // The scale is applied to the parent matrix in place, because it is passed as both source
        // and destination.
        OpenMatrix4f matrix = super.getModelMatrix(partialTicks);
        float scale = this.isSaddled() ? SurvivalMovementTuning.MODEL_SCALE : BEAST_MODEL_SCALE;
        return OpenMatrix4f.scale(new Vec3f(scale, scale, scale), matrix, matrix);
    }

    public boolean isTargetInvulnerable(Entity target) {
        // Returning true means the target is excluded from attacks. This first check excludes any
        // target for which m_6087_ is false or m_5833_ is true.
        if (!target.m_6087_() || target.m_5833_()) {
            return true;
        }

        // Entities sharing the same m_20201_ are excluded unless the target allows rider
        // interaction.
        if (this.original.m_20201_() == target.m_20201_() && !target.canRiderInteract()) {
            return true;
        }

        // Living targets rejected by the minion's attack predicate are excluded.
        if (target instanceof LivingEntity livingTarget
            && !this.original.getAttackPredicate(false).test(livingTarget)) {
            return true;
        }

        // Finally, an entity for which m_7307_ holds is excluded only when the minion has a team
        // from m_5647_ and that team's m_6260_ is false.
        return this.original.m_7307_(target)
            && this.original.m_5647_() != null
            && !this.original.m_5647_().m_6260_();
    }
}

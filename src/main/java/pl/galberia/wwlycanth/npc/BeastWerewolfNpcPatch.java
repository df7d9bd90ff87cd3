/*
 * Gives the basic werewolf Beast form an Epic Fight mob patch built like the alpha's, but with
 * shorter reach, a rarer guts reaper and a smaller scale. When the claw and guts-reaper animations
 * are all present, initAI drives combat through an animated attack goal and a chasing goal;
 * otherwise it adds a vanilla MeleeAttackGoal. The animator, scaling and target filtering follow
 * the same steps as the alpha patch.
 */
package pl.galberia.wwlycanth.npc;

import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import reascer.wom.gameasset.animations.entitys.AnimsLycanth;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;
import yesman.epicfight.world.entity.ai.goal.CombatBehaviors;
import yesman.epicfight.world.entity.ai.goal.TargetChasingGoal;

public final class BeastWerewolfNpcPatch extends MobPatch<BasicWerewolfEntity.Beast> {
	/**
	 * Uniform render scale, so a model 2 blocks tall draws 2.8 blocks tall.
	 */
	public static final float MODEL_SCALE = 1.40F;

	public BeastWerewolfNpcPatch() {
		super(Factions.NEUTRAL);
	}

	@Override
	protected void initAI() {
		super.initAI();

		CombatBehaviors<BeastWerewolfNpcPatch> combatBehaviors = this.createCombatBehaviors();

		// Plain melee when the attack animations are unavailable
		if (combatBehaviors == null) {
			// The fallback melee goal gets 2, the same number the chasing goal uses below; it runs
			// at speed 1.0 and drops a target it cannot see.
			this.original.f_21345_.m_25352_(2, new MeleeAttackGoal(this.original, 1.0D, false));
			return;
		}
		// The animated attack goal gets 0 and is added only when combatBehaviors is non-null.
		this.original.f_21345_.m_25352_(0, new AnimatedAttackGoal(this, combatBehaviors));
		this.original.f_21345_.m_25352_(2, new TargetChasingGoal(this, this.original, 1.0D, false, 2.1D));
	}

	/**
	 * Returns null as soon as any of the three attack animations is null, and initAI treats that
	 * as the signal to use plain melee.
	 */
	private CombatBehaviors<BeastWerewolfNpcPatch> createCombatBehaviors() {
		if (
			AnimsLycanth.LYCANTH_LEFT_CLAW == null
			|| AnimsLycanth.LYCANTH_RIGHT_CLAW == null
			|| AnimsLycanth.LYCANTH_GUTS_REAPER == null
		) {
			return null;
		}

		// Weights 100 and 38 make the claw combo about 2.6 times as heavy as the guts reaper,
		// which has a cooldown of 45 and cannot be interrupted. At 2 blocks both series qualify,
		// at 4 blocks only the guts reaper (1.6 to 5.5) does, and under 1.6 only the claws (0 to
		// 2.75) do.
		return CombatBehaviors.builder()
			.newBehaviorSeries(CombatBehaviors.BehaviorSeries.builder()
				.weight(100.0F)
				.canBeInterrupted(true)
				.looping(true)
				.nextBehavior(CombatBehaviors.Behavior.builder().animationBehavior(AnimsLycanth.LYCANTH_LEFT_CLAW).withinEyeHeight().withinDistance(0.0D, 2.75D))
				.nextBehavior(CombatBehaviors.Behavior.builder().animationBehavior(AnimsLycanth.LYCANTH_RIGHT_CLAW).withinEyeHeight().withinDistance(0.0D, 2.75D))
			)
			.newBehaviorSeries(CombatBehaviors.BehaviorSeries.builder()
				.weight(38.0F)
				.cooldown(45)
				.canBeInterrupted(false)
				.looping(false)
				.nextBehavior(CombatBehaviors.Behavior.builder().animationBehavior(AnimsLycanth.LYCANTH_GUTS_REAPER).withinEyeHeight().withinDistance(1.6D, 5.5D))
			)
			.build(this);
	}

	/**
	 * Maps sixteen motions onto the idle, walk, run and death lycanth clips. Jump, fall, swim and
	 * climb reuse walk, and chase reuses run.
	 */
	@Override
	public void initAnimator(Animator animator) {
		super.initAnimator(animator);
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

	/**
	 * Passes considerInaction straight to the shared aggressive-mob motion update.
	 */
	@Override
	public void updateMotion(boolean considerInaction) {
		this.commonAggressiveMobUpdateMotion(considerInaction);
	}

	/**
	 * Returns null for every StunType, so the patch supplies no hit reaction animation.
	 */
	@Override
	public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
		return null;
	}

	/**
	 * Scales the superclass matrix evenly on all three axes by MODEL_SCALE, passing that matrix as
	 * both the source and the destination argument.
	 */
	@Override
	public OpenMatrix4f getModelMatrix(float partialTicks) {
		OpenMatrix4f matrix = super.getModelMatrix(partialTicks);
		return OpenMatrix4f.scale(new Vec3f(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE), matrix, matrix);
	}

	/**
	 * Returns true for a target whose m_6087_() is false or whose m_5833_() is true, and for one
	 * that shares this entity's m_20201_() while its canRiderInteract() is false. Otherwise it
	 * returns true only when m_7307_(target) holds and m_5647_() is non-null with m_6260_() false.
	 */
	@Override
	public boolean isTargetInvulnerable(Entity target) {
		if (!target.m_6087_() || target.m_5833_()) {
			return true;
		}
		if (this.original.m_20201_() == target.m_20201_() && !target.canRiderInteract()) {
			return true;
		}
		// Checking m_5647_() for null first keeps this branch from throwing, and a null leaves the
		// target hittable.
		return this.original.m_7307_(target) && this.original.m_5647_() != null && !this.original.m_5647_().m_6260_();
	}
}

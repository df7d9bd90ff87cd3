/*
 * Gives the basic werewolf Survivalist form an Epic Fight mob patch with lupus animations. It uses
 * a single looping bite series, falling back to vanilla melee when the bite animation is null. Its
 * animator binds more motions than the lycanth patches, including kneel and sit. The render scale
 * comes from SurvivalMovementTuning, and it filters targets the same way as the other werewolf
 * patches.
 */
package pl.galberia.wwlycanth.npc;

import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;

import reascer.wom.gameasset.animations.entitys.AnimsLupus;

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

public final class SurvivalistWerewolfNpcPatch extends MobPatch<BasicWerewolfEntity.Survivalist> {
	public SurvivalistWerewolfNpcPatch() {
		// The patch starts in the NEUTRAL faction and takes no constructor arguments.
		super(Factions.NEUTRAL);
	}

	@Override
	protected void initAI() {
		super.initAI();

		CombatBehaviors<SurvivalistWerewolfNpcPatch> combatBehaviors = this.createCombatBehaviors();

		// Plain melee when the attack animation is unavailable
		if (combatBehaviors == null) {
			// The fallback melee goal gets 2 and runs at speed 1.0 without chasing a target it
			// cannot see.
			this.original.f_21345_.m_25352_(2, new MeleeAttackGoal(this.original, 1.0D, false));
			return;
		}
		// The attack goal gets 0, and the chasing goal gets 2 just as the fallback melee goal
		// would.
		this.original.f_21345_.m_25352_(0, new AnimatedAttackGoal(this, combatBehaviors));
		this.original.f_21345_.m_25352_(2, new TargetChasingGoal(this, this.original, 1.0D, false, 1.8D));
	}

	/**
	 * Returns null only when the strong-bite animation is null, because it is the single attack
	 * this patch uses.
	 */
	private CombatBehaviors<SurvivalistWerewolfNpcPatch> createCombatBehaviors() {
		if (AnimsLupus.LUPUS_REX_STRONG_BITE == null) {
			return null;
		}

		// This is the only series, so its weight of 100 has no rival. The looping bite needs the
		// target within eye height and between 0 and 2.45 blocks, so a target at 3 blocks triggers
		// no animated attack.
		return CombatBehaviors.builder()
			.newBehaviorSeries(CombatBehaviors.BehaviorSeries.builder()
				.weight(100.0F)
				.canBeInterrupted(true)
				.looping(true)
				.nextBehavior(CombatBehaviors.Behavior.builder().animationBehavior(AnimsLupus.LUPUS_REX_STRONG_BITE).withinEyeHeight().withinDistance(0.0D, 2.45D))
			)
			.build(this);
	}

	/**
	 * Binds eighteen motions to eight lupus clips. Sneak and climb use sneak-walk, kneel uses the
	 * still sneak clip, sit and mount share sit, and jump and fall share jump.
	 */
	@Override
	public void initAnimator(Animator animator) {
		super.initAnimator(animator);
		animator.addLivingAnimation(LivingMotions.INACTION, AnimsLupus.LUPUS_REX_IDLE);
		animator.addLivingAnimation(LivingMotions.IDLE, AnimsLupus.LUPUS_REX_IDLE);
		animator.addLivingAnimation(LivingMotions.CONFRONT, AnimsLupus.LUPUS_REX_IDLE);
		animator.addLivingAnimation(LivingMotions.ANGRY, AnimsLupus.LUPUS_REX_IDLE);
		animator.addLivingAnimation(LivingMotions.FLOAT, AnimsLupus.LUPUS_REX_IDLE);
		animator.addLivingAnimation(LivingMotions.WALK, AnimsLupus.LUPUS_REX_WALK);
		animator.addLivingAnimation(LivingMotions.RUN, AnimsLupus.LUPUS_REX_RUN);
		animator.addLivingAnimation(LivingMotions.CHASE, AnimsLupus.LUPUS_REX_RUN);
		animator.addLivingAnimation(LivingMotions.SNEAK, AnimsLupus.LUPUS_REX_SNEAK_WALK);
		animator.addLivingAnimation(LivingMotions.KNEEL, AnimsLupus.LUPUS_REX_SNEAK);
		animator.addLivingAnimation(LivingMotions.SIT, AnimsLupus.LUPUS_REX_SIT);
		animator.addLivingAnimation(LivingMotions.MOUNT, AnimsLupus.LUPUS_REX_SIT);
		animator.addLivingAnimation(LivingMotions.JUMP, AnimsLupus.LUPUS_REX_JUMP);
		animator.addLivingAnimation(LivingMotions.FALL, AnimsLupus.LUPUS_REX_JUMP);
		animator.addLivingAnimation(LivingMotions.LANDING_RECOVERY, AnimsLupus.LUPUS_REX_IDLE);
		animator.addLivingAnimation(LivingMotions.SWIM, AnimsLupus.LUPUS_REX_WALK);
		animator.addLivingAnimation(LivingMotions.CLIMB, AnimsLupus.LUPUS_REX_SNEAK_WALK);
		animator.addLivingAnimation(LivingMotions.DEATH, AnimsLupus.LUPUS_REX_DEATH);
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

	@Override
	public OpenMatrix4f getModelMatrix(float partialTicks) {
		OpenMatrix4f matrix = super.getModelMatrix(partialTicks);
		// The uniform 1.012 barely changes the size, e.g. a 2-block model draws about 2.02 tall.
		float scale = SurvivalMovementTuning.MODEL_SCALE;
		return OpenMatrix4f.scale(new Vec3f(scale, scale, scale), matrix, matrix);
	}

	/**
	 * Returns true when m_6087_() is false or m_5833_() is true, or when both entities share the
	 * same m_20201_() and the target's canRiderInteract() is false. Otherwise it returns true only
	 * when m_7307_(target) holds and m_5647_() is non-null with m_6260_() false.
	 */
	@Override
	public boolean isTargetInvulnerable(Entity target) {
		if (!target.m_6087_() || target.m_5833_()) {
			return true;
		}
		if (this.original.m_20201_() == target.m_20201_() && !target.canRiderInteract()) {
			return true;
		}
		// The null check comes before calling m_6260_(), so a null m_5647_() leaves the target
		// hittable instead of throwing.
		return this.original.m_7307_(target) && this.original.m_5647_() != null && !this.original.m_5647_().m_6260_();
	}
}

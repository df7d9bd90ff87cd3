/*
 * Gives the human werewolf NPC its Epic Fight behaviour as a neutral-faction mob patch. Its
 * animator maps each living motion to a biped clip, its motion update is the shared aggressive-mob
 * one, and it offers no hit clip for any stun type. initAnimator fills the motion-to-clip table,
 * and the motion chosen by updateMotion is looked up in that table.
 */
package pl.galberia.wwlycanth.npc;

import de.teamlapen.werewolves.entities.werewolf.HumanWerewolfEntity;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Epic Fight patch for the human werewolf NPC, animated on the biped armature with Epic Fight's
 * biped clips. Its werewolf parts are drawn by the partial layer.
 */
public final class HumanWerewolfNpcPatch extends MobPatch<HumanWerewolfEntity> {
	public HumanWerewolfNpcPatch() {
		super(Factions.NEUTRAL);
	}

	@Override
	public void initAnimator(Animator animator) {
		super.initAnimator(animator);
		animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
		animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
		animator.addLivingAnimation(LivingMotions.RUN, Animations.BIPED_RUN);
		// CHASE reuses the run clip and INACTION reuses the idle clip, so these motions look the
		// same as running and standing.
		animator.addLivingAnimation(LivingMotions.CHASE, Animations.BIPED_RUN);
		animator.addLivingAnimation(LivingMotions.INACTION, Animations.BIPED_IDLE);
		animator.addLivingAnimation(LivingMotions.MOUNT, Animations.BIPED_MOUNT);
		animator.addLivingAnimation(LivingMotions.FALL, Animations.BIPED_FALL);
		animator.addLivingAnimation(LivingMotions.DEATH, Animations.BIPED_DEATH);
	}

	@Override
	public void updateMotion(boolean considerInaction) {
		this.commonAggressiveMobUpdateMotion(considerInaction);
	}

	@Override
	public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
		// Null for every stun type, so this patch supplies no stagger clip of its own.
		return null;
	}
}

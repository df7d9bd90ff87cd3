/*
 * Supplies the Beast attack combo as WOM Lycanth animation accessors, and classifies a played
 * AttackAnimation as a claw or as Guts Reaper. basicAttackMotions returns null until all three
 * accessors are non-null, so callers must handle a null combo and may ask again later. Each
 * readiness state is logged at most once per run. The classifiers compare against the same static
 * accessors and give false for any accessor that is still null.
 */
package pl.galberia.wwlycanth.combat;

import java.util.List;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

import reascer.wom.gameasset.animations.entitys.AnimsLycanth;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

/** Resolves WOM BEAST attacks directly to the WOM Lycanth animations. */
public final class BeastCombatAnimations {
	/**
	 * One-shot log guards that are never reset; both can end up true, for example a warning while
	 * loading and then the info line once the animations are registered.
	 */
	private static boolean reportedReady;
	private static boolean reportedNotReady;

	private BeastCombatAnimations() {
	}

	public static List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> basicAttackMotions() {
		if (AnimsLycanth.LYCANTH_LEFT_CLAW == null || AnimsLycanth.LYCANTH_RIGHT_CLAW == null || AnimsLycanth.LYCANTH_GUTS_REAPER == null) {
			if (!reportedNotReady) {
				reportedNotReady = true;
				WerewolvesLycanthBridge.LOGGER.warn("[WWLycanth] WOM Lycanth combat animations are not registered yet; claw attacks are temporarily unavailable");
			}
			return null;
		}
		if (!reportedReady) {
			reportedReady = true;
			WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled native-speed BEAST combo: left claw, right claw, Guts Reaper sprint attack");
		}
		// Four slots with the right claw at index 1 and 3, so the chain runs left, right, Guts
		// Reaper, right; List.of makes it immutable.
		return List.of(AnimsLycanth.LYCANTH_LEFT_CLAW, AnimsLycanth.LYCANTH_RIGHT_CLAW, AnimsLycanth.LYCANTH_GUTS_REAPER, AnimsLycanth.LYCANTH_RIGHT_CLAW);
	}

	public static boolean isLycanthClawAttack(AttackAnimation animation) {
		if (animation == null) {
			return false;
		}
		return isSameAnimation(animation, AnimsLycanth.LYCANTH_LEFT_CLAW)
			|| isSameAnimation(animation, AnimsLycanth.LYCANTH_RIGHT_CLAW)
			|| isSameAnimation(animation, AnimsLycanth.LYCANTH_GUTS_REAPER);
	}

	public static boolean isGutsReaper(AttackAnimation animation) {
		return animation != null && isSameAnimation(animation, AnimsLycanth.LYCANTH_GUTS_REAPER);
	}

	public static boolean isBasicClaw(AttackAnimation animation) {
		return animation != null
			&& (isSameAnimation(animation, AnimsLycanth.LYCANTH_LEFT_CLAW) || isSameAnimation(animation, AnimsLycanth.LYCANTH_RIGHT_CLAW));
	}

	private static boolean isSameAnimation(AttackAnimation animation, AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor) {
		if (accessor == null) {
			return false;
		}
		// Matches either by accessor identity or by the resolved animation instance, so an
		// animation reached through either reference is recognised.
		return animation.getAccessor() == accessor || accessor.get() == animation;
	}
}

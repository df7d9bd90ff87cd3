/*
 * Supplies the Survivalist combo and recognises its bite, both through the single static accessor
 * LUPUS_REX_STRONG_BITE. While that accessor is null, basicAttackMotions returns null and
 * isStrongBite returns false. The warning and the info line are each logged at most once, since
 * their guard flags are never reset.
 */
package pl.galberia.wwlycanth.combat;

import java.util.List;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

import reascer.wom.gameasset.animations.entitys.AnimsLupus;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

/**
 * Resolves the SURVIVALIST bite to WOM's Lupus Rex strong bite. Every combo slot
 * contains the same entry, so each attack in the chain plays that bite.
 */
public final class SurvivalCombatAnimations {
	private static boolean reportedReady;
	private static boolean reportedNotReady;

	private SurvivalCombatAnimations() {
	}

	public static List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> basicAttackMotions() {
		if (AnimsLupus.LUPUS_REX_STRONG_BITE == null) {
			if (!reportedNotReady) {
				reportedNotReady = true;
				WerewolvesLycanthBridge.LOGGER.warn("[WWLycanth] WOM Lupus Rex strong bite is not registered yet; SURVIVALIST attacks are temporarily unavailable");
			}
			return null;
		}
		if (!reportedReady) {
			reportedReady = true;
			WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled native-speed SURVIVALIST attack: Lupus Rex strong bite");
		}
		// Three entries give a three-step chain in which every step resolves to the same accessor.
		return List.of(AnimsLupus.LUPUS_REX_STRONG_BITE, AnimsLupus.LUPUS_REX_STRONG_BITE, AnimsLupus.LUPUS_REX_STRONG_BITE);
	}

	public static boolean isStrongBite(AttackAnimation animation) {
		if (animation == null || AnimsLupus.LUPUS_REX_STRONG_BITE == null) {
			return false;
		}
		// Matches by accessor identity or by the resolved animation instance, the same test
		// BeastCombatAnimations uses for the claws.
		return animation.getAccessor() == AnimsLupus.LUPUS_REX_STRONG_BITE || AnimsLupus.LUPUS_REX_STRONG_BITE.get() == animation;
	}
}

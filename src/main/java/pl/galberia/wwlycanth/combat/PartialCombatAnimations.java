/*
 * Builds the six-step unarmed combo from Epic Fight fist attacks and WOM Enderblaster motions. It
 * returns null until all six accessors are non-null, so callers must treat null as the combo being
 * unavailable for now and may call again later. Each readiness state is logged at most once per
 * run, through two guard flags that are never reset.
 */
package pl.galberia.wwlycanth.combat;

import java.util.List;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.gameasset.Animations;

/**
 * Resolves the Epic Fight and WOM melee/mobility motions that are reused by the
 * partial-turn unarmed combo.
 */
public final class PartialCombatAnimations {
	/**
	 * Both guards can end up true: a warning may be logged while loading and the info line after
	 * the animations register.
	 */
	private static boolean reportedReady;
	private static boolean reportedNotReady;

	private PartialCombatAnimations() {
	}

	public static List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> clawedGauntleCombo() {
		if (Animations.FIST_AUTO2 == null
			|| Animations.FIST_AUTO1 == null
			|| AnimsEnderblaster.ENDERBLASTER_TWOHAND_AUTO_2 == null
			|| AnimsEnderblaster.ENDERBLASTER_TWOHAND_AUTO_3 == null
			|| AnimsEnderblaster.ENDERBLASTER_ONEHAND_DASH == null
			|| AnimsEnderblaster.ENDERBLASTER_TWOHAND_TISHNAW == null) {
			if (!reportedNotReady) {
				reportedNotReady = true;
				WerewolvesLycanthBridge.LOGGER.warn("[WWLycanth] WOM Clawed Gauntle animations are not registered yet; partial-turn unarmed combo is temporarily unavailable");
			}
			return null;
		}
		if (!reportedReady) {
			reportedReady = true;
			WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled partial-turn unarmed combo from WOM's dual Clawed Gauntle");
		}
		// List order is the combo order: FIST_AUTO2 before FIST_AUTO1, then the two two-hand
		// autos, the one-hand dash and TISHNAW last; List.of makes it immutable.
		return List.of(
			Animations.FIST_AUTO2,
			Animations.FIST_AUTO1,
			AnimsEnderblaster.ENDERBLASTER_TWOHAND_AUTO_2,
			AnimsEnderblaster.ENDERBLASTER_TWOHAND_AUTO_3,
			AnimsEnderblaster.ENDERBLASTER_ONEHAND_DASH,
			AnimsEnderblaster.ENDERBLASTER_TWOHAND_TISHNAW
		);
	}
}

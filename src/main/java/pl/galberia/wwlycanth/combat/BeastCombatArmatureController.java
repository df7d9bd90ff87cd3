package pl.galberia.wwlycanth.combat;

/** Sync hook for the BEAST combat armature. */
public interface BeastCombatArmatureController {
	/**
	 * The wwlycanth$ prefix keeps these names apart from the implementing class's own methods.
	 */
	void wwlycanth$syncCombatArmature();

	boolean wwlycanth$isCombatArmatureActive();
}

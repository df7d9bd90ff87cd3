package pl.galberia.wwlycanth.combat;

/** Tick until which the Beast cannot start another WOM combo action. */
public interface BeastAttackLock {
	/**
	 * Lock values are absolute tick numbers, not durations.
	 */
	boolean wwlycanth$isBeastAttackLocked(int currentTick);
	void wwlycanth$lockBeastAttackUntil(int tick);
	void wwlycanth$clearBeastAttackLock();
	int wwlycanth$getBeastAttackLockUntil();
}

package pl.galberia.wwlycanth.combat;

/** Playback controls for the SURVIVALIST bite and a stamina-gated Strong Bite. */
public final class SurvivalAttackTuning {
	/** Native WOM playback speed for the bite. */
	public static final float NATIVE_PLAY_SPEED = 1.0F;

	/**
	 * Ten ticks is half a second at 20 ticks per second.
	 */
	public static final int STRONG_BITE_LOCK_TICKS = 10;
	public static final float STRONG_BITE_STAMINA_COST = 3.0F;

	private SurvivalAttackTuning() {
	}
}

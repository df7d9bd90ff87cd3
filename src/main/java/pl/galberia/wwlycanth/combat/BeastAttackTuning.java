/*
 * Holds fixed Beast attack tuning as static constants: lock durations counted in ticks, stamina
 * costs and damage values. The private constructor keeps the class from being instantiated.
 */
package pl.galberia.wwlycanth.combat;

/**
 * Beast attack timing and costs.
 */
public final class BeastAttackTuning {
	/** Native WOM playback speed. */
	public static final float NATIVE_PLAY_SPEED = 1.0F;

	/**
	 * Lock lengths are tick counts, so a claw swing locks for 16 or 17 ticks and Guts Reaper for
	 * 30.
	 */
	public static final int LEFT_CLAW_LOCK_TICKS = 16;
	public static final int RIGHT_CLAW_LOCK_TICKS = 17;
	public static final int GUTS_REAPER_LOCK_TICKS = 30;

	public static final float CLAW_STAMINA_COST = 2.0F;
	public static final float AIR_CLAW_STAMINA_COST = 3.0F;
	public static final float GUTS_REAPER_STAMINA_COST = 6.0F;

	public static final float CLAW_DAMAGE = 15.0F;
	public static final float GUTS_REAPER_DAMAGE = 18.0F;

	private BeastAttackTuning() {
	}
}

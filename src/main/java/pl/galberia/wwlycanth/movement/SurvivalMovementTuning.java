package pl.galberia.wwlycanth.movement;

/** Movement and animation tuning constants for werewolves and minion mounts. */
public final class SurvivalMovementTuning {
    /** Model geometry scale. */
    public static final float MODEL_SCALE = 1.0120001f;

    /** Locomotion animation speed factor. */
    public static final float LOCOMOTION_ANIMATION_SPEED = 2.0f;

    /** Walk speed multiplier for minion mounts. */
    public static final float MOUNT_WALK_SPEED_MULTIPLIER = 1.10f;

    /** Sprint speed of minion mounts relative to their walk speed. */
    public static final float MOUNT_SPRINT_TO_WALK_MULTIPLIER = 1.20f;

    /** Additional vertical velocity added to a werewolf jump. */
    public static final double EXTRA_JUMP_Y_VELOCITY = 0.1631;

    /** Vertical velocity of a spacebar mount jump. */
    public static final double MOUNT_JUMP_Y_VELOCITY = 0.85834;

    /**
     * Holds constants only. The private constructor keeps the class from being instantiated.
     */
    private SurvivalMovementTuning() {
    }
}

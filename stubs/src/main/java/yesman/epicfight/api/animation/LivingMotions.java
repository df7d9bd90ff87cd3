// Stand-in for Epic Fight's LivingMotions: the built-in living motions the mod names.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    NONE, INACTION, IDLE, CONFRONT, ANGRY, FLOAT, WALK, RUN, CHASE, SNEAK, KNEEL, SIT, MOUNT, SPECTATE, ADMIRE,
    CREATIVE_IDLE, SLEEP, JUMP, FALL, LANDING_RECOVERY, SWIM, FLY, CREATIVE_FLY, CLIMB, DEATH
}

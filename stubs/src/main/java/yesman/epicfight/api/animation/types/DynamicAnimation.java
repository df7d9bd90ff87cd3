// Stand-in for Epic Fight's DynamicAnimation: base of all animations (play speed, length, repeat).
package yesman.epicfight.api.animation.types;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class DynamicAnimation {
    protected final boolean repeat;
    protected final float transitionTime;
    /** Seconds; the stand-in reads no animation data, so the length comes from the time pairs set. */
    protected float totalTime;

    protected DynamicAnimation(float transitionTime, boolean repeat) {
        this.transitionTime = transitionTime;
        this.repeat = repeat;
    }

    public float getPlaySpeed(LivingEntityPatch<?> entityPatch, DynamicAnimation animation) {
        return 1.0F;
    }

    public float getTotalTime() { return totalTime; }

    public boolean isRepeat() { return repeat; }
}

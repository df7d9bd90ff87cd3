// Stand-in for Epic Fight's StaticAnimation: an animation by path on an armature, with entity states per time pair.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation extends DynamicAnimation {
    protected final String path;
    protected final AssetAccessor<? extends Armature> armature;
    protected AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor;
    private final Map<EntityState.StateFactor<?>, Object> states = new HashMap<>();
    private final List<float[]> timePairs = new ArrayList<>();

    public StaticAnimation(float transitionTime, boolean repeat, String path, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, repeat);
        this.path = path;
        this.armature = armature;
    }

    public void setAccessor(AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor) {
        this.accessor = accessor;
    }

    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getAccessor() {
        return accessor;
    }

    /** The states added apply from start to end seconds; the animation lasts at least until end. */
    public StaticAnimation newTimePair(float start, float end) {
        timePairs.add(new float[] {start, end});
        totalTime = Math.max(totalTime, end);
        return this;
    }

    /**
     * This stub puts every state into one map that holds for all time pairs, unlike Epic Fight,
     * which adds a state to the most recent time pair only.
     */
    public <T> StaticAnimation addState(EntityState.StateFactor<T> factor, T value) {
        states.put(factor, value);
        return this;
    }

    public EntityState getState(LivingEntityPatch<?> entityPatch, float elapsedTime) {
        boolean inPair = timePairs.isEmpty();
        for (float[] pair : timePairs) {
            inPair |= elapsedTime >= pair[0] && elapsedTime <= pair[1];
        }
        return inPair ? new EntityState(states) : EntityState.DEFAULT_STATE;
    }

    /**
     * The pose here has no joint transforms, because modifyPose is empty, unlike Epic Fight, which
     * samples the clip's keyframes at the given time.
     */
    public Pose getPoseByTime(LivingEntityPatch<?> entityPatch, float time, float partialTicks) {
        Pose pose = new Pose();
        modifyPose(this, pose, entityPatch, time, partialTicks);
        return pose;
    }

    public void modifyPose(DynamicAnimation animation, Pose pose, LivingEntityPatch<?> entityPatch, float time, float partialTicks) {
    }

    @Override
    public String toString() {
        return accessor != null ? accessor.registryName().toString() : path;
    }
}

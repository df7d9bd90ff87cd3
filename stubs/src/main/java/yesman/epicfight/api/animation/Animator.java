// Stand-in for Epic Fight's Animator: living animations per motion, the action animation playing and its entity state.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class Animator {
    protected final LivingEntityPatch<?> entitypatch;
    protected final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> livingAnimations = new HashMap<>();
    private final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> defaultLivingAnimations = new HashMap<>();
    protected final AnimationVariables variables = new AnimationVariables();
    protected AssetAccessor<? extends StaticAnimation> playing;
    protected float elapsedTime;
    /** Every animation started through playAnimation, in order (what a run reads). */
    public final List<AssetAccessor<? extends StaticAnimation>> played = new ArrayList<>();

    protected Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    public void addLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) {
        livingAnimations.put(motion, animation);
    }

    public Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> getLivingAnimations() {
        return livingAnimations;
    }

    public AssetAccessor<? extends StaticAnimation> getLivingMotion(LivingMotion motion) {
        return livingAnimations.get(motion);
    }

    /** Back to the default living animations. */
    public void resetLivingAnimations() {
        livingAnimations.clear();
        livingAnimations.putAll(defaultLivingAnimations);
    }

    /** The current living animations become the defaults (taken after the patch's initAnimator). */
    public void setCurrentMotionsAsDefault() {
        defaultLivingAnimations.clear();
        defaultLivingAnimations.putAll(livingAnimations);
    }

    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        playing = animation;
        elapsedTime = 0.0F;
        played.add(animation);
    }

    public EntityState getEntityState() {
        return playing != null && playing.get() != null ? playing.get().getState(entitypatch, elapsedTime) : EntityState.DEFAULT_STATE;
    }

    public AnimationVariables getVariables() {
        return variables;
    }

    /** Advances the action animation by one tick and ends it when it is over. */
    public void tick() {
        if (playing == null) return;
        StaticAnimation animation = playing.get();
        elapsedTime += 0.05F * (animation == null ? 1.0F : animation.getPlaySpeed(entitypatch, animation));
        if (animation == null || !animation.isRepeat() && elapsedTime > animation.getTotalTime()) {
            playing = null;
        }
    }
}

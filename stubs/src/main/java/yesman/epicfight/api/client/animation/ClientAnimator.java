// Stand-in for Epic Fight's ClientAnimator: a client patch's animator, following the patch's living motion.
package yesman.epicfight.api.client.animation;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ClientAnimator extends Animator {
    private LivingMotion currentMotion = LivingMotions.IDLE;
    private float livingElapsed;

    public ClientAnimator(LivingEntityPatch<?> entitypatch) {
        super(entitypatch);
    }

    public LivingMotion currentMotion() {
        return currentMotion;
    }

    @Override
    public void tick() {
        super.tick();
        if (entitypatch.currentLivingMotion != currentMotion) {
            currentMotion = entitypatch.currentLivingMotion;
            livingElapsed = 0.0F;
        } else {
            AssetAccessor<? extends StaticAnimation> living = livingAnimations.get(currentMotion);
            livingElapsed += 0.05F * (living == null || living.get() == null ? 1.0F : living.get().getPlaySpeed(entitypatch, living.get()));
        }
    }

    /** The pose of the action animation playing, or else of the current motion's living animation. */
    public Pose getPose(float partialTicks) {
        // This stub has no pose layers and no blending, unlike Epic Fight's ClientAnimator, which
        // combines a base layer with composite layers.
        AssetAccessor<? extends StaticAnimation> animation = playing != null ? playing : livingAnimations.get(currentMotion);
        if (animation == null || animation.get() == null) return new Pose();
        return animation.get().getPoseByTime(entitypatch, playing != null ? elapsedTime : livingElapsed, partialTicks);
    }
}

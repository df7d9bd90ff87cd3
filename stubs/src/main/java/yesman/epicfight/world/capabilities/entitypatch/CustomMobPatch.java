// Stand-in for Epic Fight's data-driven mob patch: a mob patched from mob-patch data (armature, faction), with biped
// living animations.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.PathfinderMob;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.damagesource.StunType;

public class CustomMobPatch<T extends PathfinderMob> extends MobPatch<T> {
    private final AssetAccessor<? extends Armature> armatureAccessor;

    public CustomMobPatch(Factions faction, AssetAccessor<? extends Armature> armature) {
        super(faction);
        this.armatureAccessor = armature;
    }

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        this.armature = armatureAccessor.get();
    }

    /**
     * Fixed biped motions here; Epic Fight reads them from the mob-patch data.
     */
    @Override
    public void initAnimator(Animator animator) {
        super.initAnimator(animator);
        animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
        animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
        animator.addLivingAnimation(LivingMotions.CHASE, Animations.BIPED_RUN);
        animator.addLivingAnimation(LivingMotions.FALL, Animations.BIPED_FALL);
        animator.addLivingAnimation(LivingMotions.DEATH, Animations.BIPED_DEATH);
    }

    @Override
    public void updateMotion(boolean considerInaction) {
        commonAggressiveMobUpdateMotion(considerInaction);
    }

    /**
     * Always null here; Epic Fight takes stun animations from mob-patch data.
     */
    @Override
    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        return null;
    }
}

// Stand-in for WOM's EnderBlasterLazerAnimation: a plain Epic Fight attack animation of its own class (the mod accepts it for mobs by class name).
package reascer.wom.animation.attacks;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class EnderBlasterLazerAnimation extends AttackAnimation {
    public EnderBlasterLazerAnimation(AnimationManager.AnimationAccessor<?> accessor, AssetAccessor<? extends Armature> armature) {
        super(0.1F, accessor.registryName().toString(), armature);
        setAccessor(accessor);
    }
}

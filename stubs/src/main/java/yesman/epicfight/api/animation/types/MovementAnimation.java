// Stand-in for Epic Fight's MovementAnimation: a locomotion animation.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(float transitionTime, boolean repeat, String path, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, repeat, path, armature);
    }

    /**
     * Play speed stays fixed at 1 in this stub, unlike Epic Fight, which scales it with walking
     * speed.
     */
    @Override
    public float getPlaySpeed(LivingEntityPatch<?> entityPatch, DynamicAnimation animation) {
        return super.getPlaySpeed(entityPatch, animation);
    }
}

// Stand-in for Epic Fight's SPAnimatorControl: server-to-client animator command for an entity's patch.
package yesman.epicfight.network.server;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * No encoding or client handling here, unlike Epic Fight's packet.
 */
public class SPAnimatorControl extends AnimatorControlPacket {
    public SPAnimatorControl(Action action, AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier, LivingEntityPatch<?> entitypatch) {
        super(action, animation, transitionTimeModifier, entitypatch.getOriginal().m_19879_());
    }

    @Override
    public String toString() {
        return "SPAnimatorControl[" + action + " " + animation + " on " + entityId + "]";
    }
}

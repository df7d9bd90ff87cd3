// Stand-in for Epic Fight's AnimatorControlPacket: an animator command (play an animation) for an entity.
package yesman.epicfight.network.common;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public abstract class AnimatorControlPacket {
    public enum Action {
        PLAY
    }

    protected final Action action;
    protected final AssetAccessor<? extends StaticAnimation> animation;
    protected final float transitionTimeModifier;
    protected final int entityId;

    protected AnimatorControlPacket(Action action, AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier, int entityId) {
        this.action = action;
        this.animation = animation;
        this.transitionTimeModifier = transitionTimeModifier;
        this.entityId = entityId;
    }

    public AssetAccessor<? extends StaticAnimation> getAnimation() { return animation; }
}

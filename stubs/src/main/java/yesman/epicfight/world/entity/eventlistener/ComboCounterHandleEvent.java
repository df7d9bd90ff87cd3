// Stand-in for Epic Fight's ComboCounterHandleEvent: the basic-attack combo counter about to change.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ComboCounterHandleEvent extends PlayerEvent<ServerPlayerPatch> {
    public enum Causal {
        BASIC_ATTACK_COUNT, ANOTHER_ACTION_ANIMATION
    }

    private final Causal causal;
    private int nextValue;

    /**
     * This stub drops the animation and previous value, which the mod's event keeps and exposes.
     */
    public ComboCounterHandleEvent(Causal causal, ServerPlayerPatch playerpatch,
                                   AnimationManager.AnimationAccessor<? extends AttackAnimation> animation, int prevValue, int nextValue) {
        super(playerpatch);
        this.causal = causal;
        this.nextValue = nextValue;
    }

    public int getNextValue() { return nextValue; }
}

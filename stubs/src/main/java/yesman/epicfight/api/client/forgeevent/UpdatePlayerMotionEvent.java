// Stand-in for Epic Fight's UpdatePlayerMotionEvent: a client player's new living motion, per layer, changeable.
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public abstract class UpdatePlayerMotionEvent extends Event {
    private final AbstractClientPlayerPatch<?> playerpatch;
    private LivingMotion motion;

    protected UpdatePlayerMotionEvent(AbstractClientPlayerPatch<?> playerpatch, LivingMotion motion) {
        this.playerpatch = playerpatch;
        this.motion = motion;
    }

    public AbstractClientPlayerPatch<?> getPlayerPatch() { return playerpatch; }

    public LivingMotion getMotion() { return motion; }

    public void setMotion(LivingMotion motion) { this.motion = motion; }

    public static class BaseLayer extends UpdatePlayerMotionEvent {
        public BaseLayer(AbstractClientPlayerPatch<?> playerpatch, LivingMotion motion) {
            super(playerpatch, motion);
        }
    }

    public static class CompositeLayer extends UpdatePlayerMotionEvent {
        public CompositeLayer(AbstractClientPlayerPatch<?> playerpatch, LivingMotion motion) {
            super(playerpatch, motion);
        }
    }
}

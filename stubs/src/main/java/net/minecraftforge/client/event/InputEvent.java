// Stand-in for Forge's InputEvent: the interaction-key event fired before the game acts on attack/use/pick.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        /**
         * The button is kept but never read here; Forge's class reads it in isAttack, isUseItem
         * and isPickBlock.
         */
        private final int button;
        private final KeyMapping keyMapping;
        private final InteractionHand hand;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.keyMapping = keyMapping;
            this.hand = hand;
        }

        public KeyMapping getKeyMapping() { return keyMapping; }

        public InteractionHand getHand() { return hand; }

        public boolean shouldSwingHand() { return swingHand; }

        public void setSwingHand(boolean value) { swingHand = value; }
    }
}

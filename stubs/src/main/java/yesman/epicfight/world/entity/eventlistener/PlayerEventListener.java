// Stand-in for Epic Fight's PlayerEventListener: a player patch's own listeners per event type.
package yesman.epicfight.world.entity.eventlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PlayerEventListener {
    public static final class EventType<T extends PlayerEvent<?>> {
        public static final EventType<SkillConsumeEvent> SKILL_CONSUME_EVENT = new EventType<>();
        public static final EventType<BasicAttackEvent> BASIC_ATTACK_EVENT = new EventType<>();
        public static final EventType<SkillCastEvent> SKILL_CAST_EVENT = new EventType<>();
        public static final EventType<ComboCounterHandleEvent> COMBO_COUNTER_HANDLE_EVENT = new EventType<>();
    }

    private final PlayerPatch<?> playerpatch;
    private final Map<EventType<?>, List<Consumer<?>>> listeners = new HashMap<>();

    public PlayerEventListener(PlayerPatch<?> playerpatch) {
        this.playerpatch = playerpatch;
    }

    /**
     * The mod's version also takes a UUID per listener so that it can be removed later; this stub
     * keeps no key and offers no removal.
     */
    public <T extends PlayerEvent<?>> void addEventListener(EventType<T> type, Consumer<T> listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    /** Runs the type's listeners in order; returns whether the event ended cancelled. */
    @SuppressWarnings("unchecked")
    public <T extends PlayerEvent<?>> boolean triggerEvents(EventType<T> type, T event) {
        for (Consumer<?> listener : listeners.getOrDefault(type, List.of())) {
            ((Consumer<T>) listener).accept(event);
        }
        return event.isCanceled();
    }
}

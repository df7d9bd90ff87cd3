/*
 * Delays the visible werewolf form switch on the client. When a player's actual form changes,
 * resolve keeps returning the previous form for TransformationAnimations.ticksFor(previous) counts
 * of f_19797_, then returns the actual form. Per-player state is kept in a WeakHashMap behind the
 * class lock, so an entry goes away once its Player is no longer strongly referenced. When
 * comparing, forms other than HUMAN, BEAST and SURVIVALIST count as HUMAN. isIntroActive reports
 * whether a hold is running and clears it once it has expired.
 */
package pl.galberia.wwlycanth.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

import pl.galberia.wwlycanth.animation.TransformationAnimations;

public final class TransformationVisualState {
    private static final Map<Player, State> STATES = new WeakHashMap<>();

    private TransformationVisualState() {
    }

    public static synchronized WerewolfState.Form resolve(Player player, WerewolfState.Form actualForm) {
        if (player == null) {
            return WerewolfState.Form.NONE;
        }

        WerewolfState.Form transitionActual = transitionForm(actualForm);
        State state = STATES.get(player);
        if (state == null) {
            // On the first sight of a player there is no earlier form, so the actual form is
            // recorded and shown with no animation.
            STATES.put(player, new State(transitionActual));
            return actualForm;
        }

        if (state.targetForm != WerewolfState.Form.NONE) {
            // The form changed again mid-transition, so the transition is retargeted from the form
            // on screen and the hold restarts now. For example, HUMAN to BEAST interrupted by
            // SURVIVALIST keeps showing HUMAN for ticksFor(HUMAN) more.
            if (transitionActual != state.targetForm) {
                WerewolfState.Form visibleSource = state.sourceForm;
                WerewolfState.Form newTarget = transitionActual;
                if (canAnimate(visibleSource, newTarget)) {
                    state.targetForm = newTarget;
                    state.startTick = player.f_19797_;
                    state.holdTicks = TransformationAnimations.ticksFor(visibleSource);
                    state.lastActualForm = transitionActual;
                    return visibleSource;
                }

                // The form went back to the one already on screen, so the pending transition is
                // dropped.
                state.clearTransition();
                state.lastActualForm = transitionActual;
                return actualForm;
            }

            // Still inside the hold, e.g. with startTick 100 and holdTicks 20, counts 100 to 119
            // show the source and 120 shows the actual form.
            if (player.f_19797_ - state.startTick < state.holdTicks) {
                state.lastActualForm = transitionActual;
                return state.sourceForm;
            }

            state.clearTransition();
            state.lastActualForm = transitionActual;
            return actualForm;
        }

        // With no transition running, a change from the last recorded form starts one, and this
        // frame still displays the old form.
        WerewolfState.Form source = transitionForm(state.lastActualForm);
        WerewolfState.Form target = transitionActual;
        if (canAnimate(source, target)) {
            state.sourceForm = source;
            state.targetForm = target;
            state.startTick = player.f_19797_;
            state.holdTicks = TransformationAnimations.ticksFor(source);
            state.lastActualForm = transitionActual;
            return source;
        }

        state.lastActualForm = transitionActual;
        return actualForm;
    }

    public static synchronized boolean isIntroActive(Player player) {
        State state = STATES.get(player);
        if (state == null || state.targetForm == WerewolfState.Form.NONE) {
            return false;
        }
        // Expiry is also cleared here, so a caller that only polls isIntroActive still ends the
        // intro.
        if (player.f_19797_ - state.startTick >= state.holdTicks) {
            state.clearTransition();
            return false;
        }
        return true;
    }

    private static WerewolfState.Form normalize(WerewolfState.Form form) {
        return form == WerewolfState.Form.HUMAN
                || form == WerewolfState.Form.BEAST
                || form == WerewolfState.Form.SURVIVALIST
                ? form
                : WerewolfState.Form.NONE;
    }

    private static WerewolfState.Form transitionForm(WerewolfState.Form form) {
        WerewolfState.Form normalized = normalize(form);
        // NONE and every unrecognised form collapse to HUMAN, so moving between such a form and
        // HUMAN never animates.
        return normalized == WerewolfState.Form.NONE ? WerewolfState.Form.HUMAN : normalized;
    }

    private static boolean canAnimate(WerewolfState.Form source, WerewolfState.Form target) {
        source = transitionForm(source);
        target = transitionForm(target);
        return source != target;
    }

    private static final class State {
        private WerewolfState.Form lastActualForm;
        private WerewolfState.Form sourceForm = WerewolfState.Form.NONE;
        private WerewolfState.Form targetForm = WerewolfState.Form.NONE;
        private int startTick;
        private int holdTicks;

        private State(WerewolfState.Form actualForm) {
            this.lastActualForm = actualForm;
        }

        private void clearTransition() {
            this.sourceForm = WerewolfState.Form.NONE;
            this.targetForm = WerewolfState.Form.NONE;
            this.startTick = 0;
            this.holdTicks = 0;
        }
    }
}

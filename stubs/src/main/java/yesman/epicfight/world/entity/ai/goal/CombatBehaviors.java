// Stand-in for Epic Fight's CombatBehaviors: weighted series of attack behaviours a mob patch picks from.
package yesman.epicfight.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * The mod's class also picks a series by weight, counts down cooldowns and steps through
 * behaviours each tick; this stub only holds the built lists.
 */
public class CombatBehaviors<T extends MobPatch<?>> {
    private final List<BehaviorSeries<T>> behaviorSeriesList;

    private CombatBehaviors(List<BehaviorSeries<T>> behaviorSeriesList) {
        this.behaviorSeriesList = behaviorSeriesList;
    }

    public List<BehaviorSeries<T>> getBehaviorSeriesList() { return behaviorSeriesList; }

    public static <T extends MobPatch<?>> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T extends MobPatch<?>> {
        private final List<BehaviorSeries.Builder<?>> series = new ArrayList<>();

        public Builder<T> newBehaviorSeries(BehaviorSeries.Builder<?> builder) {
            series.add(builder);
            return this;
        }

        /**
         * The mod's builder keeps this patch in the built object to drive attack selection, but
         * this stub ignores mobpatch and only stores the built series.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <P extends T> CombatBehaviors<P> build(P mobpatch) {
            List<BehaviorSeries<P>> built = new ArrayList<>();
            series.forEach(b -> built.add((BehaviorSeries) b.build()));
            return new CombatBehaviors<>(built);
        }
    }

    public record BehaviorSeries<T extends MobPatch<?>>(float weight, int cooldown, boolean canBeInterrupted, boolean looping, List<Behavior<T>> behaviors) {
        public static <T extends MobPatch<?>> Builder<T> builder() {
            return new Builder<>();
        }

        public static class Builder<T extends MobPatch<?>> {
            private final List<Behavior.Builder<?>> behaviors = new ArrayList<>();
            private float weight;
            private int cooldown;
            private boolean canBeInterrupted = true;
            private boolean looping;

            public Builder<T> weight(float weight) { this.weight = weight; return this; }

            public Builder<T> cooldown(int cooldown) { this.cooldown = cooldown; return this; }

            public Builder<T> canBeInterrupted(boolean canBeInterrupted) { this.canBeInterrupted = canBeInterrupted; return this; }

            public Builder<T> looping(boolean looping) { this.looping = looping; return this; }

            public Builder<T> nextBehavior(Behavior.Builder<?> behavior) { behaviors.add(behavior); return this; }

            @SuppressWarnings({"unchecked", "rawtypes"})
            BehaviorSeries<T> build() {
                List<Behavior<T>> built = new ArrayList<>();
                behaviors.forEach(b -> built.add((Behavior) b.build()));
                return new BehaviorSeries<>(weight, cooldown, canBeInterrupted, looping, built);
            }
        }
    }

    /** One attack: its animation and the conditions (distance, eye height, custom tests) under which it may play. */
    public record Behavior<T extends MobPatch<?>>(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation,
                                                  double minDistance, double maxDistance, boolean withinEyeHeight, List<Predicate<T>> custom) {
        public static <T extends MobPatch<?>> Builder<T> builder() {
            return new Builder<>();
        }

        public static class Builder<T extends MobPatch<?>> {
            private AnimationManager.AnimationAccessor<? extends StaticAnimation> animation;
            private double minDistance;
            private double maxDistance = Double.MAX_VALUE;
            private boolean withinEyeHeight;
            private final List<Predicate<T>> custom = new ArrayList<>();

            public Builder<T> animationBehavior(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
                this.animation = animation;
                return this;
            }

            public Builder<T> withinEyeHeight() { this.withinEyeHeight = true; return this; }

            public Builder<T> withinDistance(double min, double max) {
                this.minDistance = min;
                this.maxDistance = max;
                return this;
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            public <P extends MobPatch<?>> Builder<P> custom(Predicate<P> predicate) {
                Builder<P> self = (Builder) this;
                self.custom.add(predicate);
                return self;
            }

            Behavior<T> build() {
                return new Behavior<>(animation, minDistance, maxDistance, withinEyeHeight, List.copyOf(custom));
            }
        }
    }
}

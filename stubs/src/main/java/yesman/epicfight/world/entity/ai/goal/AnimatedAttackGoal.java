// Stand-in for Epic Fight's AnimatedAttackGoal: plays a fitting combat behaviour's animation at the mob's target.
package yesman.epicfight.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class AnimatedAttackGoal<T extends MobPatch<?>> extends Goal {
    protected final T mobpatch;
    protected final CombatBehaviors<T> combatBehaviors;

    public AnimatedAttackGoal(T mobpatch, CombatBehaviors<T> combatBehaviors) {
        this.mobpatch = mobpatch;
        this.combatBehaviors = combatBehaviors;
        m_7021_(EnumSet.noneOf(Goal.Flag.class));
    }

    public CombatBehaviors<T> getCombatBehaviors() { return combatBehaviors; }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mobpatch.getTarget();
        return target != null && target.m_6084_();
    }

    /** When free to act, plays the first behaviour whose distance and custom tests pass. */
    @Override
    public void m_8037_() {
        LivingEntity target = mobpatch.getTarget();
        if (target == null || mobpatch.getEntityState().inaction() || mobpatch.getEntityState().attacking()) return;
        double distance = Math.sqrt(mobpatch.getOriginal().m_20280_(target));
        for (CombatBehaviors.BehaviorSeries<T> series : combatBehaviors.getBehaviorSeriesList()) {
            for (CombatBehaviors.Behavior<T> behavior : series.behaviors()) {
                if (distance >= behavior.minDistance() && distance <= behavior.maxDistance()
                        && behavior.custom().stream().allMatch(p -> p.test(mobpatch))) {
                    mobpatch.rotateTo(target, mobpatch.getYRotLimit(), true);
                    mobpatch.playAnimationSynchronized(behavior.animation(), 0.0F);
                    return;
                }
            }
        }
    }
}

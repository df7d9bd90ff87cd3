// Stand-in for Epic Fight's AnimatedAttackGoal: plays a fitting combat behaviour's animation at the mob's target.
package yesman.epicfight.world.entity.ai.goal;

import java.util.EnumSet;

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
}

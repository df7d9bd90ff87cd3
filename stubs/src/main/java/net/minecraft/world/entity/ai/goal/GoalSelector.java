// Stand-in for Minecraft's GoalSelector: the goals added and their priorities (the stand-in does not run them).
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() { return availableGoals; }
}

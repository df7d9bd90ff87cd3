// Stand-in for Minecraft's MeleeAttackGoal: a mob chasing and hitting its target.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/**
 * Unlike Minecraft's goal, this one never chases or attacks anything.
 */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    protected final double f_25541_;
    protected final boolean f_25542_;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.f_25541_ = speedModifier;
        this.f_25542_ = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
}

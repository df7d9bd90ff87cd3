// Stand-in for Epic Fight's TargetChasingGoal: chases the target up to an attack radius, leaving attacks to the patch.
package yesman.epicfight.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class TargetChasingGoal extends MeleeAttackGoal {
    protected final MobPatch<?> mobpatch;
    protected final double attackRadiusSqr;

    public TargetChasingGoal(MobPatch<?> mobpatch, PathfinderMob pathfinderMob, double speedModifier, boolean longMemory, double attackRadius) {
        super(pathfinderMob, speedModifier, longMemory);
        this.mobpatch = mobpatch;
        this.attackRadiusSqr = attackRadius * attackRadius;
    }

    public double getAttackRadiusSqr() { return attackRadiusSqr; }
}

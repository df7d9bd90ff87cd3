// Stand-in for Epic Fight's MobPatch: a pathfinder mob's patch with its faction and AI set up on joining a level.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import yesman.epicfight.api.animation.LivingMotions;

public abstract class MobPatch<T extends PathfinderMob> extends LivingEntityPatch<T> {
    protected final Factions faction;

    public MobPatch(Factions faction) {
        this.faction = faction;
    }

    @Override
    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
        super.onJoinWorld(entity, event);
        if (!isLogicalClient()) {
            initAI();
        }
    }

    protected void initAI() {
    }

    /** Death, inaction, mount, chase or walk while moving, else idle. */
    protected void commonAggressiveMobUpdateMotion(boolean considerInaction) {
        if (original.m_21224_()) {
            currentLivingMotion = LivingMotions.DEATH;
        } else if (considerInaction && getEntityState().inaction()) {
            currentLivingMotion = LivingMotions.INACTION;
        } else if (original.m_20202_() != null) {
            currentLivingMotion = LivingMotions.MOUNT;
        } else if (original.m_20184_().m_165925_() > 1.0E-6D) {
            currentLivingMotion = getTarget() != null ? LivingMotions.CHASE : LivingMotions.WALK;
        } else {
            currentLivingMotion = LivingMotions.IDLE;
        }
        currentCompositeMotion = currentLivingMotion;
    }

    @Override
    public LivingEntity getTarget() {
        return original.m_5448_();
    }
}

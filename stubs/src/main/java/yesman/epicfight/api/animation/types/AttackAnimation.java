// Stand-in for Epic Fight's AttackAnimation: an attacking action animation with its damage source per phase.
package yesman.epicfight.api.animation.types;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class AttackAnimation extends StaticAnimation {
    /** One hit window of the attack. */
    public static class Phase {
    }

    public AttackAnimation(float transitionTime, String path, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, path, armature);
        addState(EntityState.ATTACKING, true);
        addState(EntityState.CAN_BASIC_ATTACK, false);
    }

    /** A player's attacks play at its attack speed, relative to the attribute's default. */
    @Override
    public float getPlaySpeed(LivingEntityPatch<?> entityPatch, DynamicAnimation animation) {
        return entityPatch instanceof PlayerPatch<?> player
                ? (float) (player.getOriginal().m_21133_(Attributes.f_22283_) / Attributes.f_22283_.m_22082_())
                : super.getPlaySpeed(entityPatch, animation);
    }

    public EpicFightDamageSource getEpicFightDamageSource(LivingEntityPatch<?> entityPatch, Entity target, Phase phase) {
        return new EpicFightDamageSource();
    }
}

// Stand-in for Epic Fight's WeaponCapability: a weapon's combo, mount attacks and living motion modifiers.
package yesman.epicfight.world.capabilities.item;

import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class WeaponCapability extends CapabilityItem {
    private final List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> autoAttackMotions;
    private final List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> mountAttackMotions;
    private final Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> livingMotionModifiers;

    public WeaponCapability(WeaponCategory category,
                            List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> autoAttackMotions,
                            List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> mountAttackMotions,
                            Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> livingMotionModifiers) {
        super(category);
        this.autoAttackMotions = autoAttackMotions;
        this.mountAttackMotions = mountAttackMotions;
        this.livingMotionModifiers = livingMotionModifiers;
    }

    /**
     * Ignores the player here; Epic Fight picks the combo by the player's weapon style.
     */
    @Override
    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        return autoAttackMotions;
    }

    @Override
    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getMountAttackMotion() {
        return mountAttackMotions;
    }

    /**
     * Ignores patch and hand here; Epic Fight picks modifiers by style.
     */
    public Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> getLivingMotionModifier(LivingEntityPatch<?> entityPatch, InteractionHand hand) {
        return livingMotionModifiers;
    }
}

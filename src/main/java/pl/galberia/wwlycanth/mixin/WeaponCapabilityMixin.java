/*
 * Replaces the idle animation that Antitheus weapons supply to managed Vampirism mobs by
 * post-processing the living motion map returned by getLivingMotionModifier. The change applies
 * only when the entity is a managed mob, the weapon category is ANTITHEUS and the returned map has
 * an IDLE entry. All other results pass through untouched.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.vampirism.VampirismWeaponSystem;

import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.world.capabilities.item.WOMWeaponCategories;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

@Mixin(value = WeaponCapability.class, remap = false)
public abstract class WeaponCapabilityMixin {

    /**
     * Static, so the replacement is logged once for all weapon capabilities rather than once per
     * weapon or mob.
     */
    @Unique
    private static boolean wwlycanth$reportedAntitheusIdleGuard;

    /**
     * Runs on each return of the method; require = 1 makes the mixin fail to apply if no injection
     * point is found.
     */
    @Inject(method = "getLivingMotionModifier",
            at = @At("RETURN"),
            cancellable = true,
            require = 1,
            remap = false)
    private void wwlycanth$replacePlayerOnlyAntitheusIdle(
            LivingEntityPatch<?> entityPatch,
            InteractionHand hand,
            CallbackInfoReturnable<Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>>> cir) {

        // Only patch managed Vampirism mobs.
        if (entityPatch == null || !VampirismWeaponSystem.isManagedVampirismMob(entityPatch.getOriginal())) {
            return;
        }

        WeaponCapability self = (WeaponCapability) (Object) this;
        if (self.getWeaponCategory() != WOMWeaponCategories.ANTITHEUS) {
            return;
        }

        Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> original = cir.getReturnValue();
        // A null map, or one without IDLE, is left as returned, so no idle entry is added where
        // the weapon defined none.
        if (original == null || !original.containsKey(LivingMotions.IDLE)) {
            return;
        }

        // The map is copied before editing, so the map the method returned is not changed in
        // place, and every other motion keeps its original animation.
        Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> sanitized = new HashMap<>(original);
        AnimationManager.AnimationAccessor<? extends StaticAnimation> replacement =
                AnimsAgony.AGONY_IDLE != null ? AnimsAgony.AGONY_IDLE : Animations.BIPED_IDLE;
        sanitized.put(LivingMotions.IDLE, replacement);
        cir.setReturnValue(sanitized);

        // The flag is set before logging and never reset, so only the first replacement is
        // reported.
        if (!wwlycanth$reportedAntitheusIdleGuard) {
            wwlycanth$reportedAntitheusIdleGuard = true;
            WerewolvesLycanthBridge.LOGGER.info(
                    "[WWLycanth] Replaced player-only WOM Antitheus idle with Agony idle for Vampirism mobs");
        }
    }
}

/*
 * Overrides the predicate behind the minion container's offhand selector so it accepts every item
 * for minions that VampirismWeaponSystem manages. Other minions keep the original check.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.vampirism.entity.minion.MinionEntity;
import de.teamlapen.vampirism.inventory.MinionContainer;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.vampirism.VampirismWeaponSystem;

/** Lets managed Vampirism minions accept any item in the minion container's offhand selector. */
@Mixin(value = MinionContainer.class, remap = false)
public abstract class MinionContainerOffhandMixin {
    /**
     * require = 1 makes loading fail if the named method cannot be found, instead of silently
     * skipping the hook.
     */
    @Inject(method = "lambda$createSelectors$2", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private static void wwlycanth$allowMinionOffhandWeapons(
            MinionEntity<?> minion, ItemStack stack, CallbackInfoReturnable<Boolean> cir
    ) {
        if (!VampirismWeaponSystem.isManagedVampirismMob(minion)) {
            return;
        }

        // Returning true at the head skips the original item check entirely for managed minions.
        cir.setReturnValue(true);
    }
}

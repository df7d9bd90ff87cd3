/*
 * Cancels EntityPatchProvider.putCustomEntityPatch at its head whenever
 * shouldBlockExternalOverride reports the type as locked, so a patch registered from elsewhere is
 * dropped and the one enforce installed stays in place.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.compat.VampirismMobPatchEnforcer;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

@Mixin(value = EntityPatchProvider.class, remap = false)
public abstract class EntityPatchProviderVampirismLockMixin {
	@Inject(method = "putCustomEntityPatch", at = @At("HEAD"), cancellable = true, remap = false)
	private static void ewo$protectVampirismMobPatches(EntityType<?> entityType, Function<Entity, Supplier<EntityPatch<?>>> provider, CallbackInfo ci) {
		// enforce's own call gets through because INSTALLING is set on its thread while it runs.
		if (VampirismMobPatchEnforcer.shouldBlockExternalOverride(entityType)) {
			ci.cancel();
		}
	}
}

/*
 * Cancels RenderEngine.registerCustomEntityRenderer at its head for any type that
 * shouldBlockExternalOverride reports as locked, keeping the renderer that enforce registered from
 * the bundled tag.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.compat.VampirismMobPatchEnforcer;

import yesman.epicfight.client.events.engine.RenderEngine;

@Mixin(value = RenderEngine.class, remap = false)
public abstract class RenderEngineVampirismLockMixin {
	@Inject(method = "registerCustomEntityRenderer", at = @At("HEAD"), cancellable = true, remap = false)
	private void ewo$protectVampirismRenderer(EntityType<?> entityType, String rendererName, CompoundTag tag, CallbackInfo ci) {
		// registerRenderer's own call gets through because it runs inside enforce while INSTALLING
		// is set.
		if (VampirismMobPatchEnforcer.shouldBlockExternalOverride(entityType)) {
			ci.cancel();
		}
	}
}

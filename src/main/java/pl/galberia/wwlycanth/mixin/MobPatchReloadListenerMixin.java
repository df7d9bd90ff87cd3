/*
 * Brackets MobPatchReloadListener.apply. At the head the protected set is cleared so the reload
 * can write every type, and at the tail enforce reinstalls the bundled Vampirism patches. That
 * tail call passes clientSide false, publishes filtered tags into TAGMAP for syncing and registers
 * no renderers.
 */
package pl.galberia.wwlycanth.mixin;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.compat.VampirismMobPatchEnforcer;

import yesman.epicfight.api.data.reloader.MobPatchReloadListener;

@Mixin(value = MobPatchReloadListener.class, remap = false)
public abstract class MobPatchReloadListenerMixin {
	@Inject(method = "apply", at = @At("HEAD"), remap = false)
	private void ewo$unlockBeforeMobPatchReload(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
		// Without clearing, the previous run's lock would cancel this reload's
		// putCustomEntityPatch calls for these types.
		VampirismMobPatchEnforcer.beginReload();
	}

	@Inject(method = "apply", at = @At("TAIL"), remap = false)
	private void ewo$enforceAfterMobPatchReload(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
		VampirismMobPatchEnforcer.enforce(resourceManager, false, true, null);
	}
}

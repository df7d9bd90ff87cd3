/*
 * Reapplies the bundled Vampirism mobpatches on the client, with renderers, after each
 * MobPatchReloadListener.apply and after each datapack sync packet is processed. Around
 * processServerPacket the current thread's install flag is raised at the head, so the packet's own
 * writes to locked types get through, and it is cleared at the tail once enforce has reinstalled
 * the bundled data.
 */
package pl.galberia.wwlycanth.mixin;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.compat.VampirismMobPatchEnforcer;

import yesman.epicfight.api.data.reloader.MobPatchReloadListener;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.network.server.SPDatapackSync;

@Mixin(value = MobPatchReloadListener.class, remap = false)
public abstract class MobPatchReloadListenerClientMixin {
	@Inject(method = "apply", at = @At("TAIL"), remap = false)
	private void ewo$enforceVampirismRenderersAfterReload(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
		enforceClient(resourceManager);
	}

	@Inject(method = "processServerPacket", at = @At("HEAD"), remap = false)
	private static void ewo$allowTrustedServerMobPatchSync(SPDatapackSync packet, CallbackInfo ci) {
		VampirismMobPatchEnforcer.beginTrustedUpdate();
	}

	@Inject(method = "processServerPacket", at = @At("TAIL"), remap = false)
	private static void ewo$enforceAfterServerMobPatchSync(SPDatapackSync packet, CallbackInfo ci) {
		// enforce already clears the flag in its finally block, so endTrustedUpdate only repeats
		// that on the same thread.
		enforceClient(Minecraft.m_91087_().m_91098_());
		VampirismMobPatchEnforcer.endTrustedUpdate();
	}

	private static void enforceClient(ResourceManager resourceManager) {
		// Passes clientSide true, skips publishing to TAGMAP and registers renderers through
		// registerRenderer.
		VampirismMobPatchEnforcer.enforce(resourceManager, true, false, MobPatchReloadListenerClientMixin::registerRenderer);
	}

	// Prefers the "preset" key over "renderer" when choosing the renderer name.
	private static void registerRenderer(EntityType<?> entityType, CompoundTag tag) {
		String renderer = tag.m_128441_("preset") ? tag.m_128461_("preset") : tag.m_128461_("renderer");
		// This call passes the RenderEngine lock mixin because it runs inside enforce while
		// INSTALLING is set.
		ClientEngine.getInstance().renderEngine.registerCustomEntityRenderer(entityType, renderer, tag);
	}
}

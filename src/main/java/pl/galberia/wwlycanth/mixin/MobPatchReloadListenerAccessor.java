/*
 * Exposes the static TAGMAP and MOB_PATCH_PROVIDERS maps of MobPatchReloadListener so enforce can
 * write into them directly.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.api.data.reloader.MobPatchReloadListener;

@Mixin(value = MobPatchReloadListener.class, remap = false)
public interface MobPatchReloadListenerAccessor {
	@Accessor(value = "TAGMAP", remap = false)
	static Map<EntityType<?>, CompoundTag> ewo$getTagMap() {
		// Mixin replaces this body with a read of the field, so the AssertionError fires only if
		// the accessor was never applied.
		throw new AssertionError();
	}

	@Accessor(value = "MOB_PATCH_PROVIDERS", remap = false)
	static Map<EntityType<?>, MobPatchReloadListener.AbstractMobPatchProvider> ewo$getMobPatchProviders() {
		throw new AssertionError();
	}
}

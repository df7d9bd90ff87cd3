/*
 * Installs bundled Epic Fight mobpatch definitions for fourteen Vampirism entity types and then
 * locks those types against later replacement. For each target, enforce reads a JSON resource,
 * turns it into NBT and builds a provider through MobPatchReloadListener. It writes that provider
 * into the listener's provider map and into EntityPatchProvider, and optionally into the sync tag
 * map and a renderer callback, before recording the type in PROTECTED_TYPES. The lock mixins call
 * shouldBlockExternalOverride, which blocks a protected type unless the calling thread's
 * INSTALLING flag is set. beginReload empties the protected set so a reload can write freely until
 * enforce runs again.
 */
package pl.galberia.wwlycanth.compat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.mixin.MobPatchReloadListenerAccessor;

import yesman.epicfight.api.data.reloader.MobPatchReloadListener;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

public final class VampirismMobPatchEnforcer {
	/**
	 * Classpath folder holding one JSON file per target; for "vampire_baron" the file read is
	 * INTERNAL_ROOT + "vampire_baron.json", and the leading slash makes the lookup start at the
	 * classpath root rather than this class's package.
	 */
	private static final String INTERNAL_ROOT = "/assets/wwlycanth/internal/vampirism_mobpatch/";
	/**
	 * Paths in the vampirism registry namespace; each entry is also the bundled file name, and
	 * isTarget checks membership here.
	 */
	private static final List<String> TARGETS = List.of(
			"vampire", "vampire_imob",
			"advanced_vampire", "advanced_vampire_imob",
			"vampire_baron", "vampire_baron_imob",
			"vampire_minion", "vampire_minion_imob",
			"hunter", "hunter_imob",
			"advanced_hunter", "advanced_hunter_imob",
			"hunter_trainer", "hunter_trainer_imob"
	);
	// True while this thread is allowed to overwrite protected mobpatches and renderers.
	private static final ThreadLocal<Boolean> INSTALLING = ThreadLocal.withInitial(() -> false);
	// Entity types whose mobpatch was installed from the bundled resources and must not be replaced externally.
	private static final Set<EntityType<?>> PROTECTED_TYPES = ConcurrentHashMap.newKeySet();

	private VampirismMobPatchEnforcer() {
	}

	/**
	 * Leaves every type unlocked until the next enforce call; a target skipped in that call stays
	 * unlocked instead of keeping a stale lock.
	 */
	public static void beginReload() {
		PROTECTED_TYPES.clear();
	}

	/**
	 * Affects only the calling thread, so endTrustedUpdate must run on that same thread or the
	 * flag stays raised there.
	 */
	public static void beginTrustedUpdate() {
		INSTALLING.set(true);
	}

	public static void endTrustedUpdate() {
		INSTALLING.set(false);
	}

	/**
	 * clientSide is passed to deserialize, publishForSync adds the filtered tag to TAGMAP, and
	 * rendererRegistrar may be null to skip renderer registration.
	 */
	public static void enforce(ResourceManager resourceManager, boolean clientSide, boolean publishForSync, BiConsumer<EntityType<?>, CompoundTag> rendererRegistrar) {
		int installed = 0;
		// Raised so this method's own putCustomEntityPatch and renderer calls pass the lock
		// mixins, even for types still locked from an earlier run.
		INSTALLING.set(true);
		try {
			for (String path : TARGETS) {
				// A separate try for each entry means one missing type or bad file is logged and
				// skipped while the remaining targets still install; installed counts only the
				// entries that succeed.
				try {
					EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("vampirism", path));
					if (entityType == null) {
						WerewolvesLycanthBridge.LOGGER.warn("[EWO] Vampirism entity type is missing, skipping hard mobpatch: vampirism:{}", path);
						continue;
					}
					CompoundTag tag = readInternalTag(path);
					MobPatchReloadListener.AbstractMobPatchProvider provider = MobPatchReloadListener.deserialize(entityType, tag, clientSide, resourceManager);
					MobPatchReloadListenerAccessor.ewo$getMobPatchProviders().put(entityType, provider);
					EntityPatchProvider.putCustomEntityPatch(entityType, entity -> () -> provider.get(entity));
					if (publishForSync) {
						MobPatchReloadListenerAccessor.ewo$getTagMap().put(entityType, MobPatchReloadListener.filterClientData(tag));
					}
					if (rendererRegistrar != null) {
						rendererRegistrar.accept(entityType, tag);
					}
					// Reached only after every write above has succeeded, so an entry that throws
					// is never locked.
					PROTECTED_TYPES.add(entityType);
					installed++;
				} catch (Exception exception) {
					WerewolvesLycanthBridge.LOGGER.error("[EWO] Failed to hard-install Vampirism mobpatch vampirism:{}", path, exception);
				}
			}
		} finally {
			// Always resets the flag to false, not to the value it had before the call.
			INSTALLING.set(false);
		}
		WerewolvesLycanthBridge.LOGGER.info("[EWO] Hard-installed {} Vampirism Epic Fight mobpatches (clientSide={}, sync={})", installed, clientSide, publishForSync);
	}

	public static boolean shouldBlockExternalOverride(EntityType<?> entityType) {
		// Example: right after beginReload the set is empty, so this returns false; once enforce
		// has added vampirism:hunter, an outside write for that type returns true unless the
		// writing thread has INSTALLING set.
		return !INSTALLING.get() && PROTECTED_TYPES.contains(entityType);
	}

	public static boolean isTarget(EntityType<?> entityType) {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
		// Returns false when the type has no registry key.
		return id != null && "vampirism".equals(id.m_135827_()) && TARGETS.contains(id.m_135815_());
	}

	// Loads the bundled JSON mobpatch for the given entity path and converts it to NBT.
	private static CompoundTag readInternalTag(String entityPath) throws Exception {
		String path = INTERNAL_ROOT + entityPath + ".json";
		try (InputStream stream = VampirismMobPatchEnforcer.class.getResourceAsStream(path)) {
			// getResourceAsStream returns null for a missing resource; throwing here sends the
			// failure to enforce's per-entry catch.
			if (stream == null) {
				throw new IllegalStateException("Missing internal EWO mobpatch resource: " + path);
			}
			try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
				JsonElement json = JsonParser.parseReader(reader);
				// Serializes the parsed JSON back to text and hands that text to the NBT parser;
				// any failure leaves through the declared throws Exception.
				return TagParser.m_129359_(json.toString());
			}
		}
	}
}

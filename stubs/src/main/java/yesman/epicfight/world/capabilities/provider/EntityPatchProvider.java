// Stand-in for Epic Fight's EntityPatchProvider: the patch factory per entity type (registered, or custom ones from
// mob-patch data, which win), and the patch built for an entity.
package yesman.epicfight.world.capabilities.provider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public class EntityPatchProvider {
    private static final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> CAPABILITIES = new HashMap<>();
    private static final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> CUSTOM_CAPABILITIES = new HashMap<>();

    /** The registered factories (what EntityPatchRegistryEvent's type entry fills). */
    public static Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> getRegisteredPatches() {
        return CAPABILITIES;
    }

    public static Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> getCustomPatches() {
        return CUSTOM_CAPABILITIES;
    }

    public static void putCustomEntityPatch(EntityType<?> entityType, Function<Entity, Supplier<EntityPatch<?>>> provider) {
        CUSTOM_CAPABILITIES.put(entityType, provider);
    }

    /** A new, unattached patch for the entity, or null when its type has none. */
    public static EntityPatch<?> createPatch(Entity entity) {
        Function<Entity, Supplier<EntityPatch<?>>> provider = CUSTOM_CAPABILITIES.getOrDefault(entity.m_6095_(), CAPABILITIES.get(entity.m_6095_()));
        Supplier<EntityPatch<?>> supplier = provider == null ? null : provider.apply(entity);
        return supplier == null ? null : supplier.get();
    }
}

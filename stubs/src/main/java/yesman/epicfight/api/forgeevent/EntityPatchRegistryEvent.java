// Stand-in for Epic Fight's EntityPatchRegistryEvent: mod-bus event whose type entry is the patch factory per entity type.
package yesman.epicfight.api.forgeevent;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

public class EntityPatchRegistryEvent extends Event {
    public Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> getTypeEntry() {
        return EntityPatchProvider.getRegisteredPatches();
    }
}

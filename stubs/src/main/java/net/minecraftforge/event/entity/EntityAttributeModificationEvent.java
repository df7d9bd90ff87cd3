// Stand-in for Forge's EntityAttributeModificationEvent: attributes added to existing entity types (mod bus).
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, List<Attribute>> added = new LinkedHashMap<>();

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        added.computeIfAbsent(type, t -> new ArrayList<>()).add(attribute);
    }

    /**
     * Only attributes added through this event count here; Forge's has also finds those in the
     * type's default attributes.
     */
    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        return added.getOrDefault(type, List.of()).contains(attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() { return List.copyOf(added.keySet()); }

    public List<Attribute> getAttributes(EntityType<? extends LivingEntity> type) {
        return added.getOrDefault(type, List.of());
    }
}

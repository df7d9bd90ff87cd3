// Stand-in for Epic Fight's EpicFightCapabilities: reads an entity's patch and an item stack's capability.
package yesman.epicfight.world.capabilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EpicFightCapabilities {
    private static final Map<Entity, EntityPatch<?>> ENTITY_PATCHES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Item, CapabilityItem> ITEM_CAPABILITIES = new HashMap<>();

    /** The entity's patch when it is of the class, else null. */
    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        Object patch = entity == null ? null : ENTITY_PATCHES.get(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        return stack == null || stack.m_41619_() ? CapabilityItem.EMPTY : ITEM_CAPABILITIES.getOrDefault(stack.m_41720_(), CapabilityItem.EMPTY);
    }

    /** Gives every stack of the item this capability (Epic Fight's item capability registration). */
    public static void registerItemCapability(Item item, CapabilityItem capability) {
        ITEM_CAPABILITIES.put(item, capability);
    }

    /** Attaches the patch to the entity (done when the entity joins a level). */
    public static void attach(Entity entity, EntityPatch<?> patch) {
        ENTITY_PATCHES.put(entity, patch);
    }
}

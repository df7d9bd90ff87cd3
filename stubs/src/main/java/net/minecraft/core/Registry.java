// Stand-in for Minecraft's Registry: ids to values and back.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();

    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.entries.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        registry.entries.put(id, value);
        return value;
    }

    /** getKey: null when the value is not registered. */
    public ResourceLocation m_7981_(T value) { return entries.inverse().get(value); }

    public T m_7745_(ResourceLocation id) { return entries.get(id); }
}

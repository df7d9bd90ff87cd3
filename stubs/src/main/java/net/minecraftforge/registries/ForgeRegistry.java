// Stand-in for Forge's ForgeRegistry: a view of a vanilla Registry (so both agree); remove() hides an entry
// again, so that a run can see a lookup miss.
package net.minecraftforge.registries;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> vanilla;
    private final Set<ResourceLocation> hidden = new HashSet<>();

    public ForgeRegistry(Registry<V> vanilla) { this.vanilla = vanilla; }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (!hidden.remove(key)) {
            Registry.m_122965_(vanilla, key, value);
        }
    }

    public synchronized void remove(ResourceLocation key) { hidden.add(key); }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation key = vanilla.m_7981_(value);
        return hidden.contains(key) ? null : key;
    }

    @Override
    public synchronized V getValue(ResourceLocation key) { return hidden.contains(key) ? null : vanilla.m_7745_(key); }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) { return getValue(key) != null; }
}

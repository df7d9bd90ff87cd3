// Stand-in for Vampirism lib's HelperLib: plain, sync sends an entity's full update to its client copy (one JVM, loopback).
package de.teamlapen.lib;

import de.teamlapen.lib.network.ISyncable;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public class HelperLib {
    public static <T extends Entity & ISyncable> void sync(T entity) {
        if (entity.m_9236_().m_5776_()) return;
        CompoundTag tag = new CompoundTag();
        entity.writeFullUpdateToNBT(tag);
        Minecraft mc = Minecraft.m_91087_();
        Entity copy = mc == null || mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(entity.m_19879_());
        if (copy instanceof ISyncable syncable && copy != entity) syncable.loadUpdateFromNBT(tag.m_6426_());
    }
}

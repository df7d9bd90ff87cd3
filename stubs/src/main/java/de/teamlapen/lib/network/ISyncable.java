// Stand-in for Vampirism lib's ISyncable: an entity whose full state goes to its client copy as NBT.
package de.teamlapen.lib.network;

import net.minecraft.nbt.CompoundTag;

public interface ISyncable {
    void writeFullUpdateToNBT(CompoundTag tag);

    void loadUpdateFromNBT(CompoundTag tag);
}

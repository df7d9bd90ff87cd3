// Stand-in for Vampirism's VampireMinionEntity (and hunter minions): a minion whose data is a plain name.
package de.teamlapen.vampirism.entity.minion;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VampireMinionEntity extends MinionEntity<String> {
    public VampireMinionEntity(EntityType<? extends VampireMinionEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected CompoundTag writeMinionData(String data) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", data);
        return tag;
    }

    @Override
    protected String readMinionData(CompoundTag tag) {
        return tag.m_128461_("name");
    }
}

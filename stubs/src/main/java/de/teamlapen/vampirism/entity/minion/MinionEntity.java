// Stand-in for Vampirism's MinionEntity: plain, a mob with a lord (owner UUID and player) and minion data, synced to its client copy.
package de.teamlapen.vampirism.entity.minion;

import de.teamlapen.lib.network.ISyncable;
import de.teamlapen.vampirism.api.entity.player.ILordPlayer;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class MinionEntity<T> extends PathfinderMob implements ISyncable {
    private UUID lordID;
    private ILordPlayer lord;
    private T minionData;

    protected MinionEntity(EntityType<? extends MinionEntity<T>> type, Level level) {
        super(type, level);
    }

    /** Server side: this minion now belongs to the lord player and carries the given data. */
    public void claimMinionSlot(Player lordPlayer, T data) {
        this.lord = () -> lordPlayer;
        this.lordID = lordPlayer.m_20148_();
        this.minionData = data;
    }

    protected Optional<UUID> getLordID() {
        return Optional.ofNullable(lordID);
    }

    public Optional<ILordPlayer> getLordOpt() {
        return Optional.ofNullable(lord);
    }

    public Optional<T> getMinionData() {
        return Optional.ofNullable(minionData);
    }

    protected void onMinionDataReceived(T data) {
        this.minionData = data;
    }

    protected abstract CompoundTag writeMinionData(T data);

    protected abstract T readMinionData(CompoundTag tag);

    @Override
    public void writeFullUpdateToNBT(CompoundTag tag) {
        if (lordID != null) tag.m_128362_("lord", lordID);
        if (minionData != null) tag.m_128365_("data", writeMinionData(minionData));
    }

    @Override
    public void loadUpdateFromNBT(CompoundTag tag) {
        if (tag.m_128441_("lord")) lordID = tag.m_128342_("lord");
        if (tag.m_128441_("data")) onMinionDataReceived(readMinionData(tag.m_128469_("data")));
    }

    /** Targets a minion may attack: neither its lord nor a minion of the same lord. */
    public Predicate<LivingEntity> getAttackPredicate(boolean hostile) {
        return e -> lordID == null || !(lordID.equals(e.m_20148_()) || e instanceof MinionEntity<?> m && lordID.equals(m.lordID));
    }
}

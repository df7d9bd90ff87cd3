// Stand-in for Werewolves' HumanWerewolfEntity: plain, only what the mod calls.
package de.teamlapen.werewolves.entities.werewolf;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class HumanWerewolfEntity extends PathfinderMob {
    private int skinType;

    public HumanWerewolfEntity(EntityType<? extends HumanWerewolfEntity> type, Level level) {
        super(type, level);
    }

    public int getSkinType() { return skinType; }
    public void setSkinType(int skinType) { this.skinType = skinType; }
}

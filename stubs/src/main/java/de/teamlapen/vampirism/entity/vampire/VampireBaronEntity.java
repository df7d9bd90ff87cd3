// Stand-in for Vampirism's VampireBaronEntity: plain, a vampire with a level (getEntityLevel is read by reflection).
package de.teamlapen.vampirism.entity.vampire;

import de.teamlapen.vampirism.entity.VampirismEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VampireBaronEntity extends VampirismEntity {
    private int level;

    public VampireBaronEntity(EntityType<? extends VampireBaronEntity> type, Level world) {
        super(type, world);
    }

    public int getEntityLevel() { return level; }
    public void setEntityLevel(int level) { this.level = level; }
}

// Stand-in for Vampirism's plain creatures (vampires, hunters, their _imob twins, trainers): a pathfinder mob, nothing more.
package de.teamlapen.vampirism.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class VampirismEntity extends PathfinderMob {
    public VampirismEntity(EntityType<? extends VampirismEntity> type, Level level) {
        super(type, level);
    }
}

// Stand-in for Werewolves' WerewolfBaseEntity: plain, only what the mod calls.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class WerewolfBaseEntity extends PathfinderMob {
    private int skinType;
    private int eyeType;
    private boolean glowingEyes;

    protected WerewolfBaseEntity(EntityType<? extends WerewolfBaseEntity> type, Level level) {
        super(type, level);
    }

    public abstract WerewolfForm getForm();
    public int getSkinType() { return skinType; }
    public void setSkinType(int skinType) { this.skinType = skinType; }
    public int getEyeType() { return eyeType; }
    public void setEyeType(int eyeType) { this.eyeType = eyeType; }
    public boolean hasGlowingEyes(WerewolfForm form) { return glowingEyes; }
    public void setGlowingEyes(boolean glowingEyes) { this.glowingEyes = glowingEyes; }
}

// Stand-in for Werewolves' WerewolfAlphaEntity: plain, only what the mod calls.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WerewolfAlphaEntity extends WerewolfBaseEntity {
    public WerewolfAlphaEntity(EntityType<? extends WerewolfAlphaEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public WerewolfForm getForm() { return WerewolfForm.BEAST; }
}

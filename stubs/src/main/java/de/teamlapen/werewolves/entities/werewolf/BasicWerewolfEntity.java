// Stand-in for Werewolves' BasicWerewolfEntity and its Beast and Survivalist kinds: plain, only what the mod calls.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class BasicWerewolfEntity extends WerewolfBaseEntity {
    protected BasicWerewolfEntity(EntityType<? extends BasicWerewolfEntity> type, Level level) {
        super(type, level);
    }

    public static class Beast extends BasicWerewolfEntity {
        public Beast(EntityType<? extends Beast> type, Level level) { super(type, level); }
        @Override public WerewolfForm getForm() { return WerewolfForm.BEAST; }
    }

    public static class Survivalist extends BasicWerewolfEntity {
        public Survivalist(EntityType<? extends Survivalist> type, Level level) { super(type, level); }
        @Override public WerewolfForm getForm() { return WerewolfForm.SURVIVALIST; }
    }
}

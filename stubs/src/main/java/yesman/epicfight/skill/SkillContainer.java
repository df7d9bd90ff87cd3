// Stand-in for Epic Fight's SkillContainer: a player's skill in one slot, with its data.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final SkillSlots slot;
    private final Skill skill;
    private final SkillDataManager dataManager = new SkillDataManager();

    public SkillContainer(PlayerPatch<?> executor, SkillSlots slot, Skill skill) {
        this.executor = executor;
        this.slot = slot;
        this.skill = skill;
        if (skill != null) skill.onInitiate(this);
    }

    public PlayerPatch<?> getExecutor() { return executor; }

    public ServerPlayerPatch getServerExecutor() { return (ServerPlayerPatch) executor; }

    public SkillDataManager getDataManager() { return dataManager; }

    public SkillSlots getSlot() { return slot; }

    public Skill getSkill() { return skill; }

    public boolean canUse(PlayerPatch<?> executor, SkillCastEvent event) {
        return skill != null && !event.isCanceled() && skill.isExecutableState(executor);
    }

    /** A skill request reaching the server (what the client's skill key sends): cast event, canUse, then the skill runs. */
    public boolean requestExecute(ServerPlayerPatch executor, FriendlyByteBuf args) {
        SkillCastEvent event = new SkillCastEvent(executor, this, args);
        executor.getEventListener().triggerEvents(PlayerEventListener.EventType.SKILL_CAST_EVENT, event);
        if (!canUse(executor, event)) return false;
        skill.executeOnServer(this, args);
        return true;
    }
}

// Stand-in for Epic Fight's SkillConsumeEvent: a skill about to consume its resource (resource and amount changeable).
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillConsumeEvent extends PlayerEvent<PlayerPatch<?>> {
    private Skill.Resource resource;
    private float amount;

    public SkillConsumeEvent(PlayerPatch<?> playerpatch, Skill skill, Skill.Resource resource, FriendlyByteBuf args) {
        super(playerpatch);
        this.resource = resource;
        this.amount = skill.getDefaultConsumptionAmount(playerpatch);
    }

    public Skill.Resource getResourceType() { return resource; }

    public float getAmount() { return amount; }
}
